/*
 * Binds a CurtainActivity's views through a Butter Knife Finder. Four StretchViews and a
 * GestureDetectorView become plain activity fields. Five ImageButtons are stored on the activity
 * and are also clickable, and two header views are click-only. Every click goes to the activity's
 * single onClick after debouncing. The constructor throws on the first id that is not found or
 * cast that does not match. unbind nulls the ten fields, detaches all seven listeners through
 * private references and then drops the activity, so it succeeds only once.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.GestureDetectorView;
import com.obvifen.smarthome_app.widgets.StretchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handlers of {@link CurtainActivity}.
 */
public class CurtainActivityBinder<T extends CurtainActivity> implements Unbinder {
   /**
    * The bound activity; unbind sets it to null, and that null is checked to reject a repeated
    * unbind.
    */
   protected T target;

   /**
    * Each private view field mirrors a clickable view, so unbind can still reach it once the
    * matching activity field, if there is one, has been nulled.
    */
   private View viewImgbtnCurtainBu;

   private View viewImgbtnCurtainSha;

   private View viewImgbtnCurtainOpen;

   private View viewImgbtnCurtainPause;

   private View viewImgbtnCurtainClose;

   private View viewBaseTopLeft;

   private View viewBaseTopRightImg;

   public CurtainActivityBinder(final T target, Finder finder,
       Object source) {
     this.target = target;

     View view;
     // The Sha and Bu curtain views are assigned directly with a type check and get no listener.
     target.stretchShaLeft = finder.findRequiredViewAsType(source, R.id.sha_curtain_left, "field 'stretchShaLeft'", StretchView.class);
     target.stretchShaRight = finder.findRequiredViewAsType(source, R.id.sha_curtain_right, "field 'stretchShaRight'", StretchView.class);
     target.stretchBuLeft = finder.findRequiredViewAsType(source, R.id.bu_curtain_left, "field 'stretchBuLeft'", StretchView.class);
     target.stretchBuRight = finder.findRequiredViewAsType(source, R.id.bu_curtain_right, "field 'stretchBuRight'", StretchView.class);
     // The layout id is spelled gesture_detedtor_layout, and the lookup must match that spelling
     // exactly or the constructor throws.
     target.gestureDetectorView = finder.findRequiredViewAsType(source, R.id.gesture_detedtor_layout, "field 'gestureDetectorView'", GestureDetectorView.class);
     // Looked up untyped and then cast to ImageButton, so the field, the listener and
     // viewImgbtnCurtainBu all refer to one instance.
     view = finder.findRequiredView(source, R.id.imgbtn_curtain_bu, "field 'imgBtnBu' and method 'onClick'");
     target.imgBtnBu = finder.castView(view, R.id.imgbtn_curtain_bu, "field 'imgBtnBu'", ImageButton.class);
     viewImgbtnCurtainBu = view;
     // Drops rapid repeat taps before onClick. All seven listeners call the same method, which
     // must tell the buttons apart by the view passed in.
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.imgbtn_curtain_sha, "field 'imgBtnSha' and method 'onClick'");
     target.imgBtnSha = finder.castView(view, R.id.imgbtn_curtain_sha, "field 'imgBtnSha'", ImageButton.class);
     viewImgbtnCurtainSha = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.imgbtn_curtain_open, "field 'imgBtnOpen' and method 'onClick'");
     target.imgBtnOpen = finder.castView(view, R.id.imgbtn_curtain_open, "field 'imgBtnOpen'", ImageButton.class);
     viewImgbtnCurtainOpen = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.imgbtn_curtain_pause, "field 'imgBtnPause' and method 'onClick'");
     target.imgBtnPause = finder.castView(view, R.id.imgbtn_curtain_pause, "field 'imgBtnPause'", ImageButton.class);
     viewImgbtnCurtainPause = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.imgbtn_curtain_close, "field 'imgBtnClose' and method 'onClick'");
     target.imgBtnClose = finder.castView(view, R.id.imgbtn_curtain_close, "field 'imgBtnClose'", ImageButton.class);
     viewImgbtnCurtainClose = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     // The header views are bound for clicks only, so the activity has no fields for them and the
     // private copies are their only references.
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
     // Takes the target once; a null value means unbind already ran.
     T target = this.target;
     if (target == null) throw new IllegalStateException("Bindings already cleared.");

     // Nulls the ten fields set by the constructor so the activity no longer keeps views alive.
     target.stretchShaLeft = null;
     target.stretchShaRight = null;
     target.stretchBuLeft = null;
     target.stretchBuRight = null;
     target.gestureDetectorView = null;
     target.imgBtnBu = null;
     target.imgBtnSha = null;
     target.imgBtnOpen = null;
     target.imgBtnPause = null;
     target.imgBtnClose = null;

     // Listeners are detached through the private copies because each listener captures the
     // activity and would otherwise keep it reachable from the views.
     viewImgbtnCurtainBu.setOnClickListener(null);
     viewImgbtnCurtainBu = null;
     viewImgbtnCurtainSha.setOnClickListener(null);
     viewImgbtnCurtainSha = null;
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

     // Leaves the binder empty, so any further unbind call throws.
     this.target = null;
   }
 }
