/*
 * Declares the app-level requests: a version check, the welcome background for a corp id, and
 * screen settings for an enterprise and token.
 */
package com.alvono.kxy.presenter.contract;

import com.alvono.kxy.base.IBasePresenter;

public interface IAppConfigPresenter extends IBasePresenter {
    /**
     * @param isUserCheck 用户主动检测(失败时提示)
     */
    void checkUpdate(boolean isUserCheck, String version, int versionCode, String packageName, String appName);

    void getAppWelcomeBg(String corpId);

    void getScreenScrapConfig(String enterpriseId, String token);
}
