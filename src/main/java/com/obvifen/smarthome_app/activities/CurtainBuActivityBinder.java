/*
 * Binds a CurtainBuActivity's views through a Butter Knife Finder. Two StretchViews and a
 * GestureDetectorView become activity fields with no click handling. The open, pause and close
 * buttons and the two header views are click-only: the activity gets no field for them, and their
 * debounced clicks go to its onViewClicked. unbind nulls the three fields, removes the five
 * listeners and clears the target, and a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.GestureDetectorView;
import com.obvifen.smarthome_app.widgets.StretchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handlers of {@link CurtainBuActivity}.
 */
public class CurtainBuActivityBinder<T extends com.obvifen.smarthome_app.activities.CurtainBuActivity> implements Unbinder {
   /**
    * The bound activity; being null after unbind is what makes a repeated unbind fail.
    */
   protected T target;

   /**
    * The five private view fields are the only references to the clickable views, since none of
    * them is stored on the activity.
    */
   private View viewImgbtnCurtainOpen;

   private View viewImgbtnCurtainPause;

   private View viewImgbtnCurtainClose;

   private View viewBaseTopLeft;

   private View viewBaseTopRightImg;

   public CurtainBuActivityBinder(final T target, Finder finder,
       Object source) {
     this.target = target;

     View view;
     // Typed lookups: each throws if the id is not found or the view is not a StretchView.
     target.buCurtainLeft = finder.findRequiredViewAsType(source, R.id.bu_curtain_left, "field 'buCurtainLeft'", StretchView.class);
     target.buCurtainRight = finder.findRequiredViewAsType(source, R.id.bu_curtain_right, "field 'buCurtainRight'", StretchView.class);
     // The id spelling gesture_detedtor_layout must match the layout exactly for this required
     // lookup to succeed.
     target.gestureDetectorView = finder.findRequiredViewAsType(source, R.id.gesture_detedtor_layout, "field 'gestureDetectorView'", GestureDetectorView.class);
     // The description names only the method, because this view is bound for its click alone.
     view = finder.findRequiredView(source, R.id.imgbtn_curtain_open, "method 'onViewClicked'");
     viewImgbtnCurtainOpen = view;
     // Debouncing drops rapid repeat taps. The anonymous listener captures the final target, so
     // the activity stays referenced until unbind detaches it.
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onViewClicked(view);
       }
     });
     view = finder.findRequiredView(source, R.id.imgbtn_curtain_pause, "method 'onViewClicked'");
     viewImgbtnCurtainPause = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onViewClicked(view);
       }
     });
     view = finder.findRequiredView(source, R.id.imgbtn_curtain_close, "method 'onViewClicked'");
     viewImgbtnCurtainClose = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onViewClicked(view);
       }
     });
     // The header views share onViewClicked with the curtain buttons, so the handler must branch
     // on the view it receives.
     view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
     viewBaseTopLeft = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onViewClicked(view);
       }
     });
     view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
     viewBaseTopRightImg = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onViewClicked(view);
       }
     });
   }

   @Override
   public void unbind() {
     // A null target means the bindings were already cleared, and the method throws instead of
     // clearing again.
     T target = this.target;
     if (target == null) throw new IllegalStateException("Bindings already cleared.");

     target.buCurtainLeft = null;
     target.buCurtainRight = null;
     target.gestureDetectorView = null;

     // Each listener is removed and then its private reference is nulled, so neither the views nor
     // this binder keep the activity reachable.
     viewImgbtnCurtainOpen.setOnClickListener(null);
     viewImgbtnCurtainOpen = null;
     viewImgbtnCurtainPause.setOnClickListener(null);
     viewImgbtnCurtainPause = null;
     viewImgbtnCurtainClose.setOnClickListener(null);
     viewImgbtnCurtainClose = null;
     viewBaseTopLeft.setOnClickListener(null);
     viewBaseTopLeft = null;
     viewBaseTopRightImg.setOnClickListener(null);
     viewBaseTopRightImg = null;

     // Drops the last reference; later unbind calls throw.
     this.target = null;
   }
 }
