/*
 * Sends SMS code, registration check and password reset requests with doPost and reports each
 * outcome to IResetPwdView. The check and reset requests call onStartLoadProgress before sending
 * and onComplete on success. activity serves only for the network-error string, and detachView
 * clears both fields so late callbacks do nothing.
 */
package com.alvono.kxy.presenter.iml;

import android.app.Activity;

import com.alvono.kxy.R;
import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.network.RetrofitHelper;
import com.alvono.kxy.network.callback.ResponseCallback;
import com.alvono.kxy.network.response.ResponseBean;
import com.alvono.kxy.presenter.contract.IResetPwdPresenter;
import com.alvono.kxy.view.viewcallback.IResetPwdView;

import java.util.HashMap;

public class ResetPwdPresenterImpl implements IResetPwdPresenter {
    private Activity activity;
    private IResetPwdView view;

    public ResetPwdPresenterImpl(Activity activity, IResetPwdView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getV2VerCode(String type, String phone) {
        HashMap<String, String> params = new HashMap<>();
        // The phone goes into the account parameter, the same key the login presenter uses for SMS
        // codes.
        params.put("type", type);
        params.put("account", phone);
        RetrofitHelper.get().doPost(UrlPath.SMS_CODE, params, new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(ResponseBean<String> bean, String msg) {
                if (view != null) {
                    // The flag tells the view whether the code was for registration: true for type
                    // register, false for reset_password.
                    view.getV2VerCodeSuccess("register".equals(type));
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (view != null) {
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
     * 校验注册验证码,通过后服务端记下该手机号已验证,供随后的注册使用
     */
    @Override
    public void registerCheck(String phone, String pwd, String code) {
        // Only phone and code are sent; pwd stays local and is handed back through
        // registerCheckSuccess together with the phone.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        view.onStartLoadProgress();
        RetrofitHelper.get().doPost(UrlPath.REGISTER_CHECK, params, new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(ResponseBean<String> bean, String msg) {
                if (view != null) {
                    view.onComplete();
                    view.registerCheckSuccess(phone, pwd);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (view != null) {
                    view.onErrorMsg(activity.getString(R.string.net_error_text));
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (view != null) {
                    view.onComplete();
                    // A server rejection gives registerCheckFail without passing on the server
                    // message.
                    view.registerCheckFail();
                }
            }
        });
    }

    @Override
    public void v2ResetPwd(String account, String pwd, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", pwd);
        params.put("code", code);
        view.onStartLoadProgress();
        RetrofitHelper.get().doPost(UrlPath.RESET_PASSWORD, params, new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(ResponseBean<String> bean, String msg) {
                if (view != null) {
                    view.onComplete();
                    view.resetPwdSuccess();
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Both failure paths show a message and then report resetPwdFail; a failed request
                // uses the local string, a server error its own msg and code.
                if (view != null) {
                    view.onErrorMsg(activity.getString(R.string.net_error_text));
                    view.resetPwdFail();
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (view != null) {
                    view.onErrorMsg(msg, code);
                    view.resetPwdFail();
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
