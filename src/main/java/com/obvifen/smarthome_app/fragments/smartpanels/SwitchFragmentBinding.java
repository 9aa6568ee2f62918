/*
 * Wires a SwitchFragment to its layout. The constructor looks up six required views by id, stores
 * three of them as ImageView fields on the fragment, and routes clicks on all six to the
 * fragment's single onViewClicked handler. It also keeps its own reference to each clicked view so
 * unbind can later detach the listeners. The constructor needs the views to already exist in
 * source. unbind may run only once: a second call throws because the target has been cleared.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SwitchFragmentBinding<T extends SwitchFragment> implements Unbinder {
  protected T target;

  /**
   * These six fields keep every view that got a listener, including the three that are not stored
   * on the fragment, so unbind can reach all of them.
   */
  private View viewChannelOne;

  private View viewChannelTwo;

  private View viewChannelThree;

  private View viewChannelOpen;

  private View viewChannelPause;

  private View viewChannelClose;

  /**
   * findRequiredView fails when the id is missing from source. The quoted description names the
   * field and method that would be reported in that failure.
   */
  public SwitchFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_channel_one, "field 'ivChannelOne' and method 'onViewClicked'");
    target.ivChannelOne = finder.castView(view, R.id.iv_channel_one, "field 'ivChannelOne'", ImageView.class);
    viewChannelOne = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onViewClicked, so
    // one quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_channel_two, "field 'ivChannelTwo' and method 'onViewClicked'");
    target.ivChannelTwo = finder.castView(view, R.id.iv_channel_two, "field 'ivChannelTwo'", ImageView.class);
    viewChannelTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_channel_three, "field 'ivChannelThree' and method 'onViewClicked'");
    target.ivChannelThree = finder.castView(view, R.id.iv_channel_three, "field 'ivChannelThree'", ImageView.class);
    viewChannelThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The open, pause and close views are not kept on the fragment, only bound for clicks, so
    // their description names the method alone.
    view = finder.findRequiredView(source, R.id.iv_channel_open, "method 'onViewClicked'");
    viewChannelOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_channel_pause, "method 'onViewClicked'");
    viewChannelPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_channel_close, "method 'onViewClicked'");
    viewChannelClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying into a local makes the null check the guard against a repeat call: the last step
    // sets target to null, so a second unbind reaches the IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivChannelOne = null;
    target.ivChannelTwo = null;
    target.ivChannelThree = null;

    // Clearing each listener drops the anonymous listener's reference to the fragment, so these
    // views no longer hold it.
    viewChannelOne.setOnClickListener(null);
    viewChannelOne = null;
    viewChannelTwo.setOnClickListener(null);
    viewChannelTwo = null;
    viewChannelThree.setOnClickListener(null);
    viewChannelThree = null;
    viewChannelOpen.setOnClickListener(null);
    viewChannelOpen = null;
    viewChannelPause.setOnClickListener(null);
    viewChannelPause = null;
    viewChannelClose.setOnClickListener(null);
    viewChannelClose = null;

    this.target = null;
  }
}
