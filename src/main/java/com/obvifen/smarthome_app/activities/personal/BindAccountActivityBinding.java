/*
 * Attaches a BindAccountActivity's views to its fields and sends taps on the zone, next-step and
 * top-left views to the activity's onHandleClick. The constructor looks up each view through the
 * Finder and stores it in the target. It also keeps the three clickable views in private fields so
 * unbind can remove their listeners later. unbind nulls the target's view fields, clears the three
 * listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class BindAccountActivityBinding<T extends BindAccountActivity> implements Unbinder {
  protected T target;

  private View rtZoneView;
  private View nextStepView;
  private View topLeftView;

  public BindAccountActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.tvToastBind = finder.findRequiredViewAsType(source, R.id.tv_toast_bind, "field 'tvToastBind'", TextView.class);
    target.ivBindLogo = finder.findRequiredViewAsType(source, R.id.iv_bind_logo, "field 'ivBindLogo'", ImageView.class);
    View view;
    // The raw view is fetched once so the same reference can be cast into rtZone and also kept for
    // listener removal. The description string names the field and method for the Finder's error
    // if the id is absent.
    view = finder.findRequiredView(source, R.id.rt_zone, "field 'rtZone' and method 'onHandleClick'");
    target.rtZone = finder.castView(view, R.id.rt_zone, "field 'rtZone'", RoundTextView.class);
    rtZoneView = view;
    // DebouncingOnClickListener holds back rapid repeat taps before forwarding. Every wired view
    // shares one onHandleClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view0) {
        target.onHandleClick(view0);
      }
    });
    target.etBindInput = finder.findRequiredViewAsType(source, R.id.et_bind_input, "field 'etBindInput'", EditText.class);
    target.etClear = finder.findRequiredViewAsType(source, R.id.et_clear, "field 'etClear'", ImageView.class);
    view = finder.findRequiredView(source, R.id.text_next_step, "field 'textNextStep' and method 'onHandleClick'");
    target.textNextStep = finder.castView(view, R.id.text_next_step, "field 'textNextStep'", RoundTextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view0) {
        target.onHandleClick(view0);
      }
    });
    // The top-left view only gets a click handler and has no field in the target, so unbind only
    // clears its listener.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view0) {
        target.onHandleClick(view0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // The target is cleared as the last step of unbind, so a null here means unbinding already
    // happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToastBind = null;
    target.ivBindLogo = null;
    target.rtZone = null;
    target.etBindInput = null;
    target.etClear = null;
    target.textNextStep = null;

    rtZoneView.setOnClickListener(null);
    rtZoneView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
