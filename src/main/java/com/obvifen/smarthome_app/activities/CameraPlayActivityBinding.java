/*
 * Looks up the camera playback screen's views through a ButterKnife Finder, stores them in the
 * activity's fields, and sends clicks on seventeen views to the activity's single
 * onViewClicked(View) handler. Because every click lands in one method, that handler has to tell
 * the views apart by the View it receives. The constructor does all lookups and wiring in one
 * pass, and stops at the first missing or wrongly typed id. unbind() reverses this by nulling the
 * activity's view fields, detaching every click listener and dropping the target. It works only
 * once: a second call finds target already null and throws.
 */
package com.obvifen.smarthome_app.activities;

import android.opengl.GLSurfaceView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.zensalia.waveviews.waves.RippleWaveView;
import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CameraPlayActivityBinding<T extends CameraPlayActivity> implements Unbinder {
  /**
   * The activity being filled. unbind() sets it to null, and that null is how a repeated unbind()
   * is detected.
   */
  protected T target;

  /**
   * Each private View field keeps one clicked view so unbind() can remove its listener. Five of
   * them have no matching activity field: base_top_left, base_top_right_img, aciv_camera_back,
   * aciv_camera_amplify and tv_camera_play_back. For those five, this is the only reference the
   * binding holds.
   */
  private View lrTopView;

  private View ubTopView;

  private View monitorTopView;

  private View defTopView;

  private View takeTopView;

  private View screenTopView;

  private View lrView;

  private View ubView;

  private View monitorView;

  private View defView;

  private View screenView;

  private View takeView;

  private View baseTopLeftView;

  private View baseTopRightImgView;

  private View backView;

  private View amplifyView;

  private View playBackView;

  /**
   * target is final because every anonymous listener captures this parameter directly. Clearing
   * this.target in unbind() does not reach those captured copies, so removing the listeners is
   * what actually stops further calls into the activity. source is whatever object the Finder
   * searches for the ids.
   */
  public CameraPlayActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which is looked up, cast into the activity
    // field, saved privately and given its listener before the next lookup overwrites it.
    View view;
    // Display-only views are fetched and type-checked in one call and get no listener. A missing
    // id or a different view class makes the constructor throw, naming the field in the message.
    target.glsvCamera = finder.findRequiredViewAsType(source, R.id.glsv_camera, "field 'glsvCamera'", GLSurfaceView.class);
    target.vsubCameraRelax = finder.findRequiredViewAsType(source, R.id.vsub_camera_relax, "field 'vsubCameraRelax'", ViewStub.class);
    target.actvCameraHint = finder.findRequiredViewAsType(source, R.id.actv_camera_hint, "field 'actvCameraHint'", AppCompatTextView.class);
    // Lookup and cast are separate steps here. That lets the same View be stored typed in the
    // activity and untyped in lrTopView for later listener removal. The description names both the
    // field and the handler, so an error message points at either.
    view = finder.findRequiredView(source, R.id.aciv_camera_lr_top, "field 'acivCameraLrTop' and method 'onViewClicked'");
    target.acivCameraLrTop = finder.castView(view, R.id.aciv_camera_lr_top, "field 'acivCameraLrTop'", AppCompatImageView.class);
    lrTopView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one. That gate is shared by all such listeners, so
    // near-simultaneous taps on two different buttons produce only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_camera_ub_top, "field 'acivCameraUbTop' and method 'onViewClicked'");
    target.acivCameraUbTop = finder.castView(view, R.id.aciv_camera_ub_top, "field 'acivCameraUbTop'", AppCompatImageView.class);
    ubTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_camera_monitor_top, "field 'acivCameraMonitorTop' and method 'onViewClicked'");
    target.acivCameraMonitorTop = finder.castView(view, R.id.aciv_camera_monitor_top, "field 'acivCameraMonitorTop'", AppCompatImageView.class);
    monitorTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rtv_camera_def_top, "field 'rtvCameraDefTop' and method 'onViewClicked'");
    target.rtvCameraDefTop = finder.castView(view, R.id.rtv_camera_def_top, "field 'rtvCameraDefTop'", RoundTextView.class);
    defTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The talk icon is bound as a field but gets no click listener here, so any touch handling for
    // it has to be attached by the activity itself.
    target.acivCameraTalkTop = finder.findRequiredViewAsType(source, R.id.aciv_camera_talk_top, "field 'acivCameraTalkTop'", AppCompatImageView.class);
    view = finder.findRequiredView(source, R.id.aciv_camera_take_top, "field 'acivCameraTakeTop' and method 'onViewClicked'");
    target.acivCameraTakeTop = finder.castView(view, R.id.aciv_camera_take_top, "field 'acivCameraTakeTop'", AppCompatImageView.class);
    takeTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_camera_screen_top, "field 'acivCameraScreenTop' and method 'onViewClicked'");
    target.acivCameraScreenTop = finder.castView(view, R.id.aciv_camera_screen_top, "field 'acivCameraScreenTop'", AppCompatImageView.class);
    screenTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlCameraMenu and llCameraMenu are containers bound only as fields. Showing or hiding them is
    // left to the activity.
    target.rlCameraMenu = finder.findRequiredViewAsType(source, R.id.rl_camera_menu, "field 'rlCameraMenu'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.aciv_camera_lr, "field 'acivCameraLr' and method 'onViewClicked'");
    target.acivCameraLr = finder.castView(view, R.id.aciv_camera_lr, "field 'acivCameraLr'", AppCompatImageView.class);
    lrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_camera_ub, "field 'acivCameraUb' and method 'onViewClicked'");
    target.acivCameraUb = finder.castView(view, R.id.aciv_camera_ub, "field 'acivCameraUb'", AppCompatImageView.class);
    ubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_camera_monitor, "field 'acivCameraMonitor' and method 'onViewClicked'");
    target.acivCameraMonitor = finder.castView(view, R.id.aciv_camera_monitor, "field 'acivCameraMonitor'", AppCompatImageView.class);
    monitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rtv_camera_def, "field 'rtvCameraDef' and method 'onViewClicked'");
    target.rtvCameraDef = finder.castView(view, R.id.rtv_camera_def, "field 'rtvCameraDef'", RoundTextView.class);
    defView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCameraMenu = finder.findRequiredViewAsType(source, R.id.ll_camera_menu, "field 'llCameraMenu'", LinearLayout.class);
    // ViewStub fields keep referring to the stub object. Once a stub is inflated it removes itself
    // from the hierarchy, so the inflated layout has to be reached through the View that inflate()
    // returns, not through these fields.
    target.vsubCameraTake = finder.findRequiredViewAsType(source, R.id.vsub_camera_take, "field 'vsubCameraTake'", ViewStub.class);
    target.rwvCameraTalk = finder.findRequiredViewAsType(source, R.id.rwv_camera_talk, "field 'rwvCameraTalk'", RippleWaveView.class);
    view = finder.findRequiredView(source, R.id.aciv_camera_screen, "field 'acivCameraScreen' and method 'onViewClicked'");
    target.acivCameraScreen = finder.castView(view, R.id.aciv_camera_screen, "field 'acivCameraScreen'", AppCompatImageView.class);
    screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCameraScreen = finder.findRequiredViewAsType(source, R.id.ll_camera_screen, "field 'llCameraScreen'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.aciv_camera_take, "field 'acivCameraTake' and method 'onViewClicked'");
    target.acivCameraTake = finder.castView(view, R.id.aciv_camera_take, "field 'acivCameraTake'", AppCompatImageView.class);
    takeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCameraTake = finder.findRequiredViewAsType(source, R.id.ll_camera_take, "field 'llCameraTake'", LinearLayout.class);
    target.llCameraCenter = finder.findRequiredViewAsType(source, R.id.ll_camera_center, "field 'llCameraCenter'", LinearLayout.class);
    target.llCameraBottom = finder.findRequiredViewAsType(source, R.id.ll_camera_bottom, "field 'llCameraBottom'", LinearLayout.class);
    target.flCameraBottom = finder.findRequiredViewAsType(source, R.id.fl_camera_bottom, "field 'flCameraBottom'", FrameLayout.class);
    // The title bar's left and right views are bound by id alone, with no activity field, so
    // onViewClicked can recognise them only by the id of its argument.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    baseTopRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back, amplify and play-back views follow the same id-only pattern. Their listeners are
    // the sole link between these views and the activity.
    view = finder.findRequiredView(source, R.id.aciv_camera_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_camera_amplify, "method 'onViewClicked'");
    amplifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_camera_play_back, "method 'onViewClicked'");
    playBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The local copy shadows the field. The null check makes a second unbind() throw instead of
    // calling setOnClickListener on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity's references to every bound view, including the ones that were never
    // clickable. Code reading these fields after unbind() gets null.
    target.glsvCamera = null;
    target.vsubCameraRelax = null;
    target.actvCameraHint = null;
    target.acivCameraLrTop = null;
    target.acivCameraUbTop = null;
    target.acivCameraMonitorTop = null;
    target.rtvCameraDefTop = null;
    target.acivCameraTalkTop = null;
    target.acivCameraTakeTop = null;
    target.acivCameraScreenTop = null;
    target.rlCameraMenu = null;
    target.acivCameraLr = null;
    target.acivCameraUb = null;
    target.acivCameraMonitor = null;
    target.rtvCameraDef = null;
    target.llCameraMenu = null;
    target.vsubCameraTake = null;
    target.rwvCameraTalk = null;
    target.acivCameraScreen = null;
    target.llCameraScreen = null;
    target.acivCameraTake = null;
    target.llCameraTake = null;
    target.llCameraCenter = null;
    target.llCameraBottom = null;
    target.flCameraBottom = null;

    // Each listener is detached before its private reference is cleared, because the listener
    // holds the activity. A view still alive elsewhere could otherwise keep calling onViewClicked.
    lrTopView.setOnClickListener(null);
    lrTopView = null;
    ubTopView.setOnClickListener(null);
    ubTopView = null;
    monitorTopView.setOnClickListener(null);
    monitorTopView = null;
    defTopView.setOnClickListener(null);
    defTopView = null;
    takeTopView.setOnClickListener(null);
    takeTopView = null;
    screenTopView.setOnClickListener(null);
    screenTopView = null;
    lrView.setOnClickListener(null);
    lrView = null;
    ubView.setOnClickListener(null);
    ubView = null;
    monitorView.setOnClickListener(null);
    monitorView = null;
    defView.setOnClickListener(null);
    defView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    takeView.setOnClickListener(null);
    takeView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;
    backView.setOnClickListener(null);
    backView = null;
    amplifyView.setOnClickListener(null);
    amplifyView = null;
    playBackView.setOnClickListener(null);
    playBackView = null;

    // Cleared last, so the guard above trips only after every release step has completed. If a
    // step throws partway through, target is still set.
    this.target = null;
  }
}
