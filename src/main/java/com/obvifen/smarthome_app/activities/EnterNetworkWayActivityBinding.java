/*
 * Binds an activity of type T. The constructor fills six target view fields and attaches debounced
 * listeners to three views, all forwarding to target.onHandleClick. tvNoHint and scanCircleText
 * are both fields and click sources, so each is found once, cast for the field and held privately
 * for its listener; the top-left view is click-only. unbind nulls the six fields, detaches the
 * three listeners and drops the target, once only.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class EnterNetworkWayActivityBinding<T extends EnterNetworkWayActivity> implements Unbinder {
  protected T target;

  private View noHintView;

  private View scanCircleTextView;

  private View topLeftView;

  public EnterNetworkWayActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // These four are plain fields with no listener; each lookup throws if the id is missing or the
    // view has another class.
    target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", ImageView.class);
    target.cameraWlanWaiting = finder.findRequiredViewAsType(source, R.id.camera_wlan_waiting, "field 'cameraWlanWaiting'", TextView.class);
    target.cameraLanShineP = finder.findRequiredViewAsType(source, R.id.camera_lan_shine_point, "field 'cameraLanShineP'", ImageView.class);
    target.tvDescrible = finder.findRequiredViewAsType(source, R.id.tv_describle, "field 'tvDescrible'", TextView.class);
    // Declared after the plain lookups and reused for the two views that carry both a field and a
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_hint, "field 'tvNoHint' and method 'onHandleClick'");
    target.tvNoHint = finder.castView(view, R.id.tv_no_hint, "field 'tvNoHint'", TextView.class);
    noHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan_circle_text, "field 'scanCircleText' and method 'onHandleClick'");
    // Cast to RoundTextView; castView throws if the view at scan_circle_text is another class.
    target.scanCircleText = finder.castView(view, R.id.scan_circle_text, "field 'scanCircleText'", RoundTextView.class);
    scanCircleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override public void unbind() {
    // target is nulled only at the end of a successful unbind, so this check makes a repeat call
    // fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tag = null;
    target.cameraWlanWaiting = null;
    target.cameraLanShineP = null;
    target.tvDescrible = null;
    target.tvNoHint = null;
    target.scanCircleText = null;
    noHintView.setOnClickListener(null);
    noHintView = null;
    scanCircleTextView.setOnClickListener(null);
    scanCircleTextView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    target = null;
  }
}
