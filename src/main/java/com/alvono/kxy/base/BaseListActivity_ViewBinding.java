/*
 * Binds BaseListActivity's annotated view fields. The constructor looks each id up in a source
 * view and assigns the result, and unbind sets those fields back to null.
 */
package com.alvono.kxy.base;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;
import com.alvono.kxy.widget.EmptyLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class BaseListActivity_ViewBinding implements Unbinder {
  private BaseListActivity target;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    // The source defaults to the window's decor view, so this needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws an exception; the description string names
    // the field in that error.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", EmptyLayout.class);
    target.vsTop = Utils.findRequiredViewAsType(source, R.id.vs_top, "field 'vsTop'", ViewStub.class);
    target.srHeader = Utils.findRequiredViewAsType(source, R.id.sr_header, "field 'srHeader'", MaterialHeader.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srFooter = Utils.findRequiredViewAsType(source, R.id.sr_footer, "field 'srFooter'", ClassicsFooter.class);
    target.srRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'srRefresh'", SmartRefreshLayout.class);
    target.vsBtm = Utils.findRequiredViewAsType(source, R.id.vs_btm, "field 'vsBtm'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.vsTop = null;
    target.srHeader = null;
    target.rvList = null;
    target.srFooter = null;
    target.srRefresh = null;
    target.vsBtm = null;
  }
}
