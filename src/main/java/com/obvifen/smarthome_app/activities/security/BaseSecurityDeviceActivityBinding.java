/*
 * Connects a BaseSecurityDeviceActivity, or any subclass that the type parameter accepts, to its
 * device detail layout. The constructor assigns the header, scroll container, battery indicator,
 * expandable list, scroll-to-top button and shadow image to the activity. It also routes clicks
 * from the scroll-to-top button and two header views into one onHandleClick. unbind reverses this
 * in two steps: it nulls the activity fields first, then detaches and forgets the three listened
 * views.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.BatteryView;
import com.obvifen.smarthome_app.widgets.SecurityScrollLayout;
import com.obvifen.smarthome_app.widgets.pullexpandlist.SExpandableListView;

public class BaseSecurityDeviceActivityBinding<T extends BaseSecurityDeviceActivity> implements Unbinder {
  protected T target;

  private View scrollToTopView;

  private View baseTopLeftView;

  private View baseTopRightImgView;

  public BaseSecurityDeviceActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the layout lacks the id or
    // holds a different view type.
    target.idSecurityTopview = finder.findRequiredViewAsType(source, R.id.id_security_topview, "field 'idSecurityTopview'", RelativeLayout.class);
    target.securityScrollLayout = finder.findRequiredViewAsType(source, R.id.security_scroll_layout, "field 'securityScrollLayout'", SecurityScrollLayout.class);
    target.battery = finder.findRequiredViewAsType(source, R.id.battery, "field 'battery'", BatteryView.class);
    // The list field is looked up under an id whose name differs from the field's, so renaming
    // either one must keep the pair matched here.
    target.idSecurityList = finder.findRequiredViewAsType(source, R.id.id_security_list_c, "field 'idSecurityList'", SExpandableListView.class);
    View view;
    // The scroll-to-top image is both a field and a click source, so one lookup serves the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.scroll_to_top, "field 'scrollToTop' and method 'onHandleClick'");
    target.scrollToTop = finder.castView(view, R.id.scroll_to_top, "field 'scrollToTop'", ImageView.class);
    scrollToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // The shadow image is stored with no listener attached.
    target.shadow = finder.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
    // Both header views share onHandleClick with the scroll button, and that handler tells them
    // apart only through the clicked view.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onHandleClick'");
    baseTopRightImgView = view;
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
    // The target is cleared at the end of unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idSecurityTopview = null;
    target.securityScrollLayout = null;
    target.battery = null;
    target.idSecurityList = null;
    target.scrollToTop = null;
    target.shadow = null;

    // Listeners are removed from the privately held views because the activity fields for the
    // header views never existed.
    scrollToTopView.setOnClickListener(null);
    scrollToTopView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;

    this.target = null;
  }
}
