/*
 * Connects InputItemLayout's tvLeft and etContent fields to the views with ids tv_left and
 * et_content, failing if either view is missing or of another type, and sets both fields to null
 * on unbind.
 */
package com.alvono.kxy.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

public class InputItemLayout_ViewBinding implements Unbinder {
  private InputItemLayout target;

  public InputItemLayout_ViewBinding(InputItemLayout target) {
    // Searches within the layout itself.
    this(target, target);
  }

  public InputItemLayout_ViewBinding(InputItemLayout target, View source) {
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    InputItemLayout target = this.target;
    // A binding that has been cleared cannot be unbound again; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.etContent = null;
  }
}
