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

/**
 * Binds the views of an OblatixHistoryActivity and routes clicks on ten of them to onViewClicked.
 * Those ten are also kept privately so unbind can detach their listeners.
 */
public class OblatixHistoryActivityBinder<T extends OblatixHistoryActivity> implements Unbinder {
  protected T target;

  private View viewIvOblatixHoriBack;

  private View viewIvHistoryPlay;

  private View viewIvHistorySound;

  private View viewIvOblatixHistoryDataPre;

  private View viewRtvOblatixHistoryDate;

  private View viewIvOblatixHistoryDataNext;

  private View viewIvOblatixHistoryBotCap;

  private View viewIvOblatixHistoryBotRecord;

  private View viewIvTopLeft;

  private View viewIvHistoryScale;

  /**
   * Every id looked up here must exist in source. Layout, surface, ruler and chronometer views are
   * found by type only and get no listener or private field.
   */
  public OblatixHistoryActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.llOblatixHistoryRoot = finder.findRequiredViewAsType(source, R.id.ll_oblatix_history_root, "field 'llOblatixHistoryRoot'", LinearLayout.class);
    target.flTopLayout = finder.findRequiredViewAsType(source, R.id.fl_top_layout, "field 'flTopLayout'", FrameLayout.class);
    target.tvCenterDate = finder.findRequiredViewAsType(source, R.id.tv_center_date, "field 'tvCenterDate'", TextView.class);
    target.svOblatixHistory = finder.findRequiredViewAsType(source, R.id.sv_oblatix_history, "field 'svOblatixHistory'", SurfaceView.class);
    // iv_oblatix_hori_back is also bound by CameraOblatixActivityBinder. Each activity's onViewClicked
    // handles it on its own.
    view = finder.findRequiredView(source, R.id.iv_oblatix_hori_back, "field 'ivOblatixHoriBack' and method 'onViewClicked'");
    target.ivOblatixHoriBack = finder.castView(view, R.id.iv_oblatix_hori_back, "field 'ivOblatixHoriBack'", ImageView.class);
    viewIvOblatixHoriBack = view;
    // One shared handler serves all clickable views, so onViewClicked must tell them apart by the
    // view passed in. The listener holds target until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Holds the stub itself. After inflation Android detaches the stub, so this field does not
    // point at the inflated content.
    target.vsubOblatixHistory = finder.findRequiredViewAsType(source, R.id.vsub_oblatix_history, "field 'vsubOblatixHistory'", ViewStub.class);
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
    target.llOblatixHistoryMenu = finder.findRequiredViewAsType(source, R.id.ll_oblatix_history_menu, "field 'llOblatixHistoryMenu'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.iv_oblatix_history_data_pre, "field 'ivOblatixHistoryDataPre' and method 'onViewClicked'");
    target.ivOblatixHistoryDataPre = finder.castView(view, R.id.iv_oblatix_history_data_pre, "field 'ivOblatixHistoryDataPre'", ImageView.class);
    viewIvOblatixHistoryDataPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The date RoundTextView is clickable, while the time RoundTextView bound further down has no
    // listener.
    view = finder.findRequiredView(source, R.id.rtv_oblatix_history_date, "field 'rtvOblatixHistoryDate' and method 'onViewClicked'");
    target.rtvOblatixHistoryDate = finder.castView(view, R.id.rtv_oblatix_history_date, "field 'rtvOblatixHistoryDate'", RoundTextView.class);
    viewRtvOblatixHistoryDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_oblatix_history_data_next, "field 'ivOblatixHistoryDataNext' and method 'onViewClicked'");
    target.ivOblatixHistoryDataNext = finder.castView(view, R.id.iv_oblatix_history_data_next, "field 'ivOblatixHistoryDataNext'", ImageView.class);
    viewIvOblatixHistoryDataNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rtvOblatixHistoryTime = finder.findRequiredViewAsType(source, R.id.rtv_oblatix_history_time, "field 'rtvOblatixHistoryTime'", RoundTextView.class);
    target.tvOblatixNoHistory = finder.findRequiredViewAsType(source, R.id.tv_oblatix_no_history, "field 'tvOblatixNoHistory'", TextView.class);
    target.tvOblatixNoHistoryHint = finder.findRequiredViewAsType(source, R.id.tv_oblatix_no_history_hint, "field 'tvOblatixNoHistoryHint'", TextView.class);
    target.timeRulerHistory = finder.findRequiredViewAsType(source, R.id.time_ruler_history, "field 'timeRulerHistory'", TimeRulerView.class);
    target.llHistoryBottom = finder.findRequiredViewAsType(source, R.id.ll_history_bottom, "field 'llHistoryBottom'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.iv_oblatix_history_bot_cap, "field 'ivOblatixHistoryBotCap' and method 'onViewClicked'");
    target.ivOblatixHistoryBotCap = finder.castView(view, R.id.iv_oblatix_history_bot_cap, "field 'ivOblatixHistoryBotCap'", ImageView.class);
    viewIvOblatixHistoryBotCap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_oblatix_history_bot_record, "field 'ivOblatixHistoryBotRecord' and method 'onViewClicked'");
    target.ivOblatixHistoryBotRecord = finder.castView(view, R.id.iv_oblatix_history_bot_record, "field 'ivOblatixHistoryBotRecord'", ImageView.class);
    viewIvOblatixHistoryBotRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llOblatixHistoryBottom = finder.findRequiredViewAsType(source, R.id.ll_oblatix_history_bottom, "field 'llOblatixHistoryBottom'", LinearLayout.class);
    target.cmHistoryRecord = finder.findRequiredViewAsType(source, R.id.cm_history_record, "field 'cmHistoryRecord'", Chronometer.class);
    // Bound only for clicks, with no target field. The private reference exists so unbind can
    // reach this view.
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

