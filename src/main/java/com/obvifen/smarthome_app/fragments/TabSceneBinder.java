/*
 * Binds TabFragmentScene's page indicator, view pager, scroll image and top layout, and routes
 * clicks on the add button to the fragment's onClick. Unbind clears those fields and the button's
 * listener, and works once per binder.
 */
package com.obvifen.smarthome_app.fragments;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.obvifen.smarthome_app.widgets.ViewPagerIndicator;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of TabFragmentScene (written from its @BindView and @OnClick).
 */
public class TabSceneBinder<T extends TabFragmentScene> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the add button.
   */
  private View rightImgAddView;

  public TabSceneBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.pageindicator = finder.findRequiredViewAsType(source, R.id.pageindicator, "field 'pageindicator'", ViewPagerIndicator.class);
    target.pagerViewpager = finder.findRequiredViewAsType(source, R.id.pager_viewpager, "field 'pagerViewpager'", ViewPager.class);
    target.srcollImgview = finder.findRequiredViewAsType(source, R.id.srcoll_imgview, "field 'srcollImgview'", ImageView.class);
    target.sceneTopLayout = finder.findRequiredViewAsType(source, R.id.scene_topLayout, "field 'sceneTopLayout'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.rightImg_add, "method 'onClick'");
    rightImgAddView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // frame, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pageindicator = null;
    target.pagerViewpager = null;
    target.srcollImgview = null;
    target.sceneTopLayout = null;
    // Removing the listener drops its reference to the target, so the button no longer keeps the
    // fragment reachable.
    rightImgAddView.setOnClickListener(null);
    rightImgAddView = null;

    this.target = null;
  }
}
