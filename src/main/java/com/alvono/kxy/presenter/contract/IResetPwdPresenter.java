/*
 * Declares three requests: sending an SMS code, checking a registration code with its phone and
 * password, and resetting a password.
 */
package com.alvono.kxy.presenter.contract;

import com.alvono.kxy.base.IBasePresenter;

public interface IResetPwdPresenter extends IBasePresenter {
    /**
     * @param type "register" 或 "reset_password"
     */
    void getV2VerCode(String type, String phone);

    void registerCheck(String phone, String pwd, String code);

    void v2ResetPwd(String account, String pwd, String code);
}
