/*
 * The one-argument constructor searches the layout's own children, the two-argument one any given
 * source view. A missing id or a view of another type makes construction fail.
 */
package com.alvono.kxy.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

/**
 * Binds tvLeft and tvContent of SelectItemLayout by id and releases them in unbind.
 */
public class SelectItemLayout_ViewBinding implements Unbinder {
  private SelectItemLayout target;

  public SelectItemLayout_ViewBinding(SelectItemLayout target) {
    this(target, target);
  }

  public SelectItemLayout_ViewBinding(SelectItemLayout target, View source) {
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectItemLayout target = this.target;
    // The first unbind nulls target, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvContent = null;
  }
}
