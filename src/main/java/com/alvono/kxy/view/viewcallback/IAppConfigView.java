/*
 * Callbacks a view implements to receive app configuration results: the welcome background URL,
 * screen settings, and update checks. Both settings and update checks have success and failure
 * paths.
 */
package com.alvono.kxy.view.viewcallback;

import com.alvono.kxy.base.IBaseView;
import com.alvono.kxy.bean.AppSettingsBean;
import com.alvono.kxy.bean.UpdateBean;

public interface IAppConfigView extends IBaseView {
    void getAppWelcomeBgSuccess(String url);

    void getScreenScrapConfigSuccess(AppSettingsBean bean);

    void getScreenScrapConfigFail();

    void checkUpdateSuccess(boolean isUserCheck, UpdateBean updateBean);

    void checkUpdateFail();
}
