/*
 * Sends SMS code and login requests through RetrofitHelper doPost and reports results to
 * ILoginView, using activity only to load the network-error string. On login success it stores the
 * token, corp id and enterprise id in MemCacheUtils and the account and password in SpUtils before
 * notifying the view. detachView clears both fields, and every callback tests view before touching
 * either, so a response after detach is dropped.
 */
package com.alvono.kxy.presenter.iml;

import android.app.Activity;

import com.alvono.kxy.R;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.network.RetrofitHelper;
import com.alvono.kxy.network.callback.ResponseCallback;
import com.alvono.kxy.network.response.ResponseBean;
import com.alvono.kxy.presenter.contract.ILoginPresenter;
import com.alvono.kxy.utils.MemCacheUtils;
import com.alvono.kxy.utils.SpUtils;
import com.alvono.kxy.view.viewcallback.ILoginView;

import java.util.HashMap;

public class LoginPresenterImpl implements ILoginPresenter {
    /**
     * Used only for getString in failure callbacks; cleared together with view.
     */
    private Activity activity;
    private ILoginView view;

    public LoginPresenterImpl(Activity activity, ILoginView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getV2VerCode(String type, String account) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("account", account);
        RetrofitHelper.get().doPost(UrlPath.SMS_CODE, params, new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(ResponseBean<String> bean, String msg) {
                if (view != null) {
                    // Passes true here, whereas the reset screen presenter passes whether the type
                    // was register.
                    view.getV2VerCodeSuccess(true);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (view != null) {
                    // A failed request shows the local network-error string; a server error passes
                    // its own msg instead.
                    view.getV2VerCodeFail(activity.getString(R.string.net_error_text));
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (view != null) {
                    view.getV2VerCodeFail(msg);
                }
            }
        });
    }

    /**
     * 成功后缓存 token、企业信息和账号;密码只在密码登录时保存,验证码登录清空上一个账号的密码
     */
    @Override
    public void v3Login(String type, String account, String password, String eid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("account", account);
        params.put("password", password);
        params.put("eid", eid);
        // Progress starts before the request; each callback below ends it with onComplete when the
        // view is still attached.
        view.onStartLoadProgress();
        RetrofitHelper.get().doPost(UrlPath.LOGIN, params, new ResponseCallback<UserBean>(UserBean.class) {
            @Override
            public void onSuccess(ResponseBean<UserBean> bean, String msg) {
                UserBean user = bean.data;
                // Caching runs before the view check, so a login finishing after detach still
                // leaves the session in memory, and loginSuccess can already read the token and
                // ids.
                MemCacheUtils.get().setToken(user.token);
                MemCacheUtils.get().setCorpId(user.corp_id);
                MemCacheUtils.get().setEnterpriseId(user.enterprise_id);
                SpUtils.putAny("account", account);
                // Example: type account_smscode_login with code 1234 stores an empty password,
                // never the code.
                SpUtils.putAny("password", "account_password_login".equals(type) ? password : "");
                if (view != null) {
                    view.onComplete();
                    view.loginSuccess(user);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (view != null) {
                    view.onComplete();
                    // -1 marks a request failure, apart from the server code that onError passes
                    // through.
                    view.loginFail(activity.getString(R.string.net_error_text), -1);
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (view != null) {
                    view.onComplete();
                    view.loginFail(msg, code);
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
        activity = null;
    }
}
