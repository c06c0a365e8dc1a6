/*
 * Connects ListCountLayout's cbCheck, tvLeft and tvRight fields to the views with ids cb_check,
 * tv_left and tv_right, each lookup failing if its view is absent or of another type, and sets all
 * three fields to null on unbind.
 */
package com.alvono.kxy.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

public class ListCountLayout_ViewBinding implements Unbinder {
  private ListCountLayout target;

  public ListCountLayout_ViewBinding(ListCountLayout target) {
    // Uses the layout itself as the root that is searched.
    this(target, target);
  }

  public ListCountLayout_ViewBinding(ListCountLayout target, View source) {
    this.target = target;

    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    ListCountLayout target = this.target;
    // Clearing the target before the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbCheck = null;
    target.tvLeft = null;
    target.tvRight = null;
  }
}
