package com.alvono.kxy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvono.kxy.R;
import com.alvono.kxy.listener.AppFragmentLifeCycleImpl;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.msg.OnMsgReceiveListener;
import com.alvono.kxy.utils.ToastUtil;
import com.alvono.kxy.widget.TitleBar;
import com.alvono.kxy.widget.dialog.AppNotifyDialog;
import com.alvono.kxy.widget.dialog.AppProgressDialog;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * @class：BaseFragment
 * @description:碎片基类
 */
public abstract class BaseFragment<P extends IBasePresenter> extends SupportFragment implements IBaseView, OnMsgReceiveListener {

    /**
     * Empty by default; subclasses override it to react to local messages.
     */
    @Override
    public void onReceive(LocalMsg localMsg) {

    }

    protected Bundle mArgs;

    private Unbinder bind;
    protected P presenter;
    protected AppNotifyDialog notifyDialog;
    private AppProgressDialog progressDialog;

    /**
     * Registers the shared lifecycle callbacks with recursive set to true, so fragments nested
     * under this manager's fragments are reported too. An earlier registration with the same
     * manager is removed first, so each event is reported once.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //注册全局生命周期钩子
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(AppFragmentLifeCycleImpl.get());
            fragmentManager.registerFragmentLifecycleCallbacks(AppFragmentLifeCycleImpl.get(), true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initParentView(inflater);
    }

    protected TitleBar titleBar;
    private RelativeLayout rlLoading;
    private ProgressBar pbLoading;
    private FrameLayout flContent;

    /**
     * Builds the shared shell (title bar, content frame, loading overlay) and puts the subclass
     * layout from initLayout into the content frame. The order matters: the dialogs and bound
     * fields exist before initView runs, and the title bar gets its default colour before
     * updateTitleBar, so a subclass can change both in those hooks.
     */
    private View initParentView(LayoutInflater inflater) {
        View parentView = inflater.inflate(R.layout.fragment_base, null);
        titleBar = parentView.findViewById(R.id.title_bar);
        flContent = parentView.findViewById(R.id.fl_content);
        rlLoading = parentView.findViewById(R.id.rl_loading);
        pbLoading = parentView.findViewById(R.id.pb_loading);
        //创建通用确认弹窗
        if (isNeedNotifyDialog()) {
            notifyDialog = new AppNotifyDialog(_mActivity);
        }
        //创建通用进度弹窗
        progressDialog = new AppProgressDialog(_mActivity);
        //子View
        rootView = View.inflate(getActivity(), initLayout(), null);
        // Binds against the subclass view only, so @BindView ids must be in the layout from
        // initLayout.
        bind = ButterKnife.bind(this, rootView);
        flContent.addView(rootView);
        titleBar.setBackgroundMainColor();
        if (isShowTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // presenter and mArgs are still null here; they are set later in onActivityCreated.
        initView();
        updateTitleBar();
        return parentView;
    }

    /**
     * 获取布局
     *
     * @return
     */
    protected abstract int initLayout();

    /**
     * 初始化view控件
     */
    protected abstract void initView();

    protected abstract void updateTitleBar();


    /**
     * 默认不需要通用确认弹窗
     *
     * @return
     */
    protected boolean isNeedNotifyDialog() {
        return false;
    }

    private View rootView;

    /**
     * Searches only the subclass layout, not the title bar or loading overlay. View.NO_ID returns
     * null with no lookup. Works only after onCreateView has run.
     */
    public final <T extends View> T findViewById(int id) {
        if (id == View.NO_ID) {
            return null;
        } else {
            return rootView.findViewById(id);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter and arguments are set before initData, so initData can use both; initView
        // ran earlier without them.
        presenter = createP();
        mArgs = getArguments();
        initData();
        initSelfListener();
    }

    /**
     * The left title button takes the same path as system back: unless onBackPressedSupport
     * consumes it, the activity goes back. Then the subclass listeners are added.
     */
    private void initSelfListener() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackPressedSupport()) {
                    _mActivity.onBackPressed();
                }
            }
        });
        initListener();
    }

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 创建Presenter
     *
     * @return
     */
    protected abstract P createP();

    protected void releaseData() {

    }

    /**
     * 以 startForResult 启动的 Fragment 回传结果时回调
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Result codes other than RESULT_OK and RESULT_CANCELED reach no hook.
        if (resultCode == RESULT_OK) {
            onStartFragmentForResult(requestCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            onStartFragmentCanceled();
        }
    }

    /**
     * {@link #onFragmentResult(int, int, Bundle)}
     */
    protected void onStartFragmentCanceled() {

    }

    protected void onStartFragmentForResult(int requestCode, Bundle data) {

    }

    /**
     * 以 startActivityForResult 启动的页面返回时回调
     *
     * @param requestCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As in onFragmentResult, any other result code is ignored.
        if (resultCode == RESULT_OK) {
            onStartActivityForResult(requestCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            onStartActivityCanceled();
        }
    }

    protected void onStartActivityCanceled() {

    }

    protected void onStartActivityForResult(int requestCode, Intent data) {

    }

    /**
     * notifyDialog may be null (see isNeedNotifyDialog); progressDialog is always created in
     * onCreateView. Each dialog is dismissed before its reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseData();
        presenter.detachView();
        presenter = null;
        bind.unbind();
        bind = null;
        if (notifyDialog != null) {
            if (notifyDialog.isShowing()) {
                notifyDialog.dismiss();
            }
            notifyDialog = null;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * 设置标题
     *
     * @param title
     * @param isShowLeft  是否展示左按钮 true 展示
     * @param isShowRight 是否展示右按钮 true 展示
     */
    protected void setTitleBar(String title, boolean isShowLeft, boolean isShowRight) {
        titleBar.setTitle(title);
        titleBar.isShowLeft(isShowLeft);
        titleBar.isShowRightPic(isShowRight);
    }

    /**
     * The right button follows the isShowRight hook.
     */
    protected void setTitleBar(String title, boolean isShowLeft) {
        setTitleBar(title, isShowLeft,
                isShowRight());
    }

    protected boolean isShowLeft() {
        return true;
    }

    protected boolean isShowRight() {
        return false;
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setTitleBar(String title) {
        setTitleBar(title, isShowLeft(),
                isShowRight());
    }

    @Override
    public void onStartLoad() {
        pbLoading.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the overlay but leaves the progress bar as it is, so onBackPressedSupport does not see
     * this state.
     */
    @Override
    public void onStartLoadNoAnim() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartLoadProgress() {
        progressDialog.show();
    }

    /**
     * Hides the overlay, the bar and the dialog, whichever start method was used.
     */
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
        ToastUtil.showToast(errorMessage);
        pbLoading.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorMsg(String errorMessage) {
        ToastUtil.showToast(errorMessage);
        pbLoading.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * True (back is consumed and does nothing) only while the progress bar or the progress dialog
     * shows; otherwise false, so back leaves the page. Only pbLoading is checked, so the overlay
     * shown by onStartLoadNoAnim alone does not change the result.
     */
    @Override
    public boolean onBackPressedSupport() {
        return pbLoading.getVisibility() == View.VISIBLE || progressDialog.isShowing();
    }
}
