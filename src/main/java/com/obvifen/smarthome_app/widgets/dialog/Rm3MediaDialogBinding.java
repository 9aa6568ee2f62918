/*
 * Attaches click handling to the seven media-control views of the media dialog. The constructor
 * finds each required view in source and gives it a debouncing listener that calls
 * target.onViewClicked. None of these views is stored on the target; each is kept in a private
 * field only so unbind can detach its listener. unbind runs once: it clears all seven listeners
 * and the target, and any later call throws.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class Rm3MediaDialogBinding<T extends Rm3MediaDialog> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads it to detect a repeated call.
   */
  protected T target;

  /**
   * Like the other six view fields, it exists only so unbind can reach the view again to remove
   * its listener.
   */
  private View backwardView;

  private View playView;

  private View forwardView;

  private View prevView;

  private View pauseView;

  private View nextView;

  private View stopView;

  public Rm3MediaDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for every lookup, so each view must be copied into its own field before
    // the next lookup overwrites it.
    View view;
    // The quoted text names only the handler and appears in the error thrown when the id is
    // missing. These views get no target field.
    view = finder.findRequiredView(source, R.id.aciv_tv_media_backward, "method 'onViewClicked'");
    backwardView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a fast double tap does not send
    // the same command twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven buttons share this handler, so onViewClicked has to pick the action from v.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_media_play, "method 'onViewClicked'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_media_forward, "method 'onViewClicked'");
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_media_prev, "method 'onViewClicked'");
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_media_pause, "method 'onViewClicked'");
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_media_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_media_stop, "method 'onViewClicked'");
    stopView = view;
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
    // A second unbind throws here instead of failing on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every listener is set back to null before its reference is dropped, so no control can reach
    // the target after unbinding.
    backwardView.setOnClickListener(null);
    backwardView = null;
    playView.setOnClickListener(null);
    playView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    stopView.setOnClickListener(null);
    stopView = null;

    // Cleared last, because the null check at the top of unbind depends on it.
    this.target = null;
  }
}
