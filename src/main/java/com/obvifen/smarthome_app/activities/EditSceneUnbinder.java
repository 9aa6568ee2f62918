/*
 * ButterKnife-style binder for EditSceneActivity: the constructor assigns the delete-scene layout,
 * its text view and two SwitchButtons, and sends clicks on the delete layout and the back button
 * to target.onClick through debounced listeners. The two clickable views are kept so unbind can
 * detach them; unbind nulls the four activity fields, removes the listeners and clears target, and
 * a second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.kyleduo.switchbutton.SwitchButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of EditSceneActivity (written from its @BindView and @OnClick).
 */
public class EditSceneUnbinder<T extends com.obvifen.smarthome_app.activities.EditSceneActivity> implements Unbinder {
  protected T target;

  private View deleteSceneView;
  private View topLeftView;

  public EditSceneUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    View view;
    // One lookup serves both the field and the click listener; the description names both for the
    // error message if the view is missing.
    view = finder.findRequiredView(source, R.id.delete_scene, "field 'deleteScene' and method 'onClick'");
    // castView fails if the found view is not a LinearLayout.
    target.deleteScene = finder.castView(view, R.id.delete_scene, "field 'deleteScene'", LinearLayout.class);
    deleteSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    topLeftView = view;
    // The back button has no field; the binder holds it only so unbind can clear its listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup fails if the view is absent or not of the requested type.
    target.tvDeleteScene = finder.findRequiredViewAsType(source, R.id.tv_delete_scene, "field 'tvDeleteScene'", TextView.class);
    target.switchSceneOpen = finder.findRequiredViewAsType(source, R.id.switch_scene_open, "field 'switchSceneOpen'", SwitchButton.class);
    target.switchMessageOpen = finder.findRequiredViewAsType(source, R.id.switch_message_open, "field 'switchMessageOpen'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding views after unbind.
    target.deleteScene = null;
    target.tvDeleteScene = null;
    target.switchSceneOpen = null;
    target.switchMessageOpen = null;

    deleteSceneView.setOnClickListener(null);
    deleteSceneView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
