/*
 * Base activity that builds a shared shell of title bar, content area and loading overlay, and
 * plugs the subclass layout into the content area. It then runs a fixed setup order: bind views,
 * create dialogs, style the title and status bar, then initView, updateTitle, initData and
 * initListener. It implements the IBaseView loading and error callbacks with the overlay, a
 * progress dialog and a toast. It forwards RESULT_OK results and saved state to overridable hooks.
 * onDestroy releases subclass data, unbinds views and closes any dialog still showing.
 */
package com.alvono.kxy.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvono.kxy.R;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.msg.OnMsgReceiveListener;
import com.alvono.kxy.utils.ToastUtil;
import com.alvono.kxy.widget.TitleBar;
import com.alvono.kxy.widget.dialog.AppNotifyDialog;
import com.alvono.kxy.widget.dialog.AppProgressDialog;
import com.blankj.utilcode.util.BarUtils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 无Presenter的页面基类。与BaseFragment相同,外壳(标题栏、内容、加载层)来自fragment_base,
 * 子类布局放入内容区。
 */
public abstract class SimpleActivity extends SupportActivity implements IBaseView, OnMsgReceiveListener {
    protected TitleBar titleBar;
    protected AppNotifyDialog notifyDialog;
    private AppProgressDialog progressDialog;
    private RelativeLayout rlLoading;
    private ProgressBar pbLoading;
    private Unbinder bind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base);
        titleBar = findViewById(R.id.title_bar);
        rlLoading = findViewById(R.id.rl_loading);
        pbLoading = findViewById(R.id.pb_loading);
        // The subclass layout is inflated into fl_content before ButterKnife binds, so the
        // bindings can reach its views.
        View.inflate(this, initLayout(), findViewById(R.id.fl_content));
        bind = ButterKnife.bind(this);
        if (isNeedNotifyDialog()) {
            // Only created when the subclass opts in; otherwise notifyDialog stays null, which
            // onDestroy checks before dismissing.
            notifyDialog = new AppNotifyDialog(this);
        }
        progressDialog = new AppProgressDialog(this);
        titleBar.setOnLeftClickListener(v -> onBackPressedSupport());
        if (useMainColor()) {
            titleBar.setBackgroundMainColor();
        } else {
            titleBar.setBackgroundColor(Color.WHITE);
        }
        // Status bar styling calls the overridable styleMode and useMainColor before initView
        // runs, so overrides must not depend on fields that initView sets.
        initStatusBar();
        beforeInitView();
        initView();
        updateTitle();
        initData(savedInstanceState);
        initListener();
    }

    /**
     * BaseActivity在initView之前创建presenter
     */
    void beforeInitView() {
    }

    /**
     * 状态栏:2为白底深色字(登录页);其它跟随标题栏颜色。状态栏透明、内容从屏幕顶部开始,标题栏下移一个状态栏高度
     */
    private void initStatusBar() {
        // Example: styleMode 2 gives a white bar with dark icons even when useMainColor is true.
        // styleMode 0 with useMainColor false also gives a white bar.
        boolean whiteBar = styleMode() == 2 || !useMainColor();
        BarUtils.setStatusBarColor(this, whiteBar ? Color.WHITE : getResources().getColor(R.color.main_color));
        // Pushes the title bar down by the status bar height, so it does not sit under the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(titleBar);
        BarUtils.setStatusBarLightMode(this, whiteBar);
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void updateTitle();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void releaseData();

    protected boolean isNeedNotifyDialog() {
        return false;
    }

    /**
     * 标题栏是否使用主题色,否则为白色
     */
    protected boolean useMainColor() {
        return true;
    }

    /**
     * Only the value 2 is checked, in initStatusBar; any other value behaves like the default 0.
     */
    protected int styleMode() {
        return 0;
    }

    protected void onSavedData(Bundle outState) {
    }

    /**
     * startActivityForResult 启动的页面以RESULT_OK返回时回调
     */
    protected void onActivityForResult(int requestCode, Intent data) {
    }

    @Override
    public void onReceive(LocalMsg localMsg) {
    }

    protected void setTitleBar(String title) {
        titleBar.setTitle(title);
    }

    /**
     * 标题栏与状态栏一起显示或隐藏
     */
    protected void isShowTitleAndStatusBar(boolean isShow) {
        titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        BarUtils.setStatusBarVisibility(this, isShow);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSavedData(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled and other result codes are dropped here, so onActivityForResult never sees
        // them.
        if (resultCode == Activity.RESULT_OK) {
            onActivityForResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before unbinding, so subclasses can still reach bound views while they release
        // data.
        releaseData();
        bind.unbind();
        if (notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
        }
        // progressDialog is always created in onCreate, so it needs no null check, unlike
        // notifyDialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStartLoad() {
        pbLoading.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartLoadNoAnim() {
        // Shows the overlay without the spinner; onComplete hides both.
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartLoadProgress() {
        progressDialog.show();
    }

    @Override
    public void onComplete() {
        pbLoading.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorMsg(String errorMessage, int type) {
        // The type argument is ignored here; subclasses that need it must override this overload.
        onErrorMsg(errorMessage);
    }

    @Override
    public void onErrorMsg(String errorMessage) {
        ToastUtil.showToast(errorMessage);
        // Ends any loading state after an error, so callers need not call onComplete themselves.
        onComplete();
    }
}
