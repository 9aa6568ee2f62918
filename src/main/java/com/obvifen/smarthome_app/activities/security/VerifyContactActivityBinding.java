/*
 * Connects a VerifyContactActivity to its code verification layout. The constructor assigns the
 * resend label, warning text, finish button, code input and phone label to the activity. The
 * resend label, the finish button and the back header view get debounced listeners that all call
 * onHandleClick. Those three views are also held privately so unbind can detach them, and unbind
 * throws if called a second time.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class VerifyContactActivityBinding<T extends VerifyContactActivity> implements Unbinder {
  protected T target;

  private View tvResentView;

  private View tvFinishView;

  private View baseTopLeftView;

  public VerifyContactActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The resend label is both a field and a click source, so one lookup serves the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.tv_resent, "field 'tvResent' and method 'onHandleClick'");
    target.tvResent = finder.castView(view, R.id.tv_resent, "field 'tvResent'", TextView.class);
    tvResentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // The warning text, code input and phone label are fields only, and the activity reads or
    // updates them from its click handling.
    target.tvWarn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onHandleClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'", RoundTextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // A missing or differently typed view throws an exception here that names the quoted field.
    target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.warnPhone = finder.findRequiredViewAsType(source, R.id.warn_phone, "field 'warnPhone'", TextView.class);
    // The back view shares onHandleClick with the resend and finish views, so the handler must
    // tell them apart by id.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null after a completed unbind, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvResent = null;
    target.tvWarn = null;
    target.tvFinish = null;
    target.etCode = null;
    target.warnPhone = null;

    // Detaching each listener stops these views from keeping the activity reachable through the
    // captured target.
    tvResentView.setOnClickListener(null);
    tvResentView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
