/*
 * Binds the playback screen's GL surface, control icons, title and time texts, expandable list and
 * NewPickSeekBar into a CameraPlayBackActivity. Clicks on five of these views, including the GL
 * surface itself, go to onViewClicked(View). The list and seek bar are bound without listeners, so
 * their input handling belongs to the activity. unbind() nulls the thirteen activity fields,
 * detaches the five listeners and clears target; calling it twice throws.
 */
package com.obvifen.smarthome_app.activities;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * T is bounded by CameraPlayBackActivity, so this binding works with that activity and its
 * subclasses regardless of its own class name.
 */
public class PlayBackActivityBinding<T extends CameraPlayBackActivity> implements Unbinder {
  protected T target;

  /**
   * glsvPlayBackView is the same object as target.glsvPlayBack. This private copy survives the
   * activity field being nulled, so unbind() can still reach it to remove the listener.
   */
  private View glsvPlayBackView;

  private View playPauseIconView;

  private View playBackIconView;

  private View playPauseView;

  private View playBackBigView;

  public PlayBackActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The rendering surface is itself clickable, so a tap on the video reaches onViewClicked with
    // the GL view as its argument.
    view = finder.findRequiredView(source, R.id.glsv_play_back, "field 'glsvPlayBack' and method 'onViewClicked'");
    target.glsvPlayBack = finder.castView(view, R.id.glsv_play_back, "field 'glsvPlayBack'", GLSurfaceView.class);
    glsvPlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // imgPlayIcon is display-only, unlike imgPlayPauseIcon on the next lookup, which has a
    // handler.
    target.imgPlayIcon = finder.findRequiredViewAsType(source, R.id.img_play_icon, "field 'imgPlayIcon'", ImageView.class);
    view = finder.findRequiredView(source, R.id.img_play_pause_icon, "field 'imgPlayPauseIcon' and method 'onViewClicked'");
    target.imgPlayPauseIcon = finder.castView(view, R.id.img_play_pause_icon, "field 'imgPlayPauseIcon'", ImageView.class);
    playPauseIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_play_back, "field 'imgPlayBack' and method 'onViewClicked'");
    target.imgPlayBack = finder.castView(view, R.id.img_play_back, "field 'imgPlayBack'", ImageView.class);
    playBackIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title text and its frame are plain field bindings; the activity updates them directly.
    target.tvPlayTitle = finder.findRequiredViewAsType(source, R.id.tv_play_title, "field 'tvPlayTitle'", TextView.class);
    target.flPlayBackTitle = finder.findRequiredViewAsType(source, R.id.fl_play_back_title, "field 'flPlayBackTitle'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.img_play_pause, "field 'imgPlayPause' and method 'onViewClicked'");
    target.imgPlayPause = finder.castView(view, R.id.img_play_pause, "field 'imgPlayPause'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPlayBackTime = finder.findRequiredViewAsType(source, R.id.tv_play_back_time, "field 'tvPlayBackTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.img_play_back_big, "field 'imgPlayBackBig' and method 'onViewClicked'");
    target.imgPlayBackBig = finder.castView(view, R.id.img_play_back_big, "field 'imgPlayBackBig'", ImageView.class);
    playBackBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPlayBackMenu = finder.findRequiredViewAsType(source, R.id.ll_play_back_menu, "field 'llPlayBackMenu'", LinearLayout.class);
    // The field flPlayBack is filled from the id fl_play_back_edlv. The field name and the id
    // differ, so search by the id when tracing this view in the layout.
    target.flPlayBack = finder.findRequiredViewAsType(source, R.id.fl_play_back_edlv, "field 'flPlayBack'", FrameLayout.class);
    // The expandable list and the seek bar get no listeners here. Group, child and seek handling
    // must be attached by the activity after binding.
    target.playBackEdlv = finder.findRequiredViewAsType(source, R.id.play_back_edlv, "field 'playBackEdlv'", ExpandableListView.class);
    target.npsbPlayBack = finder.findRequiredViewAsType(source, R.id.npsb_play_back, "field 'npsbPlayBack'", NewPickSeekBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind() leaves target null, so any second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.glsvPlayBack = null;
    target.imgPlayIcon = null;
    target.imgPlayPauseIcon = null;
    target.imgPlayBack = null;
    target.tvPlayTitle = null;
    target.flPlayBackTitle = null;
    target.imgPlayPause = null;
    target.tvPlayBackTime = null;
    target.imgPlayBackBig = null;
    target.llPlayBackMenu = null;
    target.flPlayBack = null;
    target.playBackEdlv = null;
    target.npsbPlayBack = null;

    // Only the five clickable views need detaching. The display-only fields were nulled above and
    // never had listeners from this class.
    glsvPlayBackView.setOnClickListener(null);
    glsvPlayBackView = null;
    playPauseIconView.setOnClickListener(null);
    playPauseIconView = null;
    playBackIconView.setOnClickListener(null);
    playBackIconView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    playBackBigView.setOnClickListener(null);
    playBackBigView = null;

    // Cleared after every release step so the guard reports a repeat call only once cleanup has
    // fully run.
    this.target = null;
  }
}
