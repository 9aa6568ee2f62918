/*
 * Binds the about screen's views onto an AboutActivity and detaches them again. The constructor
 * looks up each view by id in the given source and stores the text views into the activity's
 * fields. It gives five views a debounced click listener that forwards to the activity's single
 * onViewClicked handler, and it keeps its own reference to each clickable view. unbind should run
 * once after construction: it clears the activity's fields, removes the listeners and drops the
 * references, and a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class AboutActivityUnbinder<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; three of these five views are never stored on the
   * activity at all.
   */
  private View connectView;
  private View helpView;
  private View topLeftView;
  private View checkView;
  private View protocolView;

  public AboutActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", AppCompatTextView.class);
    target.tvUpdateVerson = finder.findRequiredViewAsType(source, R.id.tv_update_verson, "field 'tvUpdateVerson'", AppCompatTextView.class);
    // The description string goes into the error Butter Knife raises when no view with this id
    // exists, so every lookup here is mandatory.
    view = finder.findRequiredView(source, R.id.actv_about_connect, "field 'aboutConnect' and method 'onViewClicked'");
    target.aboutConnect = finder.castView(view, R.id.actv_about_connect, "field 'aboutConnect'", AppCompatTextView.class);
    connectView = view;
    // All five listeners call the same handler, which has to tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_about_help, "field 'actvAboutHelp' and method 'onViewClicked'");
    target.actvAboutHelp = finder.castView(view, R.id.actv_about_help, "field 'actvAboutHelp'", AppCompatTextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_about_check, "method 'onViewClicked'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_about_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersion = null;
    target.tvUpdateVerson = null;
    target.aboutConnect = null;
    target.actvAboutHelp = null;

    // Each listener is removed before its reference is dropped, so a later click cannot reach the
    // released activity.
    connectView.setOnClickListener(null);
    connectView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;

    this.target = null;
  }
}
