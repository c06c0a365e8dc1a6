/*
 * Turns app-level requests into RetrofitHelper doGet calls and forwards each callback outcome to
 * the IAppConfigView held in view. Each method builds a fresh HashMap of query parameters, passes
 * a typed ResponseCallback, and reads the payload from bean.data on success. Each callback that
 * touches the view checks it for null first, because detachView clears it and a response may
 * arrive after that.
 */
package com.alvono.kxy.presenter.iml;

import com.alvono.kxy.bean.AppSettingsBean;
import com.alvono.kxy.bean.UpdateBean;
import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.network.RetrofitHelper;
import com.alvono.kxy.network.callback.ResponseCallback;
import com.alvono.kxy.network.response.ResponseBean;
import com.alvono.kxy.presenter.contract.IAppConfigPresenter;
import com.alvono.kxy.view.viewcallback.IAppConfigView;

import java.util.HashMap;

public class AppConfigPresenterImpl implements IAppConfigPresenter {
    /**
     * Set by the constructor and cleared by detachView; while null, results are dropped.
     */
    private IAppConfigView view;

    public AppConfigPresenterImpl(IAppConfigView view) {
        this.view = view;
    }

    @Override
    public void checkUpdate(boolean isUserCheck, String version, int versionCode, String packageName, String appName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", version);
        // versionCode is sent as text because the parameter map holds only strings.
        params.put("versionCode", String.valueOf(versionCode));
        params.put("packageName", packageName);
        params.put("appName", appName);
        RetrofitHelper.get().doGet(UrlPath.APP_VERSION, params, new ResponseCallback<UpdateBean>(UpdateBean.class) {
            @Override
            public void onSuccess(ResponseBean<UpdateBean> bean, String msg) {
                if (view != null) {
                    view.checkUpdateSuccess(isUserCheck, bean.data);
                }
            }

            // A failed request shows no message here, even for a user-started check; the view only
            // gets checkUpdateFail.
            @Override
            public void onFail(Throwable e) {
                if (view != null) {
                    view.checkUpdateFail();
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (view != null) {
                    // A server error is shown only when the check was user-started. Example: a
                    // background check getting an error calls only checkUpdateFail, while a user
                    // tap calls onErrorMsg and then checkUpdateFail.
                    if (isUserCheck) {
                        view.onErrorMsg(msg, code);
                    }
                    view.checkUpdateFail();
                }
            }
        });
    }

    @Override
    public void getAppWelcomeBg(String corpId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("corp_id", corpId);
        RetrofitHelper.get().doGet(UrlPath.APP_WELCOME, params, new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(ResponseBean<String> bean, String msg) {
                if (view != null) {
                    view.getAppWelcomeBgSuccess(bean.data);
                }
            }

            // Both failure paths of the welcome background request are empty, so the view hears
            // nothing unless the call succeeds.
            @Override
            public void onFail(Throwable e) {
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
    }

    @Override
    public void getScreenScrapConfig(String enterpriseId, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("enterprise_id", enterpriseId);
        params.put("token", token);
        RetrofitHelper.get().doGet(UrlPath.APP_SETTINGS, params, new ResponseCallback<AppSettingsBean>(AppSettingsBean.class) {
            @Override
            public void onSuccess(ResponseBean<AppSettingsBean> bean, String msg) {
                if (view != null) {
                    view.getScreenScrapConfigSuccess(bean.data);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (view != null) {
                    view.getScreenScrapConfigFail();
                }
            }

            // Both failure paths end in the same getScreenScrapConfigFail, so the view cannot tell
            // a failed request from a server error.
            @Override
            public void onError(String msg, int code) {
                if (view != null) {
                    view.getScreenScrapConfigFail();
                }
            }
        });
    }

    /**
     * Callbacks arriving after this become no-ops because each one tests view.
     */
    @Override
    public void detachView() {
        view = null;
    }
}
