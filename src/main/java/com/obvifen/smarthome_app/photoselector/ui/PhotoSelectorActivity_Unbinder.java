/*
 * Wires PhotoSelectorActivity to its layout: the constructor looks up four views and stores them
 * in the activity's fields, and routes clicks on the top-left and top-right buttons to
 * onHandleClick. unbind reverses all of this and may be called only once.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class PhotoSelectorActivity_Unbinder<T extends PhotoSelectorActivity> implements Unbinder {
  protected T target;

  private View topLeftButton;

  private View topRightButton;

  public PhotoSelectorActivity_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail straight away if a view id is missing or of the wrong type, rather
    // than leaving a null field.
    target.gvPhotos = finder.findRequiredViewAsType(source, R.id.gv_photos_ar, "field 'gvPhotos'", GridView.class);
    target.lvAblum = finder.findRequiredViewAsType(source, R.id.lv_ablum_ar, "field 'lvAblum'", ListView.class);
    target.layoutAlbum = finder.findRequiredViewAsType(source, R.id.layout_album_ar, "field 'layoutAlbum'", FrameLayout.class);
    target.tvAlbum = finder.findRequiredViewAsType(source, R.id.tv_album_ar, "field 'tvAlbum'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftButton = view;
    // The debouncing listener drops clicks that arrive too soon after another, so a double tap
    // triggers one onHandleClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHandleClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right, "method 'onHandleClick'");
    topRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHandleClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind, so a second call throws instead of touching null
    // buttons.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gvPhotos = null;
    target.lvAblum = null;
    target.layoutAlbum = null;
    target.tvAlbum = null;

    topLeftButton.setOnClickListener(null);
    topLeftButton = null;
    topRightButton.setOnClickListener(null);
    topRightButton = null;

    this.target = null;
  }
}
