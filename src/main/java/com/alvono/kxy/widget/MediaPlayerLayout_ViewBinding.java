/*
 * Looks up the views with ids video_view and iv_close under a source view and stores them in
 * MediaPlayerLayout's videoView and ivClose; unbind nulls both again. Construction fails if either
 * id is missing or names a view of another type.
 */
package com.alvono.kxy.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

public class MediaPlayerLayout_ViewBinding implements Unbinder {
  private MediaPlayerLayout target;

  public MediaPlayerLayout_ViewBinding(MediaPlayerLayout target) {
    this(target, target);
  }

  public MediaPlayerLayout_ViewBinding(MediaPlayerLayout target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaPlayerLayout target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.ivClose = null;
  }
}