  /**
   * May run once per binder. The null check on the local copy turns a second call into an
   * IllegalStateException before any field is touched.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.llOblatixHistoryRoot = null;
    target.flTopLayout = null;
    target.tvCenterDate = null;
    target.svOblatixHistory = null;
    target.ivOblatixHoriBack = null;
    target.vsubOblatixHistory = null;
    target.ivHistoryPlay = null;
    target.ivHistorySound = null;
    target.llOblatixHistoryMenu = null;
    target.ivOblatixHistoryDataPre = null;
    target.rtvOblatixHistoryDate = null;
    target.ivOblatixHistoryDataNext = null;
    target.rtvOblatixHistoryTime = null;
    target.tvOblatixNoHistory = null;
    target.tvOblatixNoHistoryHint = null;
    target.timeRulerHistory = null;
    target.llHistoryBottom = null;
    target.ivOblatixHistoryBotCap = null;
    target.ivOblatixHistoryBotRecord = null;
    target.llOblatixHistoryBottom = null;
    target.cmHistoryRecord = null;

    // Every private view field is non-null here, because the constructor called setOnClickListener
    // on each. Removing the listeners drops the views' references to target.
    viewIvOblatixHoriBack.setOnClickListener(null);
    viewIvOblatixHoriBack = null;
    viewIvHistoryPlay.setOnClickListener(null);
    viewIvHistoryPlay = null;
    viewIvHistorySound.setOnClickListener(null);
    viewIvHistorySound = null;
    viewIvOblatixHistoryDataPre.setOnClickListener(null);
    viewIvOblatixHistoryDataPre = null;
    viewRtvOblatixHistoryDate.setOnClickListener(null);
    viewRtvOblatixHistoryDate = null;
    viewIvOblatixHistoryDataNext.setOnClickListener(null);
    viewIvOblatixHistoryDataNext = null;
    viewIvOblatixHistoryBotCap.setOnClickListener(null);
    viewIvOblatixHistoryBotCap = null;
    viewIvOblatixHistoryBotRecord.setOnClickListener(null);
    viewIvOblatixHistoryBotRecord = null;
    viewIvTopLeft.setOnClickListener(null);
    viewIvTopLeft = null;
    viewIvHistoryScale.setOnClickListener(null);
    viewIvHistoryScale = null;

    // Cleared last so the binder counts as spent only after every field and listener is released.
    this.target = null;
  }
}
