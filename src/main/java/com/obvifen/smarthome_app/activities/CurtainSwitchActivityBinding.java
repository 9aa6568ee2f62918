/*
 * Binds an activity of type T to its layout. The constructor fills three of the target's view
 * fields, typed as StretchView and GestureDetectorView, and attaches debounced click listeners to
 * five buttons. All five forward to the same target.onViewClicked, which must tell them apart by
 * the clicked view. unbind reverses this by nulling the target's fields and its own view
 * references; it must run once, after the constructor, and a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.GestureDetectorView;
import com.obvifen.smarthome_app.widgets.StretchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CurtainSwitchActivityBinding<T extends CurtainSwitchActivity> implements Unbinder {
  protected T target;

  private View openView;

  private View pauseView;

  private View closeView;

  private View topLeftView;

  private View topRightImgView;

  public CurtainSwitchActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws rather than returning null when the id is absent from source
    // or the view is not of the given class, so these fields are non-null once the constructor
    // returns. The quoted text names the field in that error.
    target.buCurtainLeft = finder.findRequiredViewAsType(source, R.id.bu_curtain_left, "field 'buCurtainLeft'", StretchView.class);
    target.buCurtainRight = finder.findRequiredViewAsType(source, R.id.bu_curtain_right, "field 'buCurtainRight'", StretchView.class);
    target.gestureDetectorView = finder.findRequiredViewAsType(source, R.id.gesture_detedtor_layout, "field 'gestureDetectorView'", GestureDetectorView.class);
    // Views bound only for clicks are kept here, not on the target, so unbind can remove their
    // listeners later.
    openView = finder.findRequiredView(source, R.id.imgbtn_curtain_open, "method 'onViewClicked'");
    openView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    pauseView = finder.findRequiredView(source, R.id.imgbtn_curtain_pause, "method 'onViewClicked'");
    pauseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    closeView = finder.findRequiredView(source, R.id.imgbtn_curtain_close, "method 'onViewClicked'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    topRightImgView = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    topRightImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared before target itself, which is nulled last so the guard above
    // still sees it during this pass.
    target.buCurtainLeft = null;
    target.buCurtainRight = null;
    target.gestureDetectorView = null;
    openView.setOnClickListener(null);
    openView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightImgView.setOnClickListener(null);
    topRightImgView = null;

    target = null;
  }
}
