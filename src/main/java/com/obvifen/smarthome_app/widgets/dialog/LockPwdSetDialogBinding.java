/*
 * Binds a LockPwdSetDialog's title text, EditWithDeleteText input and OK text view, and routes OK
 * clicks to onViewClicked. The OK view is kept both in the rtvLock field and privately, so unbind
 * can detach its listener after clearing the fields; a second unbind throws.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;

public class LockPwdSetDialogBinding<T extends LockPwdSetDialog> implements Unbinder {
  protected T target;

  private View tvLockOkView;

  public LockPwdSetDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvLockTitle = finder.findRequiredViewAsType(source, R.id.tv_lock_title, "field 'tvLockTitle'", TextView.class);
    target.ewdtLock = finder.findRequiredViewAsType(source, R.id.ewdt_lock, "field 'ewdtLock'", EditWithDeleteText.class);
    view = finder.findRequiredView(source, R.id.tv_lock_ok, "field 'rtvLock' and method 'onViewClicked'");
    // The view with id tv_lock_ok is cast to a plain TextView and stored as rtvLock; any other
    // view type fails the cast.
    target.rtvLock = finder.castView(view, R.id.tv_lock_ok, "field 'rtvLock'", TextView.class);
    tvLockOkView = view;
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

    target.tvLockTitle = null;
    target.ewdtLock = null;
    target.rtvLock = null;

    tvLockOkView.setOnClickListener(null);
    tvLockOkView = null;

    this.target = null;
  }
}
