/*
 * Connects the main screen's views to a MainActivity instance and sends clicks on five bottom-bar
 * buttons to its onHandleClick, then undoes all of it in unbind. The constructor looks up each
 * view in source through the Butter Knife Finder and stores it into the target's field. For the
 * buttons it also keeps the view in a private field here, so unbind can detach the listener later.
 * unbind must run at most once after construction: it nulls the target's view fields, detaches
 * every click listener and drops the target, and a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;

public class MainActivityBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept here, apart from target.btnRoom, so unbind can still reach the view to remove its
   * listener after it has nulled the target's fields.
   */
  private View roomBtnView;

  private View sceneBtnView;

  private View mineBtnView;

  private View securityBtnView;

  private View serviceBtnView;

  /**
   * Each findRequired call throws if the id is absent from source or the view has another type,
   * and it puts the quoted description in the message. A throw partway leaves the earlier fields
   * and listeners in place.
   */
  public MainActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mainActivityBottomViewpager = finder.findRequiredViewAsType(source, R.id.main_activity_bottom_viewpager, "field 'mainActivityBottomViewpager'", CustomerViewpager.class);
    view = finder.findRequiredView(source, R.id.btn_room, "field 'btnRoom' and method 'onHandleClick'");
    target.btnRoom = finder.castView(view, R.id.btn_room, "field 'btnRoom'", TextView.class);
    roomBtnView = view;
    // The listener calls the captured final target, not this.target, so it keeps reaching the
    // activity until unbind removes it. The clicked view p0 is passed on so onHandleClick can tell
    // the five buttons apart, and a further click arriving before the debouncing listener
    // re-enables itself on the main thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_scene, "field 'btnScene' and method 'onHandleClick'");
    target.btnScene = finder.castView(view, R.id.btn_scene, "field 'btnScene'", TextView.class);
    sceneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine, "field 'btnMine' and method 'onHandleClick'");
    target.btnMine = finder.castView(view, R.id.btn_mine, "field 'btnMine'", TextView.class);
    mineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_security, "field 'btnSecurity' and method 'onHandleClick'");
    target.btnSecurity = finder.castView(view, R.id.btn_security, "field 'btnSecurity'", TextView.class);
    securityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_service, "field 'btnService' and method 'onHandleClick'");
    target.btnService = finder.castView(view, R.id.btn_service, "field 'btnService'", TextView.class);
    serviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    target.llBottom = finder.findRequiredViewAsType(source, R.id.main_activity_bottom_layout, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the view fields that are
    // already null.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mainActivityBottomViewpager = null;
    target.btnRoom = null;
    target.btnScene = null;
    target.btnMine = null;
    target.btnSecurity = null;
    target.btnService = null;
    target.llBottom = null;

    // Each listener holds the target, so it is removed here; left in place, it would keep the
    // activity reachable from the view.
    roomBtnView.setOnClickListener(null);
    roomBtnView = null;
    sceneBtnView.setOnClickListener(null);
    sceneBtnView = null;
    mineBtnView.setOnClickListener(null);
    mineBtnView = null;
    securityBtnView.setOnClickListener(null);
    securityBtnView = null;
    serviceBtnView.setOnClickListener(null);
    serviceBtnView = null;
    this.target = null;
  }
}
