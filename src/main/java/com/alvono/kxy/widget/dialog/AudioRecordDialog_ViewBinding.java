/*
 * Binds AudioRecordDialog's time label and stop button by id and clears them in unbind, which
 * throws if called a second time.
 */
package com.alvono.kxy.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvono.kxy.R;

public class AudioRecordDialog_ViewBinding implements Unbinder {
  private AudioRecordDialog target;

  public AudioRecordDialog_ViewBinding(AudioRecordDialog target) {
    // A dialog is not itself a view, so the search starts at its window's decor view; the content
    // has to be set beforehand, as onCreate does with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AudioRecordDialog_ViewBinding(AudioRecordDialog target, View source) {
    this.target = target;

    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordStop = Utils.findRequiredViewAsType(source, R.id.tv_record_stop, "field 'tvRecordStop'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioRecordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordTime = null;
    target.tvRecordStop = null;
  }
}
