/*
 * Binds CrashActivity: ctvCrash is stored in an activity field and also clickable, while
 * actv_crash_restart is click-only, and both send debounced clicks to onViewClicked. unbind nulls
 * the field, removes both listeners and clears the target, throwing if it is called again.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handlers of {@link CrashActivity}.
 */
public class CrashActivityBinder<T extends com.obvifen.smarthome_app.activities.CrashActivity> implements Unbinder {
   protected T target;

   /**
    * The same view as target.ctvCrash, kept so unbind can remove its listener after the activity's
    * field is nulled.
    */
   private View viewCtvCrash;

   private View viewActvCrashRestart;

   public CrashActivityBinder(final T target, Finder finder, Object source) {
     this.target = target;

     View view;
     // Untyped lookup followed by castView, so one instance becomes the CheckedTextView field, the
     // listener host and the private copy.
     view = finder.findRequiredView(source, R.id.ctv_crash, "field 'ctvCrash' and method 'onViewClicked'");
     target.ctvCrash = finder.castView(view, R.id.ctv_crash, "field 'ctvCrash'", CheckedTextView.class);
     viewCtvCrash = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onViewClicked(view);
       }
     });
     // No activity field exists for this view; viewActvCrashRestart is the only reference to it.
     view = finder.findRequiredView(source, R.id.actv_crash_restart, "method 'onViewClicked'");
     viewActvCrashRestart = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onViewClicked(view);
       }
     });
   }

   @Override
   public void unbind() {
     T target = this.target;
     // A null target means the bindings were already cleared, so repeating the call fails.
     if (target == null) throw new IllegalStateException("Bindings already cleared.");

     target.ctvCrash = null;

     // The listeners are cleared because each one captures the activity.
     viewCtvCrash.setOnClickListener(null);
     viewCtvCrash = null;
     viewActvCrashRestart.setOnClickListener(null);
     viewActvCrashRestart = null;

     this.target = null;
   }
 }
