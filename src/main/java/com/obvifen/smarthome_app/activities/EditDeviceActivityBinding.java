/*
 * Binds an activity of type T. The constructor sets seven of the target's view fields and attaches
 * debounced listeners to six views, all forwarding to target.onHandleClick, which receives the
 * clicked view. Four of the six are also target fields and share one lookup each; the top-left and
 * delete views are click-only. unbind nulls the fields, detaches all six listeners through private
 * references and then drops the target.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class EditDeviceActivityBinding<T extends EditDeviceActivity> implements Unbinder {
  protected T target;

  private View shareView;

  private View infoView;

  private View editView;

  private View locationView;

  private View topLeftView;

  private View deleteView;

  public EditDeviceActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused, one at a time, for each view that is both a field and a click source.
    View view;
    target.tvEdit = finder.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // Fails here if lly_share is missing; the message lists both the field and the handler that
    // need it.
    view = finder.findRequiredView(source, R.id.lly_share, "field 'llyShare' and method 'onHandleClick'");
    // This field is cast to TextView, as is llyInfo below, while llyEdit and llyLocation are cast
    // to LinearLayout; a view of another class at these ids makes castView throw.
    target.llyShare = finder.castView(view, R.id.lly_share, "field 'llyShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lly_info, "field 'llyInfo' and method 'onHandleClick'");
    target.llyInfo = finder.castView(view, R.id.lly_info, "field 'llyInfo'", TextView.class);
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
    // llyAll is a field only and gets no listener.
    target.llyAll = finder.findRequiredViewAsType(source, R.id.lly_all, "field 'llyAll'", LinearLayoutCompat.class);
    view = finder.findRequiredView(source, R.id.lly_edit, "field 'llyEdit' and method 'onHandleClick'");
    target.llyEdit = finder.castView(view, R.id.lly_edit, "field 'llyEdit'", LinearLayout.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lly_location, "field 'llyLocation' and method 'onHandleClick'");
    target.llyLocation = finder.castView(view, R.id.lly_location, "field 'llyLocation'", LinearLayout.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
    // The delete view gets a listener but no target field, so the private reference is its only
    // handle for unbind.
    deleteView = finder.findRequiredView(source, R.id.lly_delete, "method 'onHandleClick'");
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override public void unbind() {
    // Guards against a second unbind, which would otherwise hit the nulled private views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEdit = null;
    target.tvLocation = null;
    target.llyShare = null;
    target.llyInfo = null;
    target.llyAll = null;
    target.llyEdit = null;
    target.llyLocation = null;
    shareView.setOnClickListener(null);
    shareView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    editView.setOnClickListener(null);
    editView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    target = null;
  }
}
