/*
 * Generated ButterKnife binder for RegisterFormActivity. The constructor looks up each of the
 * seven bound ids in the source view, checks its type and assigns it to the activity's field, and
 * unbind clears those fields again. The one-argument constructor uses the window's decor view as
 * the source.
 */
package com.alvono.kxy.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;
import com.alvono.kxy.widget.InputItemLayout;
import com.alvono.kxy.widget.SelectItemLayout;

public class RegisterFormActivity_ViewBinding implements Unbinder {
  private RegisterFormActivity target;

  public RegisterFormActivity_ViewBinding(RegisterFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterFormActivity_ViewBinding(RegisterFormActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is missing from the
    // layout or belongs to another view type.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", InputItemLayout.class);
    target.itemPosition = Utils.findRequiredViewAsType(source, R.id.item_position, "field 'itemPosition'", SelectItemLayout.class);
    target.itemCompany = Utils.findRequiredViewAsType(source, R.id.item_company, "field 'itemCompany'", InputItemLayout.class);
    target.itemScale = Utils.findRequiredViewAsType(source, R.id.item_scale, "field 'itemScale'", SelectItemLayout.class);
    target.itemIndustry = Utils.findRequiredViewAsType(source, R.id.item_industry, "field 'itemIndustry'", SelectItemLayout.class);
    target.itemCity = Utils.findRequiredViewAsType(source, R.id.item_city, "field 'itemCity'", SelectItemLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterFormActivity target = this.target;
    // A second unbind throws, since the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemPosition = null;
    target.itemCompany = null;
    target.itemScale = null;
    target.itemIndustry = null;
    target.itemCity = null;
    target.btnConfirm = null;
  }
}
