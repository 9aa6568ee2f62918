/*
 * Binds a WoWoViewPager, three guide images and a start image into a GuideFanKeActivity. Only the
 * start image receives a debounced click listener, which calls the activity's no-argument onClick.
 * unbind clears the fields, detaches that listener and throws if it is called again.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.nightonke.wowoviewpager.WoWoViewPager;
import com.obvifen.smarthome_app.R;

public class GuideFanKeActivityBinder<T extends GuideFanKeActivity> implements Unbinder {
  protected T target;

  private View startView;

  public GuideFanKeActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.wowoViewpager = finder.findRequiredViewAsType(source, R.id.wowo_viewpager, "field 'wowoViewpager'", WoWoViewPager.class);
    target.ivGuideFirst = finder.findRequiredViewAsType(source, R.id.iv_guide_first, "field 'ivGuideFirst'", ImageView.class);
    target.ivGuideSecond = finder.findRequiredViewAsType(source, R.id.iv_guide_second, "field 'ivGuideSecond'", ImageView.class);
    target.ivGuideThird = finder.findRequiredViewAsType(source, R.id.iv_guide_third, "field 'ivGuideThird'", ImageView.class);
    // Looked up untyped so the same reference can fill the field, be saved in startView for unbind
    // and get the listener.
    view = finder.findRequiredView(source, R.id.iv_guide_start, "field 'ivGuideStart' and method 'onClick'");
    target.ivGuideStart = finder.castView(view, R.id.iv_guide_start, "field 'ivGuideStart'", ImageView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed, since this listener is the only click source bound here.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a completed unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wowoViewpager = null;
    target.ivGuideFirst = null;
    target.ivGuideSecond = null;
    target.ivGuideThird = null;
    target.ivGuideStart = null;

    // Detached through startView because ivGuideStart on the activity was just set to null.
    startView.setOnClickListener(null);
    startView = null;

    this.target = null;
  }
}
