/*
 * Binds a LockPwdRoundDialog's EditWithDeleteText field and its OK view. That view serves both as
 * the rtvLock field and as the click source routed to onViewClicked. unbind clears both fields and
 * the listener and may run only once.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;

public class LockPwdRoundDialogBinding<T extends LockPwdRoundDialog> implements Unbinder {
  protected T target;

  private View rtvLockOkView;

  public LockPwdRoundDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ewdtLock = finder.findRequiredViewAsType(source, R.id.ewdt_lock, "field 'ewdtLock'", EditWithDeleteText.class);
    view = finder.findRequiredView(source, R.id.rtv_lock_ok, "field 'rtvLock' and method 'onViewClicked'");
    // The same view found above is cast to RoundTextView; a type mismatch fails here, quoting the
    // field description.
    target.rtvLock = finder.castView(view, R.id.rtv_lock_ok, "field 'rtvLock'", RoundTextView.class);
    rtvLockOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ewdtLock = null;
    target.rtvLock = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // captured target.
    rtvLockOkView.setOnClickListener(null);
    rtvLockOkView = null;

    this.target = null;
  }
}
