/*
 * Creates the presenter from createP before the view is initialised, and on destroy detaches it
 * from the view and drops the reference.
 */
package com.alvono.kxy.base;

/**
 * 带Presenter的页面基类
 */
public abstract class BaseActivity<P extends IBasePresenter> extends SimpleActivity {
    protected P presenter;

    protected abstract P createP();

    @Override
    void beforeInitView() {
        presenter = createP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter = null;
    }
}
