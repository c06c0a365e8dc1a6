/*
 * Loads registration config and address data with doGet and submits the registration form with
 * doPost, reporting each result to IRegisterFormView. Request failures go through showNetError,
 * which shows the app's network-error string; server errors pass their message and code to
 * onErrorMsg, except in userRegister, which reports userRegisterFail. Address data arrives as a
 * list in bean.list, while the config arrives as a single object in bean.data.
 */
package com.alvono.kxy.presenter.iml;

import com.alvono.kxy.R;
import com.alvono.kxy.bean.CityBean;
import com.alvono.kxy.bean.RegisterConfigBean;
import com.alvono.kxy.bean.RegisterReqBean;
import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.network.RetrofitHelper;
import com.alvono.kxy.network.callback.ResponseCallback;
import com.alvono.kxy.network.response.ResponseBean;
import com.alvono.kxy.presenter.contract.IRegisterFormPresenter;
import com.alvono.kxy.utils.SpUtils;
import com.alvono.kxy.view.viewcallback.IRegisterFormView;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;

public class RegisterFormPresenterImpl implements IRegisterFormPresenter {
    /**
     * Cleared by detachView; each call on the view is guarded by a null check.
     */
    private IRegisterFormView view;

    public RegisterFormPresenterImpl(IRegisterFormView view) {
        this.view = view;
    }

    @Override
    public void getRegisterConfig() {
        // The config request takes no query parameters, so an empty map is passed.
        RetrofitHelper.get().doGet(UrlPath.REGISTER_CONFIG, new HashMap<>(),
                new ResponseCallback<RegisterConfigBean>(RegisterConfigBean.class) {
                    @Override
                    public void onSuccess(ResponseBean<RegisterConfigBean> bean, String msg) {
                        if (view != null) {
                            view.getRegisterConfigSuccess(bean.data);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        showNetError();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        if (view != null) {
                            view.onErrorMsg(msg, code);
                        }
                    }
                });
    }

    @Override
    public void getAddressData() {
        RetrofitHelper.get().doGet(UrlPath.ADDRESS, new HashMap<>(), new ResponseCallback<CityBean>(CityBean.class) {
            @Override
            public void onSuccess(ResponseBean<CityBean> bean, String msg) {
                if (view != null) {
                    // Cities come from the list field rather than data, since the response holds
                    // many entries.
                    view.getAddressDataSuccess(bean.list);
                }
            }

            @Override
            public void onFail(Throwable e) {
                showNetError();
            }

            @Override
            public void onError(String msg, int code) {
                if (view != null) {
                    view.onErrorMsg(msg, code);
                }
            }
        });
    }

    /**
     * 注册成功后保存账号密码,登录页(onNewIntent/initLoginCache)据此自动填充
     */
    @Override
    public void userRegister(RegisterReqBean reqBean) {
        // Progress starts here; onSuccess and onError end it with onComplete.
        view.onStartLoadProgress();
        RetrofitHelper.get().doPost(UrlPath.REGISTER, reqBean, new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(ResponseBean<String> bean, String msg) {
                // The form's login_mobile is saved as the account, and both values are written
                // before the view check, so they are kept even if the screen is gone.
                SpUtils.putAny("account", reqBean.login_mobile);
                SpUtils.putAny("password", reqBean.password);
                if (view != null) {
                    view.onComplete();
                    view.userRegisterSuccess();
                }
            }

            @Override
            public void onFail(Throwable e) {
                showNetError();
            }

            @Override
            public void onError(String msg, int code) {
                if (view != null) {
                    view.onComplete();
                    view.userRegisterFail();
                }
            }
        });
    }

    /**
     * Uses the application context from Utils, so it needs no Activity; does nothing once the view
     * is detached.
     */
    private void showNetError() {
        if (view != null) {
            view.onErrorMsg(Utils.getApp().getString(R.string.net_error_text));
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
