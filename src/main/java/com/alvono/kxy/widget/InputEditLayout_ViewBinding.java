/*
 * Wires InputEditLayout's three package-private view fields to the children with ids et_content,
 * iv_right and tv_right, and sets them back to null on unbind. Each lookup fails at bind time if
 * its view is missing or of another type.
 */
package com.alvono.kxy.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

public class InputEditLayout_ViewBinding implements Unbinder {
  private InputEditLayout target;

  public InputEditLayout_ViewBinding(InputEditLayout target) {
    // The layout itself is the root that is searched.
    this(target, target);
  }

  public InputEditLayout_ViewBinding(InputEditLayout target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    InputEditLayout target = this.target;
    // The target is nulled before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.ivRight = null;
    target.tvRight = null;
  }
}
