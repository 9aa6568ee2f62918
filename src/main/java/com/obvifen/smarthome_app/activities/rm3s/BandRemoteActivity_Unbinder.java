/*
 * Wires a BandRemoteActivity's views and clicks, then undoes that wiring when asked. The
 * constructor looks up each required view in source through the Finder and stores it in a target
 * field. It also routes clicks on the bind button and the top back icon to the target's
 * onViewClicked. unbind clears those fields and listeners and then the target reference, so it can
 * succeed only once.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Activity视图绑定
 */
public class BandRemoteActivity_Unbinder<T extends BandRemoteActivity> implements Unbinder {

  /**
   * Kept so unbind can still remove the click listener after the target's field has been cleared.
   */
  private View bindRemoteView;
  private View topBackView;

  protected T target;

  public BandRemoteActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.acivRemoteType = finder.findRequiredViewAsType(source, R.id.aciv_remote_type, "field 'acivRemoteType'", AppCompatImageView.class);
    target.acetBandRemote = finder.findRequiredViewAsType(source, R.id.acet_band_remote, "field 'acetBandRemote'", AppCompatEditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.bind_remote, "field 'bindRemote' and method 'onViewClicked'");
    target.bindRemote = finder.castView(view, R.id.bind_remote, "field 'bindRemote'", AppCompatTextView.class);
    bindRemoteView = view;
    // The debouncing listener passes the clicked view to the same onViewClicked that also handles
    // the back icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.acivRemoteType = null;
    target.acetBandRemote = null;
    target.bindRemote = null;

    bindRemoteView.setOnClickListener(null);
    bindRemoteView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;

    this.target = null;
  }
}
