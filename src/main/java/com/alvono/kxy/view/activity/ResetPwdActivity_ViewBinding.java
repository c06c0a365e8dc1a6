/*
 * Assigns seven fields of ResetPwdActivity from the layout by id and nulls them in unbind. The
 * three text-input fields use the app's own TextInputLayout widget, not another library's class of
 * that name, so the layout must declare that widget for these ids or the lookups throw.
 */
package com.alvono.kxy.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;
import com.alvono.kxy.widget.TextInputLayout;

/**
 * Binds the views of ResetPwdActivity by id and releases them in unbind.
 */
public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // The decor view holds the layout only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
    this.target = target;

    // A view with id tl_phone of any other class, even one with the same simple name, fails the
    // type check.
    target.tlPhone = Utils.findRequiredViewAsType(source, R.id.tl_phone, "field 'tlPhone'", TextInputLayout.class);
    target.tlPwd = Utils.findRequiredViewAsType(source, R.id.tl_pwd, "field 'tlPwd'", TextInputLayout.class);
    target.tlPwdConfirm = Utils.findRequiredViewAsType(source, R.id.tl_pwd_confirm, "field 'tlPwdConfirm'", TextInputLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.etVfCode = Utils.findRequiredViewAsType(source, R.id.et_vf_code, "field 'etVfCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second unbind finds target null and throws, so the owner calls it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the activity's fields are null and must not be used.
    target.tlPhone = null;
    target.tlPwd = null;
    target.tlPwdConfirm = null;
    target.btnConfirm = null;
    target.etVfCode = null;
    target.tvCode = null;
    target.llPwd = null;
  }
}
