/*
 * Binds the pay-purchase screen's views into fields of the target activity and sends taps on four
 * views to its onViewClicked. It later undoes this wiring on unbind. The constructor gets each
 * required view through the Finder, casts it where a typed field receives it, and keeps every
 * clicked view in a private field. unbind uses those stored views to detach the listeners, clears
 * the target's view fields and then drops the target, so it can succeed only once per instance.
 */
package com.obvifen.smarthome_app.activities.pays;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class PayBuyActivityUnbinder<T extends PayBuyActivity> implements Unbinder {
  protected T target;

  /**
   * Each view given a click listener is held here so unbind can detach that listener, and each is
   * null after unbind.
   */
  private View view2131690072;

  private View view2131690070;

  private View view2131690010;

  private View view2131690068;

  public PayBuyActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.actvPayAccount = finder.findRequiredViewAsType(source, R.id.actv_pay_account, "field 'actvPayAccount'", AppCompatTextView.class);
    target.actvPayAmount = finder.findRequiredViewAsType(source, R.id.actv_pay_amount, "field 'actvPayAmount'", AppCompatTextView.class);
    target.actvPayPresented = finder.findRequiredViewAsType(source, R.id.actv_pay_presented, "field 'actvPayPresented'", AppCompatTextView.class);
    target.llPayWechat = finder.findRequiredViewAsType(source, R.id.ll_pay_wechat, "field 'llPayWechat'", LinearLayout.class);
    // The WeChat icon is both a field and a click target, so it is found once as a plain View,
    // cast for the field, then kept for listener removal.
    view = finder.findRequiredView(source, R.id.aciv_pay_wechat, "field 'acivPayWechat' and method 'onViewClicked'");
    target.acivPayWechat = finder.castView(view, R.id.aciv_pay_wechat, "field 'acivPayWechat'", AppCompatImageView.class);
    view2131690072 = view;
    // Butter Knife's debouncing listener ignores clicks that arrive before its re-enable step has
    // run on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_pay_ali, "field 'acivPayAli' and method 'onViewClicked'");
    target.acivPayAli = finder.castView(view, R.id.aciv_pay_ali, "field 'acivPayAli'", AppCompatImageView.class);
    view2131690070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.actvPayActual = finder.findRequiredViewAsType(source, R.id.actv_pay_actual, "field 'actvPayActual'", AppCompatTextView.class);
    // The back arrow has no field and is looked up only to receive the shared click handler.
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    view2131690010 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_pay_buy, "method 'onViewClicked'");
    view2131690068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, because the target is cleared at the end
    // of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.actvPayAccount = null;
    target.actvPayAmount = null;
    target.actvPayPresented = null;
    target.llPayWechat = null;
    target.acivPayWechat = null;
    target.acivPayAli = null;
    target.actvPayActual = null;

    // Each anonymous listener captures target, so removing it breaks the views' reference back to
    // the activity.
    view2131690072.setOnClickListener(null);
    view2131690072 = null;
    view2131690070.setOnClickListener(null);
    view2131690070 = null;
    view2131690010.setOnClickListener(null);
    view2131690010 = null;
    view2131690068.setOnClickListener(null);
    view2131690068 = null;

    this.target = null;
  }
}
