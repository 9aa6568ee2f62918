/*
 * Connects an AlarmContactListActivity to its layout. The constructor looks up each required view
 * in source through the Finder, stores it in the activity's fields, and sends clicks on three
 * views to the activity's single onHandleClick method. The private View fields hold the clickable
 * views so that unbind can detach their listeners later. unbind can succeed only once per
 * constructed binding.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class AlarmContactListActivityBinding<T extends AlarmContactListActivity> implements Unbinder {
  protected T target;

  private View tvAddContactView;

  private View baseTopLeftView;

  private View baseTopRightView;

  public AlarmContactListActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view has another type, so each id here must exist in the layout held by source.
    target.listRecycle = finder.findRequiredViewAsType(source, R.id.list_recycle, "field 'listRecycle'", RecyclerView.class);
    View view;
    // This view is both a field and a click source, so it is found once and then cast rather than
    // looked up twice.
    view = finder.findRequiredView(source, R.id.tv_add_contact, "field 'tvAddContact' and method 'onHandleClick'");
    target.tvAddContact = finder.castView(view, R.id.tv_add_contact, "field 'tvAddContact'", TextView.class);
    tvAddContactView = view;
    // Every listener forwards to the same onHandleClick, which must tell the views apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    target.viewStub = finder.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    // The header buttons have no field on the activity, so only the private reference lets unbind
    // reach them.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right, "method 'onHandleClick'");
    baseTopRightView = view;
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
    // A second call ends here, because the last step of unbind clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listRecycle = null;
    target.tvAddContact = null;
    target.viewStub = null;

    tvAddContactView.setOnClickListener(null);
    tvAddContactView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightView.setOnClickListener(null);
    baseTopRightView = null;

    this.target = null;
  }
}
