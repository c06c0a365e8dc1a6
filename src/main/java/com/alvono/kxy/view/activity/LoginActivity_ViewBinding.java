/*
 * Assigns LoginActivity's view fields from its layout by id and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root. findRequiredViewAsType throws rather than leaving a field null, so the root must
 * contain every id with the declared class. unbind nulls all the fields and the target, and works
 * only once.
 */
package com.alvono.kxy.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;
import com.alvono.kxy.widget.InputEditLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view holds the layout only after the content view is set, so this constructor must
    // come after that.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The quoted name is used in the error raised when the id is missing or has another view
    // class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvPwdTab = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tab, "field 'tvPwdTab'", TextView.class);
    target.tvCodeTab = Utils.findRequiredViewAsType(source, R.id.tv_code_tab, "field 'tvCodeTab'", TextView.class);
    target.ivLeftLine = Utils.findRequiredViewAsType(source, R.id.iv_left_line, "field 'ivLeftLine'", ImageView.class);
    target.ivRightLine = Utils.findRequiredViewAsType(source, R.id.iv_right_line, "field 'ivRightLine'", ImageView.class);
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.llLoginTab = Utils.findRequiredViewAsType(source, R.id.ll_login_tab, "field 'llLoginTab'", LinearLayout.class);
    target.elAccount = Utils.findRequiredViewAsType(source, R.id.el_account, "field 'elAccount'", InputEditLayout.class);
    target.elPassword = Utils.findRequiredViewAsType(source, R.id.el_password, "field 'elPassword'", InputEditLayout.class);
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvForgot = Utils.findRequiredViewAsType(source, R.id.tv_forgot, "field 'tvForgot'", TextView.class);
    // The field name and the id differ here: btnEidLogin is the button with id btn_push_eid_login.
    target.btnEidLogin = Utils.findRequiredViewAsType(source, R.id.btn_push_eid_login, "field 'btnEidLogin'", Button.class);
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'llRegister'", LinearLayout.class);
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_config, "field 'tvConfig'", TextView.class);
    // The field site holds the TextView with id tv_site_login.
    target.site = Utils.findRequiredViewAsType(source, R.id.tv_site_login, "field 'site'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to these views, and any later use of these
    // fields sees null.
    target.tvTitle = null;
    target.tvCompanyName = null;
    target.llRoot = null;
    target.ivLogo = null;
    target.tvPwdTab = null;
    target.tvCodeTab = null;
    target.ivLeftLine = null;
    target.ivRightLine = null;
    target.llPwd = null;
    target.llCode = null;
    target.llLoginTab = null;
    target.elAccount = null;
    target.elPassword = null;
    target.cbCheck = null;
    target.tvPolicy = null;
    target.btnLogin = null;
    target.tvRegister = null;
    target.tvForgot = null;
    target.btnEidLogin = null;
    target.llRegister = null;
    target.tvConfig = null;
    target.site = null;
  }
}
