/*
 * Callbacks a login screen receives: the user on success, a message and code on failure, and the
 * outcome of a verification-code request.
 */
package com.alvono.kxy.view.viewcallback;

import com.alvono.kxy.base.IBaseView;
import com.alvono.kxy.bean.UserBean;

public interface ILoginView extends IBaseView {
    void loginSuccess(UserBean result);

    /**
     * @param reason 服务端返回的提示(未激活的账号含"未激活")
     */
    void loginFail(String reason, int code);

    void getV2VerCodeSuccess(boolean result);

    void getV2VerCodeFail(String reason);
}
