/*
 * Binds the socket screen: the background, socket image, circle, bar layout and seek bar view go
 * into activity fields. The socket image, top-left and top-right views all send clicks to the
 * activity's `onClick`. `unbind` clears the five activity fields, detaches the three listeners,
 * and nulls `target` so a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

public class SocketActivityBinding<T extends SocketActivity> implements Unbinder {
  protected T target;

  private View imgSocketView;

  private View baseTopLeftView;

  private View baseTopRightImgView;

  public SocketActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.imgSocketBg = finder.findRequiredViewAsType(source, R.id.img_socket_bg, "field 'imgSocketBg'", ImageView.class);
    View view;
    // The socket image is both an activity field and a click source, so it is looked up once as a
    // View, cast for the field, and saved in `imgSocketView` for `unbind`.
    view = finder.findRequiredView(source, R.id.img_socket, "field 'imgSocket' and method 'onClick'");
    target.imgSocket = finder.castView(view, R.id.img_socket, "field 'imgSocket'", ImageView.class);
    imgSocketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgSocketCircle = finder.findRequiredViewAsType(source, R.id.img_socket_circle, "field 'imgSocketCircle'", ImageView.class);
    target.layoutBar = finder.findRequiredViewAsType(source, R.id.layout_bar_socket, "field 'layoutBar'", RelativeLayout.class);
    // The seek bar is cast to the app's `NewPickSeekBarView`. A layout view of another class makes
    // the cast fail with the quoted field name.
    target.pickSeekbarViewSocket = finder.findRequiredViewAsType(source, R.id.pick_seekbar_view_socket, "field 'pickSeekbarViewSocket'", NewPickSeekBarView.class);
    // All three click sources share `onClick`, so the activity tells them apart by id. The
    // debouncing listener drops a click that arrives before its re-enable post runs.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onClick'");
    baseTopRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgSocketBg = null;
    target.imgSocket = null;
    target.imgSocketCircle = null;
    target.layoutBar = null;
    target.pickSeekbarViewSocket = null;

    imgSocketView.setOnClickListener(null);
    imgSocketView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;

    this.target = null;
  }
}
