/*
 * Binds the payment-details screen's title, empty-state text and LoadMoreListView into the target
 * activity and wires its back icon to onViewClicked. unbind reverses both and then clears the
 * target, so a second call throws.
 */
package com.obvifen.smarthome_app.activities.pays;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.pullexpandlist.LoadMoreListView;

public class PayDetailsActivityUnbinder<T extends PayDetailsActivity> implements Unbinder {
  protected T target;

  private View view2131690010;

  public PayDetailsActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.actvNoDetail = finder.findRequiredViewAsType(source, R.id.actv_no_detail, "field 'actvNoDetail'", AppCompatTextView.class);
    target.lvPayDetail = finder.findRequiredViewAsType(source, R.id.lv_pay_detail, "field 'lvPayDetail'", LoadMoreListView.class);
    // Only the back icon takes a click here, and it is stored only so unbind can remove its
    // listener.
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    view2131690010 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other payment screens, this handler takes no argument, so the clicked view is
        // not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.actvNoDetail = null;
    target.lvPayDetail = null;

    view2131690010.setOnClickListener(null);
    view2131690010 = null;

    this.target = null;
  }
}
