/*
 * Binds a ColorsLightActivity's views through a Butter Knife Finder: eleven views are assigned to
 * activity fields, and five views (colorLightView, the two arrows and two header views) send
 * clicks to the activity's onClick through debouncing listeners. All lookups happen in the
 * constructor, which throws on the first id that is not found or view that has the wrong type.
 * unbind reverses the work: it nulls the activity's fields, removes each listener through the
 * private references kept here, and then forgets the activity. A second unbind call throws because
 * the target is already null.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.ColorLightView;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;
import com.obvifen.smarthome_app.widgets.RotatView;
import com.obvifen.smarthome_app.widgets.SunshineCircleView;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handlers of {@link ColorsLightActivity}.
 */
public class ColorsLightActivityBinder<T extends com.obvifen.smarthome_app.activities.ColorsLightActivity> implements Unbinder {
   /**
    * Set once by the constructor and cleared by unbind; its being null is the guard against
    * unbinding twice.
    */
   protected T target;

   private View viewLeftArrow;

   private View viewRightArrow;

  /**
   * Points to the same view as target.colorLightView, kept here so that unbind can detach the
   * listener after the activity's field is nulled.
   */
  private View viewSunshineLight;

  private View viewBaseTopLeft;

   private View viewBaseTopRightImg;

   /**
    * source is the object the Finder searches; the quoted descriptions are only used to build the
    * error message when a view cannot be found or cast.
    */
   public ColorsLightActivityBinder(final T target, Finder finder,
       Object source) {
     this.target = target;

     View view;
     target.sunshineCircleView = finder.findRequiredViewAsType(source, R.id.sunshine_circle, "field 'sunshineCircleView'", SunshineCircleView.class);
     target.rotatViewColor = finder.findRequiredViewAsType(source, R.id.color_rotate, "field 'rotatViewColor'", RotatView.class);
     target.rotatViewTem = finder.findRequiredViewAsType(source, R.id.color_rotate_tem, "field 'rotatViewTem'", RotatView.class);
     // findRequiredView plus castView, rather than findRequiredViewAsType, keeps the raw view in a
     // local so the listener and the private copy get the same instance as the field.
     view = finder.findRequiredView(source, R.id.sunshine_light, "field 'colorLightView' and method 'onClick'");
     target.colorLightView = finder.castView(view, R.id.sunshine_light, "field 'colorLightView'", ColorLightView.class);
     viewSunshineLight = view;
     // Debounced so that a quick double tap reaches onClick only once; the captured final target
     // keeps the activity referenced by this view until unbind removes the listener.
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     target.imgPoint = finder.findRequiredViewAsType(source, R.id.color_circle_point, "field 'imgPoint'", ImageView.class);
     view = finder.findRequiredView(source, R.id.left_arrow, "field 'leftArrow' and method 'onClick'");
     target.leftArrow = finder.castView(view, R.id.left_arrow, "field 'leftArrow'", ImageView.class);
     viewLeftArrow = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     view = finder.findRequiredView(source, R.id.right_arrow, "field 'rightArrow' and method 'onClick'");
     target.rightArrow = finder.castView(view, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
     viewRightArrow = view;
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View view) {
         target.onClick(view);
       }
     });
     // These four are field-only bindings with no listener, so unbind only has to null them. The
     // shared layout_bar_brightness id is stored here as barLayout.
     target.recyclerBottomLayout = finder.findRequiredViewAsType(source, R.id.recycler_bottom_layout, "field 'recyclerBottomLayout'", RelativeLayout.class);
     target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_bottom, "field 'recyclerView'", CleverRecyclerView.class);
     target.barLayout = finder.findRequiredViewAsType(source, R.id.layout_bar_brightness, "field 'barLayout'", RelativeLayout.class);
     target.colorBarBrightness = finder.findRequiredViewAsType(source, R.id.color_bar_brightness, "field 'colorBarBrightness'", NewPickSeekBarView.class);
     // Click-only bindings: no activity field is set, so the private field is the only reference
     // unbind can use to clear the listener.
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
     // A null target means the bindings were already cleared, and the method fails rather than
     // touching views a second time.
     T target = this.target;
     if (target == null) throw new IllegalStateException("Bindings already cleared.");

     target.sunshineCircleView = null;
     target.rotatViewColor = null;
     target.rotatViewTem = null;
     target.colorLightView = null;
     target.imgPoint = null;
     target.leftArrow = null;
     target.rightArrow = null;
     target.recyclerBottomLayout = null;
     target.recyclerView = null;
     target.barLayout = null;
     target.colorBarBrightness = null;

      // The listeners are removed as well as the fields because each anonymous listener holds the
      // activity and would otherwise keep it reachable from the view tree.
      viewSunshineLight.setOnClickListener(null);
      viewSunshineLight = null;
      viewLeftArrow.setOnClickListener(null);
      viewLeftArrow = null;
      viewRightArrow.setOnClickListener(null);
      viewRightArrow = null;
     viewBaseTopLeft.setOnClickListener(null);
     viewBaseTopLeft = null;
     viewBaseTopRightImg.setOnClickListener(null);
     viewBaseTopRightImg = null;

     // Releases the binder's own reference; after this point every unbind call throws.
     this.target = null;
   }
 }
