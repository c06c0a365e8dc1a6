/*
 * Looks up NewRegisterAct's WebView by id wv_content, throwing if it is missing or is not a
 * WebView. unbind nulls the field and throws on a second call.
 */
package com.alvono.kxy.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

/**
 * Binds the WebView of NewRegisterAct.
 */
public class NewRegisterAct_ViewBinding implements Unbinder {
  private NewRegisterAct target;

  public NewRegisterAct_ViewBinding(NewRegisterAct target) {
    // The decor view contains the layout only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public NewRegisterAct_ViewBinding(NewRegisterAct target, View source) {
    this.target = target;

    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
  }

  @Override
  public void unbind() {
    NewRegisterAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a repeated unbind fail at the check above.
    this.target = null;

    target.wvContent = null;
  }
}
