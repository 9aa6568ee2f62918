/*
 * Connects an AlarmContactsActivity to its contact entry layout. The constructor fills the
 * activity's two text inputs and its finish and add buttons from source, then registers debounced
 * click listeners that all call the activity's onHandleClick. The views with listeners are also
 * kept privately so unbind can remove those listeners before it drops its hold on the activity.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class AlarmContactsActivityBinding<T extends AlarmContactsActivity> implements Unbinder {
  protected T target;

  private View tvFinishView;

  private View ivAddContactsView;

  private View baseTopLeftView;

  public AlarmContactsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The name and phone inputs get fields only and no listener, so the activity reads them
    // whenever it handles a click.
    target.tvSecurityContactName = finder.findRequiredViewAsType(source, R.id.tv_security_contact_name, "field 'tvSecurityContactName'", EditText.class);
    target.tvSecurityContactPhone = finder.findRequiredViewAsType(source, R.id.tv_security_contact_phone, "field 'tvSecurityContactPhone'", EditText.class);
    View view;
    // The finish button is both stored and clickable; a missing id or a view that is not a
    // RoundTextView throws while the binding is being built.
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onHandleClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'", RoundTextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // The add-contacts image goes to the same handler as the finish button, so onHandleClick must
    // branch on the clicked view's id.
    view = finder.findRequiredView(source, R.id.iv_add_contacts, "field 'ivAddContacts' and method 'onHandleClick'");
    target.ivAddContacts = finder.castView(view, R.id.iv_add_contacts, "field 'ivAddContacts'", ImageView.class);
    ivAddContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // The back header view is bound only for clicks and never assigned to the activity.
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
    // Calling unbind again after a successful unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSecurityContactName = null;
    target.tvSecurityContactPhone = null;
    target.tvFinish = null;
    target.ivAddContacts = null;

    // Removing each listener breaks the path from the view to the activity that the anonymous
    // listener captured through target.
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    ivAddContactsView.setOnClickListener(null);
    ivAddContactsView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
