/*
 * Connects FreshAirActivity-style screens' counterpart here, ForestPurifierActivity, to its layout
 * by looking up each required view in the source, storing it in the activity's fields, and routing
 * five clickable views to the activity's onViewClicked. The constructor does all binding in one
 * pass, and unbind reverses it: it clears the 21 view fields, detaches every listener and drops
 * the target. The binder and the activity share those view fields, so they are valid only between
 * construction and unbind. Unbind must be called once, after construction; a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.zensalia.library.seekbars.PickSeekBarView;
import com.obvifen.smarthome_app.R;

// Binds the views and click handlers of ForestPurifierActivity.
public class ForestPurifierActivityBinder<T extends ForestPurifierActivity> implements Unbinder {
  /**
   * The activity being bound; it is cleared by unbind, and a null value marks this binder as
   * already unbound.
   */
  protected T target;

  private View ibSwitchView;

  private View ivForestControlView;

  private View ivForestViewerView;

  /**
   * The header views have no field in the activity, so this binder holds the only reference it
   * needs for removing their listeners later.
   */
  private View baseTopLeftView;

  private View baseTopRightImgView;

  /**
   * Each lookup goes through Finder's required variants, which fail with an exception naming the
   * quoted field or method if the id is absent or the view has the wrong type. So a layout missing
   * any of these ids stops binding partway, leaving earlier fields set.
   */
  public ForestPurifierActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.doubleCircle = finder.findRequiredViewAsType(source, R.id.double_circle, "field 'doubleCircle'", ImageView.class);
    target.greenCircle = finder.findRequiredViewAsType(source, R.id.green_circle, "field 'greenCircle'", ImageView.class);
    target.freshCircleOuter = finder.findRequiredViewAsType(source, R.id.fresh_circle_outer, "field 'freshCircleOuter'", ImageView.class);
    // A view that is both a field and a click source is found once as a plain View. It is then
    // cast for the field, and the uncast reference is kept for unbind.
    view = finder.findRequiredView(source, R.id.ib_switch, "field 'ibSwitch' and method 'onViewClicked'");
    target.ibSwitch = finder.castView(view, R.id.ib_switch, "field 'ibSwitch'", ImageButton.class);
    ibSwitchView = view;
    // The anonymous listener captures the constructor's final target parameter rather than the
    // field. Clearing this.target alone would therefore not release the activity, and unbind must
    // also remove the listener. All five sources call the same handler, which tells them apart
    // only by the clicked view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imUp = finder.findRequiredViewAsType(source, R.id.im_up, "field 'imUp'", ImageView.class);
    target.flySwitch = finder.findRequiredViewAsType(source, R.id.fly_switch, "field 'flySwitch'", FrameLayout.class);
    target.tvForestTvoc = finder.findRequiredViewAsType(source, R.id.tv_forest_tvoc, "field 'tvForestTvoc'", TextView.class);
    target.tvForestPm25 = finder.findRequiredViewAsType(source, R.id.tv_forest_pm25, "field 'tvForestPm25'", TextView.class);
    target.vfForest = finder.findRequiredViewAsType(source, R.id.vf_forest, "field 'vfForest'", ViewFlipper.class);
    target.imLeaf = finder.findRequiredViewAsType(source, R.id.im_leaf, "field 'imLeaf'", ImageView.class);
    target.tvWater = finder.findRequiredViewAsType(source, R.id.tv_water, "field 'tvWater'", TextView.class);
    target.tvForestTemp = finder.findRequiredViewAsType(source, R.id.tv_forest_temp, "field 'tvForestTemp'", TextView.class);
    target.tvForestHumi = finder.findRequiredViewAsType(source, R.id.tv_forest_humi, "field 'tvForestHumi'", TextView.class);
    target.psbvPurifierSpeed = finder.findRequiredViewAsType(source, R.id.psbv_purifier_speed, "field 'psbvPurifierSpeed'", PickSeekBarView.class);
    target.llSpeedSeekbar = finder.findRequiredViewAsType(source, R.id.ll_speed_seekbar, "field 'llSpeedSeekbar'", LinearLayout.class);
    target.rlForestRoot = finder.findRequiredViewAsType(source, R.id.rl_forest_root, "field 'rlForestRoot'", RelativeLayout.class);
    target.rtvForestBottom = finder.findRequiredViewAsType(source, R.id.rtv_forest_bottom, "field 'rtvForestBottom'", RoundTextView.class);
    target.rlForestBottom = finder.findRequiredViewAsType(source, R.id.rl_forest_bottom, "field 'rlForestBottom'", RelativeLayout.class);
    target.vsubForest = finder.findRequiredViewAsType(source, R.id.vsub_forest, "field 'vsubForest'", ViewStub.class);
    view = finder.findRequiredView(source, R.id.iv_forest_control, "field 'ivForestControl' and method 'onViewClicked'");
    target.ivForestControl = finder.castView(view, R.id.iv_forest_control, "field 'ivForestControl'", ImageView.class);
    ivForestControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_forest_viewer, "field 'ivForestViewer' and method 'onViewClicked'");
    target.ivForestViewer = finder.castView(view, R.id.iv_forest_viewer, "field 'ivForestViewer'", ImageView.class);
    ivForestViewerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound only for its click; the description string names just the method because no activity
    // field receives this view.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    baseTopRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls the 21 activity fields, then removes and forgets the five listeners, and finally clears
   * the target so a later call fails fast.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.doubleCircle = null;
    target.greenCircle = null;
    target.freshCircleOuter = null;
    target.ibSwitch = null;
    target.imUp = null;
    target.flySwitch = null;
    target.tvForestTvoc = null;
    target.tvForestPm25 = null;
    target.vfForest = null;
    target.imLeaf = null;
    target.tvWater = null;
    target.tvForestTemp = null;
    target.tvForestHumi = null;
    target.psbvPurifierSpeed = null;
    target.llSpeedSeekbar = null;
    target.rlForestRoot = null;
    target.rtvForestBottom = null;
    target.rlForestBottom = null;
    target.vsubForest = null;
    target.ivForestControl = null;
    target.ivForestViewer = null;

    // Removing the listeners breaks the view-to-activity reference held through each listener's
    // captured target.
    ibSwitchView.setOnClickListener(null);
    ibSwitchView = null;
    ivForestControlView.setOnClickListener(null);
    ivForestControlView = null;
    ivForestViewerView.setOnClickListener(null);
    ivForestViewerView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;

    this.target = null;
  }
}
