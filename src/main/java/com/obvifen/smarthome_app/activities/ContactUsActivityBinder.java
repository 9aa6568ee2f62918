/*
 * Binds ContactUsActivity: three layout views are stored in activity fields with no click
 * handling, and three more views forward clicks to the activity's onClick through debouncing
 * listeners without being stored on the activity. unbind clears the three fields, removes the
 * three listeners and then drops the target, so it can succeed only once.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handlers of {@link ContactUsActivity}.
 */
public class ContactUsActivityBinder<T extends com.obvifen.smarthome_app.activities.ContactUsActivity> implements Unbinder {
   /**
    * Cleared by unbind; its being null makes a second unbind call throw.
    */
   protected T target;

   /**
    * The three private view fields are the binder's only handles on the click-only views, since
    * the activity holds none of them.
    */
   private View viewBaseTopLeft;

   private View viewTextWebUrl;

   private View viewTextPhoneNum;

   /**
    * Throws on the first required id that is not found in source or view that has the wrong type;
    * the description strings only shape that error message.
    */
   public ContactUsActivityBinder(final T target, Finder finder,
       Object source) {
     this.target = target;

     View view;
     target.tvWechat = finder.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
     target.llPhone = finder.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
     target.llSupport = finder.findRequiredViewAsType(source, R.id.ll_support, "field 'llSupport'", LinearLayout.class);
     // Every click-only view shares onClick, so the activity has to branch on the view it
     // receives.
     view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
     viewBaseTopLeft = view;
     // Debouncing drops a fast second tap; the captured final target stays referenced by the view
     // until unbind removes the listener.
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.text_web_url, "method 'onClick'");
     viewTextWebUrl = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.text_phone_num, "method 'onClick'");
     viewTextPhoneNum = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
   }

   @Override
   public void unbind() {
     T target = this.target;
     // The local copy is checked once, and a null target means unbind already ran.
     if (target == null) throw new IllegalStateException("Bindings already cleared.");

     target.tvWechat = null;
     target.llPhone = null;
     target.llSupport = null;

     // Each listener is removed through its private reference, then that reference is nulled, so
     // the views no longer point back to the activity.
     viewBaseTopLeft.setOnClickListener(null);
     viewBaseTopLeft = null;
     viewTextWebUrl.setOnClickListener(null);
     viewTextWebUrl = null;
     viewTextPhoneNum.setOnClickListener(null);
     viewTextPhoneNum = null;

     this.target = null;
   }
 }
