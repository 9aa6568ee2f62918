/*
 * Binds the history screen's views into the activity's fields and sends clicks on ten of its views
 * to the activity's single onViewClicked method. The constructor looks up each view by id through
 * the Finder and casts it to the field's type. For each clickable view it also keeps its own
 * reference. unbind later clears the activity's fields, detaches those listeners and drops the
 * target, so it must run exactly once, after construction.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.zensalia.library.rulers.TimeRulerView;
import com.obvifen.smarthome_app.R;

public class EzvizHistoryActivityBinder<T extends EzvizHistoryActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove this view's listener even after the activity's field has been
   * nulled. The other view-prefixed fields below serve the same purpose.
   */
  private View viewIvEzvizHoriBack;

  private View viewIvHistoryPlay;

  private View viewIvHistorySound;

  private View viewIvEzvizHistoryDataPre;

  private View viewRtvEzvizHistoryDate;

  private View viewIvEzvizHistoryDataNext;

  private View viewIvEzvizHistoryBotCap;

  private View viewIvEzvizHistoryBotRecord;

  /**
   * The top-left and scale views have no field on the activity, so this reference and the next are
   * the only handles unbind has on them.
   */
  private View viewIvTopLeft;

  private View viewIvHistoryScale;

  /**
   * Each view is looked up before its listener is attached. The quoted description strings appear
   * in the error Butterknife raises when a required view is missing or has the wrong type.
   */
  public EzvizHistoryActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.llEzvizHistoryRoot = finder.findRequiredViewAsType(source, R.id.ll_ezviz_history_root, "field 'llEzvizHistoryRoot'", LinearLayout.class);
    target.flTopLayout = finder.findRequiredViewAsType(source, R.id.fl_top_layout, "field 'flTopLayout'", FrameLayout.class);
    target.tvCenterDate = finder.findRequiredViewAsType(source, R.id.tv_center_date, "field 'tvCenterDate'", TextView.class);
    target.svEzvizHistory = finder.findRequiredViewAsType(source, R.id.sv_ezviz_history, "field 'svEzvizHistory'", SurfaceView.class);
    // Fetched as a plain View first, so the same instance can both be cast into the activity field
    // and kept for unbinding.
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_back, "field 'ivEzvizHoriBack' and method 'onViewClicked'");
    target.ivEzvizHoriBack = finder.castView(view, R.id.iv_ezviz_hori_back, "field 'ivEzvizHoriBack'", ImageView.class);
    viewIvEzvizHoriBack = view;
    // A DebouncingOnClickListener ignores a click that follows another one too closely, so a rapid
    // double tap reaches onViewClicked once. The clicked view v is passed through, so one handler
    // can tell all ten sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The stub is bound as it is. Once it has been inflated it leaves the hierarchy, but this
    // field still points at the stub object.
    target.vsubEzvizHistory = finder.findRequiredViewAsType(source, R.id.vsub_ezviz_history, "field 'vsubEzvizHistory'", ViewStub.class);
    view = finder.findRequiredView(source, R.id.iv_history_play, "field 'ivHistoryPlay' and method 'onViewClicked'");
    target.ivHistoryPlay = finder.castView(view, R.id.iv_history_play, "field 'ivHistoryPlay'", ImageView.class);
    viewIvHistoryPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_history_sound, "field 'ivHistorySound' and method 'onViewClicked'");
    target.ivHistorySound = finder.castView(view, R.id.iv_history_sound, "field 'ivHistorySound'", ImageView.class);
    viewIvHistorySound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEzvizHistoryMenu = finder.findRequiredViewAsType(source, R.id.ll_ezviz_history_menu, "field 'llEzvizHistoryMenu'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.iv_ezviz_history_data_pre, "field 'ivEzvizHistoryDataPre' and method 'onViewClicked'");
    target.ivEzvizHistoryDataPre = finder.castView(view, R.id.iv_ezviz_history_data_pre, "field 'ivEzvizHistoryDataPre'", ImageView.class);
    viewIvEzvizHistoryDataPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rtv_ezviz_history_date, "field 'rtvEzvizHistoryDate' and method 'onViewClicked'");
    target.rtvEzvizHistoryDate = finder.castView(view, R.id.rtv_ezviz_history_date, "field 'rtvEzvizHistoryDate'", RoundTextView.class);
    viewRtvEzvizHistoryDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_history_data_next, "field 'ivEzvizHistoryDataNext' and method 'onViewClicked'");
    target.ivEzvizHistoryDataNext = finder.castView(view, R.id.iv_ezviz_history_data_next, "field 'ivEzvizHistoryDataNext'", ImageView.class);
    viewIvEzvizHistoryDataNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rtvEzvizHistoryTime = finder.findRequiredViewAsType(source, R.id.rtv_ezviz_history_time, "field 'rtvEzvizHistoryTime'", RoundTextView.class);
    target.tvEzvizNoHistory = finder.findRequiredViewAsType(source, R.id.tv_ezviz_no_history, "field 'tvEzvizNoHistory'", TextView.class);
    target.tvEzvizNoHistoryHint = finder.findRequiredViewAsType(source, R.id.tv_ezviz_no_history_hint, "field 'tvEzvizNoHistoryHint'", TextView.class);
    target.timeRulerHistory = finder.findRequiredViewAsType(source, R.id.time_ruler_history, "field 'timeRulerHistory'", TimeRulerView.class);
    target.llHistoryBottom = finder.findRequiredViewAsType(source, R.id.ll_history_bottom, "field 'llHistoryBottom'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.iv_ezviz_history_bot_cap, "field 'ivEzvizHistoryBotCap' and method 'onViewClicked'");
    target.ivEzvizHistoryBotCap = finder.castView(view, R.id.iv_ezviz_history_bot_cap, "field 'ivEzvizHistoryBotCap'", ImageView.class);
    viewIvEzvizHistoryBotCap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_history_bot_record, "field 'ivEzvizHistoryBotRecord' and method 'onViewClicked'");
    target.ivEzvizHistoryBotRecord = finder.castView(view, R.id.iv_ezviz_history_bot_record, "field 'ivEzvizHistoryBotRecord'", ImageView.class);
    viewIvEzvizHistoryBotRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEzvizHistoryBottom = finder.findRequiredViewAsType(source, R.id.ll_ezviz_history_bottom, "field 'llEzvizHistoryBottom'", LinearLayout.class);
    target.cmHistoryRecord = finder.findRequiredViewAsType(source, R.id.cm_history_record, "field 'cmHistoryRecord'", Chronometer.class);
    // Only a listener is bound here. The view has no activity field, so the description names just
    // the method.
    view = finder.findRequiredView(source, R.id.iv_top_left, "method 'onViewClicked'");
    viewIvTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_history_scale, "method 'onViewClicked'");
    viewIvHistoryScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local and fails fast if the bindings were already cleared. It then
    // nulls every activity view field so the activity stops holding the view hierarchy.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.llEzvizHistoryRoot = null;
    target.flTopLayout = null;
    target.tvCenterDate = null;
    target.svEzvizHistory = null;
    target.ivEzvizHoriBack = null;
    target.vsubEzvizHistory = null;
    target.ivHistoryPlay = null;
    target.ivHistorySound = null;
    target.llEzvizHistoryMenu = null;
    target.ivEzvizHistoryDataPre = null;
    target.rtvEzvizHistoryDate = null;
    target.ivEzvizHistoryDataNext = null;
    target.rtvEzvizHistoryTime = null;
    target.tvEzvizNoHistory = null;
    target.tvEzvizNoHistoryHint = null;
    target.timeRulerHistory = null;
    target.llHistoryBottom = null;
    target.ivEzvizHistoryBotCap = null;
    target.ivEzvizHistoryBotRecord = null;
    target.llEzvizHistoryBottom = null;
    target.cmHistoryRecord = null;

    // Each listener is removed before its reference is dropped. Each anonymous listener captures
    // target, so a listener left on a view would keep the activity reachable.
    viewIvEzvizHoriBack.setOnClickListener(null);
    viewIvEzvizHoriBack = null;
    viewIvHistoryPlay.setOnClickListener(null);
    viewIvHistoryPlay = null;
    viewIvHistorySound.setOnClickListener(null);
    viewIvHistorySound = null;
    viewIvEzvizHistoryDataPre.setOnClickListener(null);
    viewIvEzvizHistoryDataPre = null;
    viewRtvEzvizHistoryDate.setOnClickListener(null);
    viewRtvEzvizHistoryDate = null;
    viewIvEzvizHistoryDataNext.setOnClickListener(null);
    viewIvEzvizHistoryDataNext = null;
    viewIvEzvizHistoryBotCap.setOnClickListener(null);
    viewIvEzvizHistoryBotCap = null;
    viewIvEzvizHistoryBotRecord.setOnClickListener(null);
    viewIvEzvizHistoryBotRecord = null;
    viewIvTopLeft.setOnClickListener(null);
    viewIvTopLeft = null;
    viewIvHistoryScale.setOnClickListener(null);
    viewIvHistoryScale = null;

    // Clearing the target last marks the binder as spent, so a repeated unbind hits the exception
    // above.
    this.target = null;
  }
}
