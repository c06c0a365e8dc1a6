/*
 * Callbacks a registration form receives: the form configuration, the city list for address
 * selection, and success or failure of the registration.
 */
package com.alvono.kxy.view.viewcallback;

import com.alvono.kxy.base.IBaseView;
import com.alvono.kxy.bean.CityBean;
import com.alvono.kxy.bean.RegisterConfigBean;

import java.util.ArrayList;

public interface IRegisterFormView extends IBaseView {
    void getRegisterConfigSuccess(RegisterConfigBean config);

    void getAddressDataSuccess(ArrayList<CityBean> cityList);

    void userRegisterSuccess();

    void userRegisterFail();
}
