/*
 * Binds SceneBuyDialog's list view and title to views found in a source and routes taps on the
 * cancel view to onViewClicked. The constructor performs all the binding; unbind reverses it
 * exactly once by clearing the fields, the listener and target.
 */
package com.ralmelor.smarthome.dialogs.scenes;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class SceneBuyDialogUnbinder<T extends SceneBuyDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View cancelButton;

  public SceneBuyDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups throw if an id is missing or the view has another type, so the layout must
    // hold all three ids.
    target.lvSceneCity = finder.findRequiredViewAsType(source, R.id.lv_scene_city, "field 'lvSceneCity'", ListView.class);
    target.dialogTitle = finder.findRequiredViewAsType(source, R.id.actv_scene_dialog_title, "field 'dialogTitle'", AppCompatTextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.actv_cancel, "method 'onViewClicked'");
    cancelButton = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvSceneCity = null;
    target.dialogTitle = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;

    this.target = null;
  }
}
