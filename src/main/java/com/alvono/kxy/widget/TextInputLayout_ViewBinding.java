/*
 * Both constructors fill the target's two fields at once; the one-argument form searches the
 * layout's own children. An id that is missing or points at a view of another type makes
 * construction fail.
 */
package com.alvono.kxy.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

/**
 * Binds tvLeft and etContent of TextInputLayout by id and releases them in unbind.
 */
public class TextInputLayout_ViewBinding implements Unbinder {
  private TextInputLayout target;

  public TextInputLayout_ViewBinding(TextInputLayout target) {
    this(target, target);
  }

  public TextInputLayout_ViewBinding(TextInputLayout target, View source) {
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    TextInputLayout target = this.target;
    // unbind may run once; after the first call target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.etContent = null;
  }
}
