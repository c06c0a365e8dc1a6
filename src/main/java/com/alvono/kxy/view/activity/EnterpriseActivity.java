/*
 * Lists the signed-in user's enterprises through the base list screen, which this class supplies
 * with a URL, a token parameter and an adapter. A tapped row asks the presenter to log in again
 * for that enterprise. The presenter reports back to this activity through loginSuccess or
 * loginFail. On success the main screen opens and this screen closes.
 */
package com.alvono.kxy.view.activity;

import android.content.Intent;
import android.view.View;

import com.alvono.kxy.R;
import com.alvono.kxy.base.BaseListActivity;
import com.alvono.kxy.bean.EnterpriseBean;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.presenter.contract.ILoginPresenter;
import com.alvono.kxy.presenter.iml.LoginPresenterImpl;
import com.alvono.kxy.utils.LocalUtils;
import com.alvono.kxy.utils.ToastUtil;
import com.alvono.kxy.view.adapter.EnterpriseAdapter;
import com.alvono.kxy.view.viewcallback.ILoginView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录用户的企业列表(按 token 分页请求);点击一项即以启动时的登录方式、账号、密码登录该企业,
 * 再以 "change_enterprise" 打开主页
 */
public class EnterpriseActivity extends BaseListActivity<EnterpriseBean, EnterpriseAdapter> implements ILoginView {
    private ILoginPresenter presenter;
    /**
     * The user from the "user" extra. addParams reads its token, so a missing extra fails once the
     * list is requested.
     */
    private UserBean user;
    /**
     * Filled from the "own_app" extra and passed on unchanged as the first argument of v3Login.
     */
    private String loginType;
    private String account;
    private String password;

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        loginType = intent.getStringExtra("own_app");
        account = intent.getStringExtra("account");
        password = intent.getStringExtra("password");
        // This activity is both the context and the view of the presenter, and releaseData
        // detaches it.
        presenter = new LoginPresenterImpl(this, this);
    }

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.net_select_enterprise_text));
    }

    @Override
    protected void addParams(HashMap<String, String> params) {
        params.put("token", user.token);
    }

    @Override
    protected EnterpriseAdapter initAdapter(ArrayList<EnterpriseBean> list) {
        return new EnterpriseAdapter(this, list);
    }

    @Override
    protected String requestUrl() {
        return UrlPath.ENTERPRISE_LIST;
    }

    @Override
    protected void onItemClick(View view, EnterpriseBean item, int position) {
        // Login type, account and password are sent exactly as received, so an absent extra is
        // sent as null.
        presenter.v3Login(loginType, account, password, item.enterprise_id);
    }

    @Override
    public void loginSuccess(UserBean result) {
        // Sets the returned user's language to the system language before the user is handed to
        // the main screen.
        result.lang = LocalUtils.getSystemLanguage();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("change_enterprise");
        intent.putExtra("user", result);
        startActivity(intent);
        // Finishing removes the list from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public void loginFail(String reason, int code) {
        ToastUtil.showToast(reason);
    }

    /**
     * Verification-code callbacks of the login view have no use on this screen and do nothing.
     */
    @Override
    public void getV2VerCodeSuccess(boolean result) {
    }

    @Override
    public void getV2VerCodeFail(String reason) {
    }

    @Override
    protected void releaseData() {
        presenter.detachView();
    }
}
