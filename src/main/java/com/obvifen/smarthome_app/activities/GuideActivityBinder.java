/*
 * Binds the guide screen's pager, page indicator and a set of decorative images into a
 * GuideActivity through ButterKnife's Finder. It attaches a debounced click listener to one view
 * only, text_guide_now. The constructor throws if any id is missing or has the wrong type. unbind
 * clears every bound field, detaches that single listener and then refuses any further call.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.nightonke.wowoviewpager.WoWoViewPager;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.CirclePageIndicator;

public class GuideActivityBinder<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View nowView;

  /**
   * Target is final because the click listener captures it. Every lookup here is required, so this
   * layout must contain all thirteen ids.
   */
  public GuideActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.wowoViewpager = finder.findRequiredViewAsType(source, R.id.wowo_viewpager, "field 'wowoViewpager'", WoWoViewPager.class);
    target.pageindicator = finder.findRequiredViewAsType(source, R.id.pageindicator, "field 'pageindicator'", CirclePageIndicator.class);
    target.imgGuideTable = finder.findRequiredViewAsType(source, R.id.img_guide_table, "field 'imgGuideTable'", ImageView.class);
    target.imgGuideLight = finder.findRequiredViewAsType(source, R.id.img_guide_light, "field 'imgGuideLight'", ImageView.class);
    // Cast to ImageView like the other guide views; findRequiredViewAsType throws if the layout's
    // view does not fit that type.
    target.textGuideRomantic = finder.findRequiredViewAsType(source, R.id.text_guide_romantic, "field 'textGuideRomantic'", ImageView.class);
    target.imgGuideAirclean = finder.findRequiredViewAsType(source, R.id.img_guide_airclean, "field 'imgGuideAirclean'", ImageView.class);
    target.imgGuideBed = finder.findRequiredViewAsType(source, R.id.img_guide_bed, "field 'imgGuideBed'", ImageView.class);
    target.textGuideSimple = finder.findRequiredViewAsType(source, R.id.text_guide_simple, "field 'textGuideSimple'", ImageView.class);
    target.imgGuideAirtemp = finder.findRequiredViewAsType(source, R.id.img_guide_airtemp, "field 'imgGuideAirtemp'", ImageView.class);
    target.imgGuideSofa = finder.findRequiredViewAsType(source, R.id.img_guide_sofa, "field 'imgGuideSofa'", ImageView.class);
    target.imgGuideSwitch = finder.findRequiredViewAsType(source, R.id.img_guide_switch, "field 'imgGuideSwitch'", ImageView.class);
    target.textGuideCosy = finder.findRequiredViewAsType(source, R.id.text_guide_cosy, "field 'textGuideCosy'", ImageView.class);
    // The only view with a listener, which is why it alone is looked up untyped and also kept in
    // nowView.
    view = finder.findRequiredView(source, R.id.text_guide_now, "field 'textGuideNow' and method 'onClick'");
    target.textGuideNow = finder.castView(view, R.id.text_guide_now, "field 'textGuideNow'", ImageView.class);
    nowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The call passes no view, because only one view sends clicks here.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wowoViewpager = null;
    target.pageindicator = null;
    target.imgGuideTable = null;
    target.imgGuideLight = null;
    target.textGuideRomantic = null;
    target.imgGuideAirclean = null;
    target.imgGuideBed = null;
    target.textGuideSimple = null;
    target.imgGuideAirtemp = null;
    target.imgGuideSofa = null;
    target.imgGuideSwitch = null;
    target.textGuideCosy = null;
    target.textGuideNow = null;

    // Removing the listener drops the view's reference to the captured activity.
    nowView.setOnClickListener(null);
    nowView = null;

    this.target = null;
  }
}
