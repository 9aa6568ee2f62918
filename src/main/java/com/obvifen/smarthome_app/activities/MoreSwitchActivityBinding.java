/*
 * Binds the switchRoot LinearLayout into a MoreSwitchActivity and sends clicks on the top-left and
 * top-right-image bar views to its onHandleClick. The clicked view is passed along so the handler
 * can tell the two apart. unbind nulls switchRoot, detaches both listeners and throws if the
 * binding was already cleared.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MoreSwitchActivityBinding<T extends MoreSwitchActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  private View topRightImgView;

  public MoreSwitchActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // switchRoot gets no listener, so no private copy is kept here; unbind only nulls it on the
    // activity.
    target.switchRoot = finder.findRequiredViewAsType(source, R.id.switch_root, "field 'switchRoot'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onHandleClick'");
    topRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.switchRoot = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightImgView.setOnClickListener(null);
    topRightImgView = null;

    this.target = null;
  }
}
