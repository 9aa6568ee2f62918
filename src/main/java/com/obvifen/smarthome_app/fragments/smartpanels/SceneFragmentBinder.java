/*
 * Binds SceneFragment's home, sleep and leave ImageViews and sends clicks on each to onViewClicked
 * through debouncing listeners. Each view is fetched once, cast into the fragment field and also
 * kept privately, so unbind can detach its listener. unbind nulls the three fragment fields,
 * removes the three listeners and drops target, so a second call throws.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class SceneFragmentBinder<T extends SceneFragment> implements Unbinder {
  protected T target;

  /**
   * These three fields hold the same views as the fragment fields. They are kept here because
   * unbind clears the fragment fields first and still needs the views to detach their listeners.
   */
  private View homeView;

  private View leaveView;

  private View sleepView;

  public SceneFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for all three lookups. Its value is copied into homeView, sleepView and
    // leaveView before it is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.iv_scene_home, "field 'ivSceneHome' and method 'onViewClicked'");
    target.ivSceneHome = finder.castView(view, R.id.iv_scene_home, "field 'ivSceneHome'", ImageView.class);
    homeView = view;
    // The listener captures the constructor's final target. Clicks keep reaching that fragment
    // after this.target is cleared, until unbind removes the listener. Debouncing drops clicks
    // that come too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_scene_sleep, "field 'ivSceneSleep' and method 'onViewClicked'");
    target.ivSceneSleep = finder.castView(view, R.id.iv_scene_sleep, "field 'ivSceneSleep'", ImageView.class);
    sleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_scene_leave, "field 'ivSceneLeave' and method 'onViewClicked'");
    target.ivSceneLeave = finder.castView(view, R.id.iv_scene_leave, "field 'ivSceneLeave'", ImageView.class);
    leaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSceneHome = null;
    target.ivSceneSleep = null;
    target.ivSceneLeave = null;

    // Each listener is detached before its reference is dropped. Otherwise a click after unbind
    // would still call onViewClicked.
    homeView.setOnClickListener(null);
    homeView = null;
    sleepView.setOnClickListener(null);
    sleepView = null;
    leaveView.setOnClickListener(null);
    leaveView = null;

    this.target = null;
  }
}
