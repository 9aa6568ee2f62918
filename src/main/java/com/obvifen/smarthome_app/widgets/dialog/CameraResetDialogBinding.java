/*
 * Binds three views of a CameraResetDialog by resource id when the binding is constructed, using
 * ButterKnife's Finder. unbind nulls those fields and drops the target, and a second unbind throws
 * IllegalStateException.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class CameraResetDialogBinding<T extends CameraResetDialog> implements Unbinder {
  protected T target;

  public CameraResetDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The string argument names the field, so ButterKnife can report which one failed if a
    // required view is missing or has the wrong type.
    target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", ImageView.class);
    target.tvDescrible = finder.findRequiredViewAsType(source, R.id.tv_describle, "field 'tvDescrible'", TextView.class);
    target.scanCircleText = finder.findRequiredViewAsType(source, R.id.scan_circle_text, "field 'scanCircleText'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tag = null;
    target.tvDescrible = null;
    target.scanCircleText = null;

    this.target = null;
  }
}
