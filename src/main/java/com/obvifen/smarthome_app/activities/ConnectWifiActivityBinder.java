/*
 * Binds a ConnectWifiActivity's views through a Butter Knife Finder. Eight views are assigned to
 * activity fields, and four views (more, eyePassword, enterScanWifi and the header back view) send
 * clicks to the activity's onHandleClick with debouncing. The constructor throws on the first id
 * that is not found or view that does not match its declared type. unbind nulls the fields and
 * listeners it set and can run successfully only once.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handlers of {@link ConnectWifiActivity}.
 */
public class ConnectWifiActivityBinder<T extends com.obvifen.smarthome_app.activities.ConnectWifiActivity> implements Unbinder {
   /**
    * The bound activity; unbind uses its null state to refuse a second call.
    */
   protected T target;

   private View viewMore;

   private View viewEyePassword;

   private View viewEnterScanWifi;

   private View viewBaseTopLeft;

   public ConnectWifiActivityBinder(final T target, Finder finder,
       Object source) {
     this.target = target;

     View view;
     // The two EditWithDeleteText fields are bound without listeners, so only their fields need
     // clearing later.
     target.etSsid = finder.findRequiredViewAsType(source, R.id.et_ssid, "field 'etSsid'", EditWithDeleteText.class);
     // Looked up untyped first so that the same instance serves as the ImageView field, the
     // listener host and the private copy used by unbind.
     view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onHandleClick'");
     target.more = finder.castView(view, R.id.more, "field 'more'", ImageView.class);
     viewMore = view;
     // Drops rapid repeat clicks, then hands the view to onHandleClick, which receives all four
     // clickable views and must tell them apart itself.
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onHandleClick(view);
       }
     });
     target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditWithDeleteText.class);
     view = finder.findRequiredView(source, R.id.eye_password, "field 'eyePassword' and method 'onHandleClick'");
     target.eyePassword = finder.castView(view, R.id.eye_password, "field 'eyePassword'", ImageView.class);
     viewEyePassword = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onHandleClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.enter_scan_wifi, "field 'enterScanWifi' and method 'onHandleClick'");
     target.enterScanWifi = finder.castView(view, R.id.enter_scan_wifi, "field 'enterScanWifi'", RoundTextView.class);
     viewEnterScanWifi = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onHandleClick(view);
       }
     });
     // The layout, checkbox and hidden-section views are field-only bindings with no click
     // handling.
     target.llyEt = finder.findRequiredViewAsType(source, R.id.lly_et, "field 'llyEt'", LinearLayoutCompat.class);
     target.checkbox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
     target.llyIshidden = finder.findRequiredViewAsType(source, R.id.lly_ishidden, "field 'llyIshidden'", LinearLayout.class);

     // Bound for its click only, so the description mentions just the method and the activity gets
     // no field for this view.
     view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
     viewBaseTopLeft = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onHandleClick(view);
       }
     });
   }

   @Override
   public void unbind() {
     // A null target means bindings were already cleared, so the method throws instead of
     // dereferencing the nulled view fields below.
     T target = this.target;
     if (target == null) throw new IllegalStateException("Bindings already cleared.");

     target.etSsid = null;
     target.more = null;
     target.etPassword = null;
     target.eyePassword = null;
     target.enterScanWifi = null;
     target.llyEt = null;
     target.checkbox = null;
     target.llyIshidden = null;

     // Listener removal uses the private copies, because the activity's fields were nulled just
     // above and each listener still references the activity.
     viewMore.setOnClickListener(null);
     viewMore = null;
     viewEyePassword.setOnClickListener(null);
     viewEyePassword = null;
     viewEnterScanWifi.setOnClickListener(null);
     viewEnterScanWifi = null;
     viewBaseTopLeft.setOnClickListener(null);
     viewBaseTopLeft = null;

     // After this, the binder holds nothing, and further unbind calls fail.
     this.target = null;
   }
 }
