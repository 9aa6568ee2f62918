/*
 * Binds the card-list payment screen's title bar, balance text and card ListView into the target
 * activity. Taps on the back icon, the right-hand title text and the question icon go to its
 * onViewClicked. Each clicked view is kept in a private field so unbind can detach its listener.
 * unbind then nulls the target's fields and the target itself, after which another call throws.
 */
package com.obvifen.smarthome_app.activities.pays;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class PayCardsActivityUnbinder<T extends PayCardsActivity> implements Unbinder {
  protected T target;

  private View view2131690010;

  private View view2131690012;

  private View view2131689886;

  public PayCardsActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The back icon and the right title text are both fields and click targets, so each is found
    // once, cast for the field, and kept for unbinding.
    view = finder.findRequiredView(source, R.id.top_aciv_back, "field 'topAcivBack' and method 'onViewClicked'");
    target.topAcivBack = finder.castView(view, R.id.top_aciv_back, "field 'topAcivBack'", AppCompatImageView.class);
    view2131690010 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    view = finder.findRequiredView(source, R.id.top_actv_right, "field 'topActvRight' and method 'onViewClicked'");
    target.topActvRight = finder.castView(view, R.id.top_actv_right, "field 'topActvRight'", AppCompatTextView.class);
    view2131690012 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.actvPayBalance = finder.findRequiredViewAsType(source, R.id.actv_pay_balance, "field 'actvPayBalance'", AppCompatTextView.class);
    target.lvPayCard = finder.findRequiredViewAsType(source, R.id.lv_pay_card, "field 'lvPayCard'", ListView.class);
    // The question icon has no field and is bound only for its click.
    view = finder.findRequiredView(source, R.id.aciv_pay_question, "method 'onViewClicked'");
    view2131689886 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topAcivBack = null;
    target.topActvTitle = null;
    target.topActvRight = null;
    target.actvPayBalance = null;
    target.lvPayCard = null;

    // Detaching the listeners drops their captured references to the target activity.
    view2131690010.setOnClickListener(null);
    view2131690010 = null;
    view2131690012.setOnClickListener(null);
    view2131690012 = null;
    view2131689886.setOnClickListener(null);
    view2131689886 = null;

    this.target = null;
  }
}
