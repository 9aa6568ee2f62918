/*
 * Binds BoshengMusicActivity's player screen: title and name text, cover image, progress text and
 * seek bar, background layouts, and eight tappable images. Every tap goes to the single
 * onViewClicked method, with the tapped view as its argument. The constructor assigns the
 * activity's fields and keeps each clickable view in a private field, because the back image has
 * no field in the activity. unbind must follow the constructor exactly once. It nulls the
 * activity's fields, strips the eight listeners and clears target, so a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class BoshengMusicBinding<T extends BoshengMusicActivity> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, so unbind can still reach each view after the activity's own
   * fields are nulled.
   */
  private View viewMusicMore;

  private View viewMusicPlay;

  private View viewMusicPre;

  private View viewMusicNext;

  private View viewMusicMode;

  private View viewMusicVolume;

  private View viewMusicList;

  private View viewMusicBack;

  /**
   * Plain display views are looked up first; each lookup throws when its id is absent, so a layout
   * missing any of these views cannot finish binding.
   */
  public BoshengMusicBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvMusicTitle = finder.findRequiredViewAsType(source, R.id.tv_music_title, "field 'tvMusicTitle'", TextView.class);
    target.tvMusicName = finder.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.flMusicTop = finder.findRequiredViewAsType(source, R.id.fl_music_top, "field 'flMusicTop'", FrameLayout.class);
    target.civMusicCover = finder.findRequiredViewAsType(source, R.id.civ_music_cover, "field 'civMusicCover'", CircleImageView.class);
    // The seven control images follow one pattern. A single untyped lookup serves both the
    // ImageView cast into the activity's field and the click listener, so the field and the stored
    // view are the same instance.
    view = finder.findRequiredView(source, R.id.iv_music_more, "field 'ivMusicMore' and method 'onViewClicked'");
    target.ivMusicMore = finder.castView(view, R.id.iv_music_more, "field 'ivMusicMore'", ImageView.class);
    viewMusicMore = view;
    // The debouncing listener drops further clicks on any debounced view until a runnable it posts
    // re-enables clicks. A fast double tap on play therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_music_play, "field 'ivMusicPlay' and method 'onViewClicked'");
    target.ivMusicPlay = finder.castView(view, R.id.iv_music_play, "field 'ivMusicPlay'", ImageView.class);
    viewMusicPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_music_pre, "field 'ivMusicPre' and method 'onViewClicked'");
    target.ivMusicPre = finder.castView(view, R.id.iv_music_pre, "field 'ivMusicPre'", ImageView.class);
    viewMusicPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_music_next, "field 'ivMusicNext' and method 'onViewClicked'");
    target.ivMusicNext = finder.castView(view, R.id.iv_music_next, "field 'ivMusicNext'", ImageView.class);
    viewMusicNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_music_mode, "field 'ivMusicMode' and method 'onViewClicked'");
    target.ivMusicMode = finder.castView(view, R.id.iv_music_mode, "field 'ivMusicMode'", ImageView.class);
    viewMusicMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_music_volume, "field 'ivMusicVolume' and method 'onViewClicked'");
    target.ivMusicVolume = finder.castView(view, R.id.iv_music_volume, "field 'ivMusicVolume'", ImageView.class);
    viewMusicVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_music_list, "field 'ivMusicList' and method 'onViewClicked'");
    target.ivMusicList = finder.castView(view, R.id.iv_music_list, "field 'ivMusicList'", ImageView.class);
    viewMusicList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress text, seek bar and background layouts are bound as fields only. No seek bar
    // listener is set here, so any drag handling has to be attached by the activity.
    target.tvMusicProgress = finder.findRequiredViewAsType(source, R.id.tv_music_progress, "field 'tvMusicProgress'", TextView.class);
    target.sbMusicProgress = finder.findRequiredViewAsType(source, R.id.sb_music_progress, "field 'sbMusicProgress'", SeekBar.class);
    target.tvMusicTotal = finder.findRequiredViewAsType(source, R.id.tv_music_total, "field 'tvMusicTotal'", TextView.class);
    target.rlMusicBlurBg = finder.findRequiredViewAsType(source, R.id.rl_music_blur_bg, "field 'rlMusicBlurBg'", RelativeLayout.class);
    target.llMusicProgress = finder.findRequiredViewAsType(source, R.id.ll_music_progress, "field 'llMusicProgress'", LinearLayout.class);
    // The back image has no activity field but feeds the same onViewClicked as the player
    // controls, so that handler must also recognise this id.
    view = finder.findRequiredView(source, R.id.iv_music_back, "method 'onViewClicked'");
    viewMusicBack = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor filled is nulled, so any later use of a torn-down view in the
    // activity throws a NullPointerException instead of touching a dead layout.
    target.tvMusicTitle = null;
    target.tvMusicName = null;
    target.flMusicTop = null;
    target.civMusicCover = null;
    target.ivMusicMore = null;
    target.ivMusicPlay = null;
    target.ivMusicPre = null;
    target.ivMusicNext = null;
    target.ivMusicMode = null;
    target.ivMusicVolume = null;
    target.ivMusicList = null;
    target.tvMusicProgress = null;
    target.sbMusicProgress = null;
    target.tvMusicTotal = null;
    target.rlMusicBlurBg = null;
    target.llMusicProgress = null;

    // Eight listeners are removed, one for each stored view, matching the eight setOnClickListener
    // calls in the constructor.
    viewMusicMore.setOnClickListener(null);
    viewMusicMore = null;
    viewMusicPlay.setOnClickListener(null);
    viewMusicPlay = null;
    viewMusicPre.setOnClickListener(null);
    viewMusicPre = null;
    viewMusicNext.setOnClickListener(null);
    viewMusicNext = null;
    viewMusicMode.setOnClickListener(null);
    viewMusicMode = null;
    viewMusicVolume.setOnClickListener(null);
    viewMusicVolume = null;
    viewMusicList.setOnClickListener(null);
    viewMusicList = null;
    viewMusicBack.setOnClickListener(null);
    viewMusicBack = null;

    // Clearing target last marks the binding as used up for the guard at the top.
    this.target = null;
  }
}
