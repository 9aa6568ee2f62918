/*
 * Finds the required views of a ColorTemLightActivity through a Butter Knife Finder, stores them
 * in the activity's fields, and sends clicks on six views to the activity's onClick through
 * debouncing listeners. The constructor does all of the binding in one pass. It throws as soon as
 * a required id is not found or a view is not of the declared type. Every clickable view is also
 * kept in a private field of this binder so that unbind can detach its listener later. unbind
 * clears everything the constructor set and then drops the binder's own reference to the activity,
 * so it can run successfully only once.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;
import com.obvifen.smarthome_app.widgets.PendantView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handlers of {@link ColorTemLightActivity}.
 */
public class ColorTemLightActivityBinder<T extends com.obvifen.smarthome_app.activities.ColorTemLightActivity> implements Unbinder {
   /**
    * The activity that receives the views; unbind sets it to null, and that null is how a second
    * unbind call is detected.
    */
   protected T target;

   /**
    * Bound for its click only and never stored on the activity, so this field is the only handle
    * unbind has for removing its listener.
    */
   private View viewBaseTopLeft;

   /**
    * The same instance as target.textShineOpen, kept separately because unbind nulls the
    * activity's field before it detaches the listener.
    */
   private View viewTextShineOpen;

   private View viewBaseTopRightImg;

   private View viewTextShineRead;

   private View viewTextShineSleep;

   private View viewTextShineLive;

   /**
    * source is whatever the Finder searches, for example the activity itself or a root view. Each
    * description string is used only in the exception message when a lookup or cast fails.
    */
   public ColorTemLightActivityBinder(final T target, Finder finder,
       Object source) {
     this.target = target;

     // Reused for every view that needs both a field and a listener, so each block must copy it
     // into its private field before the next lookup overwrites it.
     View view;
     target.imageView = finder.findRequiredViewAsType(source, R.id.img_sunshine, "field 'imageView'", ImageView.class);
     target.pendantView = finder.findRequiredViewAsType(source, R.id.light_pendantview, "field 'pendantView'", PendantView.class);
     target.warmlayout = finder.findRequiredViewAsType(source, R.id.layout_bar_warm, "field 'warmlayout'", RelativeLayout.class);
     target.brightlayout = finder.findRequiredViewAsType(source, R.id.layout_bar_brightness, "field 'brightlayout'", RelativeLayout.class);
     target.barWarm = finder.findRequiredViewAsType(source, R.id.bar_warm, "field 'barWarm'", NewPickSeekBarView.class);
     target.barBrightness = finder.findRequiredViewAsType(source, R.id.bar_brightness, "field 'barBrightness'", NewPickSeekBarView.class);
     // Two-step lookup: findRequiredView returns the untyped view so that one instance can get the
     // listener, then castView checks that it is a TextView before assigning the field.
     view = finder.findRequiredView(source, R.id.text_shine_live, "field 'textShineLive' and method 'onClick'");
     target.textShineLive = finder.castView(view, R.id.text_shine_live, "field 'textShineLive'", TextView.class);
     viewTextShineLive = view;
     // The debouncing listener drops rapid repeat clicks before calling doClick. The anonymous
     // class captures the constructor's final target, so it keeps the activity reachable until
     // unbind removes it.
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.text_shine_sleep, "field 'textShineSleep' and method 'onClick'");
     target.textShineSleep = finder.castView(view, R.id.text_shine_sleep, "field 'textShineSleep'", TextView.class);
     viewTextShineSleep = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.text_shine_read, "field 'textShineRead' and method 'onClick'");
     target.textShineRead = finder.castView(view, R.id.text_shine_read, "field 'textShineRead'", TextView.class);
     viewTextShineRead = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.text_shine_open, "field 'textShineOpen' and method 'onClick'");
     target.textShineOpen = finder.castView(view, R.id.text_shine_open, "field 'textShineOpen'", TextView.class);
     viewTextShineOpen = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     // Plain field binding with no listener, so unbind only has to null it.
     target.lightBottomLayout = finder.findRequiredViewAsType(source, R.id.light_bottom_layout, "field 'lightBottomLayout'", FrameLayout.class);
     // The description names just the method because no activity field is assigned for this view.
     view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
     viewBaseTopLeft = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onClick'");
     viewBaseTopRightImg = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
   }

   @Override
   public void unbind() {
     // Reads the field once into a local; a null here means unbind already ran, so a repeated call
     // fails instead of silently doing nothing.
     T target = this.target;
     if (target == null) throw new IllegalStateException("Bindings already cleared.");

     // Nulling the view fields stops the activity from holding on to views after its layout has
     // been torn down.
     target.imageView = null;
     target.pendantView = null;
     target.warmlayout = null;
     target.brightlayout = null;
     target.barWarm = null;
     target.barBrightness = null;
     target.textShineLive = null;
     target.textShineSleep = null;
     target.textShineRead = null;
     target.textShineOpen = null;
     target.lightBottomLayout = null;

     // Each listener references the activity, so it is removed through the binder's private copy,
     // which is still set even though the activity's field was just nulled.
     viewTextShineLive.setOnClickListener(null);
     viewTextShineLive = null;
     viewTextShineSleep.setOnClickListener(null);
     viewTextShineSleep = null;
     viewTextShineRead.setOnClickListener(null);
     viewTextShineRead = null;
     viewTextShineOpen.setOnClickListener(null);
     viewTextShineOpen = null;
     viewBaseTopLeft.setOnClickListener(null);
     viewBaseTopLeft = null;
     viewBaseTopRightImg.setOnClickListener(null);
     viewBaseTopRightImg = null;

     // Marks this binder as used up; any later unbind call throws.
     this.target = null;
   }
 }
