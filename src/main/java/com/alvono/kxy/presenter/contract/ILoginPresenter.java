package com.alvono.kxy.presenter.contract;

import com.alvono.kxy.base.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {
    /**
     * @param type "login"
     */
    void getV2VerCode(String type, String account);

    /**
     * @param type     "account_password_login" 或 "account_smscode_login"(password 为验证码)
     * @param eid      选择的企业id,首次登录为空
     */
    void v3Login(String type, String account, String password, String eid);
}
