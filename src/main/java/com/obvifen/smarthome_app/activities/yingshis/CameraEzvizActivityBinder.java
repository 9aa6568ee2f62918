/*
 * Connects the views of a camera screen's layout to fields of a CameraEzvizActivity and sends
 * their taps into it, using ButterKnife's Finder to look up each view by resource id within the
 * given source. The constructor does all the binding at once. Each clickable view is found, cast
 * where a field needs it, stored in the activity, kept in a private field here, and given a
 * debouncing click listener that forwards to the activity's single onViewClicked handler. Views
 * that only need a field are looked up and cast in one call and get no listener. unbind later
 * reverses all of this and may run once per binder; a second call throws.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.GridFrameLayout;

/**
 * T lets this binder fill a subclass of CameraEzvizActivity. Because another class writes the
 * activity's fields directly, those fields cannot be private in the activity.
 */
public class CameraEzvizActivityBinder<T extends CameraEzvizActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes. unbind treats a null value as the sign that
   * the bindings were already cleared.
   */
  protected T target;

  /**
   * Each private View field below holds a clickable view only so that unbind can remove its
   * listener. The activity gets its own typed references separately, and two of these views
   * (base_top_left and base_top_right_img) have no activity field at all.
   */
  private View viewIvEzvizHoriBack;

  private View viewIvEzvizHoriPlay;

  private View viewIvEzvizHoriSound;

  private View viewIvEzvizHoriGrid;

  private View viewIvEzvizHoriPlat;

  private View viewIvEzvizHoriTalk;

  private View viewIvEzvizHoriCapture;

  private View viewIvEzvizHoriRecord;

  private View viewTvEzvizHoriLevel;

  private View viewIvPlay;

  private View viewIvSound;

  private View viewIvGird;

  private View viewTvVideoLevel;

  private View viewIvScale;

  private View viewIvPlat;

  private View viewIvTalk;

  private View viewIvShot;

  private View viewIvRecord;

  private View viewTvCameraPlayBack;

  private View viewBaseTopLeft;

  private View viewBaseTopRightImg;

  /**
   * Binds eagerly. If an id is missing from source, or a view has the wrong class,
   * findRequiredView or castView throws IllegalStateException quoting the description string, so a
   * layout that lacks one of these ids fails here rather than at first use. The quoted text only
   * serves that error message.
   */
  public CameraEzvizActivityBinder(final T target, Finder finder, Object source) {
    // Kept so unbind can clear the activity's fields later. The listeners below capture the final
    // parameter rather than this field, which is why unbind must also detach them.
    this.target = target;

    View view;
    // This pattern repeats for each clickable view: find it once as a plain View, cast that same
    // instance into the typed activity field, keep the untyped reference here, then attach the
    // listener.
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_back, "field 'ivEzvizHoriBack' and method 'onViewClicked'");
    target.ivEzvizHoriBack = finder.castView(view, R.id.iv_ezviz_hori_back, "field 'ivEzvizHoriBack'", ImageView.class);
    viewIvEzvizHoriBack = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable it posts after an earlier debounced click. A fast double tap therefore reaches the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All the listeners in this constructor forward the tapped view to this same method, so
        // onViewClicked has to branch on that view, such as its id, to know which control was
        // pressed.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_play, "field 'ivEzvizHoriPlay' and method 'onViewClicked'");
    target.ivEzvizHoriPlay = finder.castView(view, R.id.iv_ezviz_hori_play, "field 'ivEzvizHoriPlay'", ImageView.class);
    viewIvEzvizHoriPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_sound, "field 'ivEzvizHoriSound' and method 'onViewClicked'");
    target.ivEzvizHoriSound = finder.castView(view, R.id.iv_ezviz_hori_sound, "field 'ivEzvizHoriSound'", ImageView.class);
    viewIvEzvizHoriSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_grid, "field 'ivEzvizHoriGrid' and method 'onViewClicked'");
    target.ivEzvizHoriGrid = finder.castView(view, R.id.iv_ezviz_hori_grid, "field 'ivEzvizHoriGrid'", ImageView.class);
    viewIvEzvizHoriGrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_plat, "field 'ivEzvizHoriPlat' and method 'onViewClicked'");
    target.ivEzvizHoriPlat = finder.castView(view, R.id.iv_ezviz_hori_plat, "field 'ivEzvizHoriPlat'", ImageView.class);
    viewIvEzvizHoriPlat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_talk, "field 'ivEzvizHoriTalk' and method 'onViewClicked'");
    target.ivEzvizHoriTalk = finder.castView(view, R.id.iv_ezviz_hori_talk, "field 'ivEzvizHoriTalk'", ImageView.class);
    viewIvEzvizHoriTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_capture, "field 'ivEzvizHoriCapture' and method 'onViewClicked'");
    target.ivEzvizHoriCapture = finder.castView(view, R.id.iv_ezviz_hori_capture, "field 'ivEzvizHoriCapture'", ImageView.class);
    viewIvEzvizHoriCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ezviz_hori_record, "field 'ivEzvizHoriRecord' and method 'onViewClicked'");
    target.ivEzvizHoriRecord = finder.castView(view, R.id.iv_ezviz_hori_record, "field 'ivEzvizHoriRecord'", ImageView.class);
    viewIvEzvizHoriRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This control is a TextView, so castView is given TextView.class. Naming ImageView here would
    // make the cast check throw at bind time.
    view = finder.findRequiredView(source, R.id.tv_ezviz_hori_level, "field 'tvEzvizHoriLevel' and method 'onViewClicked'");
    target.tvEzvizHoriLevel = finder.castView(view, R.id.tv_ezviz_hori_level, "field 'tvEzvizHoriLevel'", TextView.class);
    viewTvEzvizHoriLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that only need a reference use findRequiredViewAsType, which finds and casts in one
    // step and attaches no listener.
    target.llcEzvizHoriMenu = finder.findRequiredViewAsType(source, R.id.llc_ezviz_hori_menu, "field 'llcEzvizHoriMenu'", LinearLayoutCompat.class);
    // The layout must declare this id as a GridFrameLayout or a subclass of it, or the cast check
    // throws.
    target.gflCameraTop = finder.findRequiredViewAsType(source, R.id.gfl_camera_top, "field 'gflCameraTop'", GridFrameLayout.class);
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
    target.ivSound = finder.castView(view, R.id.iv_sound, "field 'ivSound'", ImageView.class);
    viewIvSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_gird, "field 'ivGird' and method 'onViewClicked'");
    target.ivGird = finder.castView(view, R.id.iv_gird, "field 'ivGird'", ImageView.class);
    viewIvGird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Another TextView among the clickable controls; it gets the same listener, so its taps also
    // arrive through onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_video_level, "field 'tvVideoLevel' and method 'onViewClicked'");
    target.tvVideoLevel = finder.castView(view, R.id.tv_video_level, "field 'tvVideoLevel'", TextView.class);
    viewTvVideoLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_scale, "field 'ivScale' and method 'onViewClicked'");
    target.ivScale = finder.castView(view, R.id.iv_scale, "field 'ivScale'", ImageView.class);
    viewIvScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBlurMenu = finder.findRequiredViewAsType(source, R.id.ll_blur_menu, "field 'llBlurMenu'", LinearLayout.class);
    target.spacePlat = finder.findRequiredViewAsType(source, R.id.space_plat, "field 'spacePlat'", Space.class);
    view = finder.findRequiredView(source, R.id.iv_plat, "field 'ivPlat' and method 'onViewClicked'");
    target.ivPlat = finder.castView(view, R.id.iv_plat, "field 'ivPlat'", ImageView.class);
    viewIvPlat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_talk, "field 'ivTalk' and method 'onViewClicked'");
    target.ivTalk = finder.castView(view, R.id.iv_talk, "field 'ivTalk'", ImageView.class);
    viewIvTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shot, "field 'ivShot' and method 'onViewClicked'");
    target.ivShot = finder.castView(view, R.id.iv_shot, "field 'ivShot'", ImageView.class);
    viewIvShot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = finder.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCameraBottom = finder.findRequiredViewAsType(source, R.id.ll_camera_bottom, "field 'llCameraBottom'", LinearLayout.class);
    // No cast is needed, so the result of findRequiredView goes straight into the View-typed
    // field.
    target.vCameraBottomLine = finder.findRequiredView(source, R.id.v_camera_bottom_line, "field 'vCameraBottomLine'");
    view = finder.findRequiredView(source, R.id.tv_camera_play_back, "field 'tvCameraPlayBack' and method 'onViewClicked'");
    target.tvCameraPlayBack = finder.castView(view, R.id.tv_camera_play_back, "field 'tvCameraPlayBack'", TextView.class);
    viewTvCameraPlayBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activity receives the ViewStub itself. Once inflated, a stub removes itself from the
    // hierarchy, and this field still points at the stub, not at the inflated content.
    target.vsubCameraPlat = finder.findRequiredViewAsType(source, R.id.vsub_camera_plat, "field 'vsubCameraPlat'", ViewStub.class);
    target.vsubCameraTalk = finder.findRequiredViewAsType(source, R.id.vsub_camera_talk, "field 'vsubCameraTalk'", ViewStub.class);
    target.flCameraBottom = finder.findRequiredViewAsType(source, R.id.fl_camera_bottom, "field 'flCameraBottom'", FrameLayout.class);
    // Bound for the click only: no activity field is set, and the description names just the
    // method, so a missing view is reported as a missing click target.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    viewBaseTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-only binding as the view above. The reference is kept only so unbind can remove
    // this listener.
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    viewBaseTopRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local. The null check below makes a second unbind fail fast with a
    // clear message, instead of hitting a NullPointerException on the view fields that the first
    // call already cleared.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.ivEzvizHoriBack = null;
    target.ivEzvizHoriPlay = null;
    target.ivEzvizHoriSound = null;
    target.ivEzvizHoriGrid = null;
    target.ivEzvizHoriPlat = null;
    target.ivEzvizHoriTalk = null;
    target.ivEzvizHoriCapture = null;
    target.ivEzvizHoriRecord = null;
    target.tvEzvizHoriLevel = null;
    target.llcEzvizHoriMenu = null;
    target.gflCameraTop = null;
    target.ivPlay = null;
    target.ivSound = null;
    target.ivGird = null;
    target.tvVideoLevel = null;
    target.ivScale = null;
    target.llBlurMenu = null;
    target.spacePlat = null;
    target.ivPlat = null;
    target.ivTalk = null;
    target.ivShot = null;
    target.ivRecord = null;
    target.llCameraBottom = null;
    target.vCameraBottomLine = null;
    target.tvCameraPlayBack = null;
    target.vsubCameraPlat = null;
    target.vsubCameraTalk = null;
    target.flCameraBottom = null;

    // Setting the listener to null detaches the anonymous listener that captured the activity. The
    // field is then nulled so this binder drops the view as well.
    viewIvEzvizHoriBack.setOnClickListener(null);
    viewIvEzvizHoriBack = null;
    viewIvEzvizHoriPlay.setOnClickListener(null);
    viewIvEzvizHoriPlay = null;
    viewIvEzvizHoriSound.setOnClickListener(null);
    viewIvEzvizHoriSound = null;
    viewIvEzvizHoriGrid.setOnClickListener(null);
    viewIvEzvizHoriGrid = null;
    viewIvEzvizHoriPlat.setOnClickListener(null);
    viewIvEzvizHoriPlat = null;
    viewIvEzvizHoriTalk.setOnClickListener(null);
    viewIvEzvizHoriTalk = null;
    viewIvEzvizHoriCapture.setOnClickListener(null);
    viewIvEzvizHoriCapture = null;
    viewIvEzvizHoriRecord.setOnClickListener(null);
    viewIvEzvizHoriRecord = null;
    viewTvEzvizHoriLevel.setOnClickListener(null);
    viewTvEzvizHoriLevel = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvSound.setOnClickListener(null);
    viewIvSound = null;
    viewIvGird.setOnClickListener(null);
    viewIvGird = null;
    viewTvVideoLevel.setOnClickListener(null);
    viewTvVideoLevel = null;
    viewIvScale.setOnClickListener(null);
    viewIvScale = null;
    viewIvPlat.setOnClickListener(null);
    viewIvPlat = null;
    viewIvTalk.setOnClickListener(null);
    viewIvTalk = null;
    viewIvShot.setOnClickListener(null);
    viewIvShot = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewTvCameraPlayBack.setOnClickListener(null);
    viewTvCameraPlayBack = null;
    viewBaseTopLeft.setOnClickListener(null);
    viewBaseTopLeft = null;
    viewBaseTopRightImg.setOnClickListener(null);
    viewBaseTopRightImg = null;

    // Cleared last, after every field and listener. A later call then hits the check at the top
    // and throws.
    this.target = null;
  }
}
