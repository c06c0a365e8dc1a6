/*
 * Callbacks for password reset and registration: reset and registration-check results, the check
 * passing back the account or phone and the password, and the results of sending a verification
 * code.
 */
package com.alvono.kxy.view.viewcallback;

import com.alvono.kxy.base.IBaseView;

public interface IResetPwdView extends IBaseView {
    void resetPwdSuccess();

    void resetPwdFail();

    void registerCheckSuccess(String accountOrPhone, String pwd);

    void registerCheckFail();

    /**
     * @param isRegister 发送的是注册验证码
     */
    void getV2VerCodeSuccess(boolean isRegister);

    void getV2VerCodeFail(String errorMsg);
}
