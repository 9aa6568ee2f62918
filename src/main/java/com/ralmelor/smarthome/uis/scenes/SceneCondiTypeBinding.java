/*
 * Binds a SceneCondiTypeActivity to its layout with ButterKnife. The constructor stores the title
 * text and the scene_con_layout container in the activity's fields. It also gives five views
 * debounced click listeners, and each listener calls the activity's onViewClicked with the clicked
 * view. The private view fields are kept only so unbind can detach those listeners. unbind clears
 * the activity's fields and the listeners, then drops target, so a second call throws.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneCondiTypeBinding<T extends SceneCondiTypeActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind; a null value marks the binding
   * as already cleared.
   */
  protected T target;

  private View backView;

  private View onceView;

  private View timerView;

  private View condiView;

  private View natureView;

  public SceneCondiTypeBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is not found in source, and puts the quoted
    // description in the message. A layout missing any of these views therefore fails at
    // construction, not at the first click, and the fields assigned before the failing lookup stay
    // set.
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.sceneConLayout = finder.findRequiredViewAsType(source, R.id.scene_con_layout, "field 'sceneConLayout'", LinearLayoutCompat.class);
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
    // The listener captures target, so this view keeps the activity reachable until unbind removes
    // it. DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_scene_condi_once, "method 'onViewClicked'");
    onceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_scene_condi_timer, "method 'onViewClicked'");
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_scene_condi_condi, "method 'onViewClicked'");
    condiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_scene_condi_nature, "method 'onViewClicked'");
    natureView = view;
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
    target.sceneConLayout = null;

    // Removing each listener releases that anonymous listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    onceView.setOnClickListener(null);
    onceView = null;
    timerView.setOnClickListener(null);
    timerView = null;
    condiView.setOnClickListener(null);
    condiView = null;
    natureView.setOnClickListener(null);
    natureView = null;

    this.target = null;
  }
}
