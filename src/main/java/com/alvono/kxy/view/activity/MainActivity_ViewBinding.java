/*
 * Assigns six fields of MainActivity from the layout by id and nulls them again in unbind. Each
 * lookup throws if its id is missing or has another class, so the layout must hold all six.
 */
package com.alvono.kxy.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.alvono.kxy.R;
import com.alvono.kxy.widget.MediaPlayerLayout;

/**
 * Binds the views declared with BindView in MainActivity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Depends on the content view already being set, since the ids are searched under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The view with id webView must be the bridge library's DWebView, or a subclass of it, or the
    // lookup throws.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", DWebView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", NavigationBar.class);
    // The view with id ml_player must be the app's own MediaPlayerLayout.
    target.mlPlayer = Utils.findRequiredViewAsType(source, R.id.ml_player, "field 'mlPlayer'", MediaPlayerLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    target.ivLoad = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'ivLoad'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.titleBar = null;
    target.mlPlayer = null;
    target.rlContent = null;
    target.rlLoading = null;
    target.ivLoad = null;
  }
}
