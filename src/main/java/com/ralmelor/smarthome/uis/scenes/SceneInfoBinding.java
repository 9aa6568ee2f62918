/*
 * Connects a SceneInfoActivity to its layout. The title, the sb_scene_info_notify SwitchButton and
 * a delete text are placed in the activity's fields. The delete text and the back view get
 * debounced listeners that call onViewClicked with the clicked view. unbind undoes the fields and
 * listeners in one pass and then nulls target, which makes any later call throw.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;

public class SceneInfoBinding<T extends SceneInfoActivity> implements Unbinder {
  protected T target;

  private View deleteView;

  private View backView;

  public SceneInfoBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.sbSceneInfoNotify = finder.findRequiredViewAsType(source, R.id.sb_scene_info_notify, "field 'sbSceneInfoNotify'", SwitchButton.class);
    // The delete text is both a field and a click target, so it is found once as a View. It is
    // then cast to AppCompatTextView for the field and also kept in deleteView for unbind.
    view = finder.findRequiredView(source, R.id.actv_scene_info_delete, "field 'actvSceneInfoDelete' and method 'onViewClicked'");
    target.actvSceneInfoDelete = finder.castView(view, R.id.actv_scene_info_delete, "field 'actvSceneInfoDelete'", AppCompatTextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.sbSceneInfoNotify = null;
    target.actvSceneInfoDelete = null;

    // Listeners are removed because each one holds the activity through the captured target.
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
