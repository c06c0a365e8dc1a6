/*
 * Declares the registration form's requests: loading its config, loading address data, and
 * submitting a RegisterReqBean.
 */
package com.alvono.kxy.presenter.contract;

import com.alvono.kxy.base.IBasePresenter;
import com.alvono.kxy.bean.RegisterReqBean;

public interface IRegisterFormPresenter extends IBasePresenter {
    void getRegisterConfig();

    void getAddressData();

    void userRegister(RegisterReqBean reqBean);
}
