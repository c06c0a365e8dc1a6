/*
 * Connects InvitationActivity's view fields to views in its layout, and later disconnects them.
 * The constructor looks up each view by resource id under a root view and assigns it to the
 * matching field on the target. unbind() sets all those fields back to null. It can run only once
 * per binding.
 */
package com.alvono.kxy.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * With no root view given, the lookups search the activity window's decor view, so every view in
   * the content layout can be found.
   */
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitationActivity_ViewBinding(InvitationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name is used in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.tvDownLoad = Utils.findRequiredViewAsType(source, R.id.tv_down_load, "field 'tvDownLoad'", TextView.class);
    target.llShareWechat = Utils.findRequiredViewAsType(source, R.id.ll_share_wechat, "field 'llShareWechat'", LinearLayout.class);
    target.llShareDing = Utils.findRequiredViewAsType(source, R.id.ll_share_ding, "field 'llShareDing'", LinearLayout.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    // The target reference is cleared before the fields are, so a second unbind() call finds null
    // and fails instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivCode = null;
    target.tvDownLoad = null;
    target.llShareWechat = null;
    target.llShareDing = null;
    target.llSave = null;
    target.llCode = null;
  }
}
