/*
 * Binds a TabFragmMine to its layout. It stores two icons and two text views in the fragment's
 * fields and attaches click listeners to nine views: the message and avatar icons plus seven row
 * entries (room, device, share, card, help, setting and about). All nine listeners call the same
 * onViewClicked method, which has to branch on the View it receives. The seven row entries have no
 * field on the fragment, so the private View fields here are the only references unbind can use to
 * detach their listeners. unbind clears the four fragment fields, removes all nine listeners, then
 * drops the target; a second call throws.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class TabFragmMineBinding<T extends TabFragmMine> implements Unbinder {
  protected T target;

  /**
   * One private View per clickable element. Each is set in the constructor and cleared in unbind
   * after its listener is removed.
   */
  private View mineMessageView;

  private View mineAvatarView;

  private View roomView;

  private View deviceView;

  private View shareView;

  private View cardView;

  private View helpView;

  private View settingView;

  private View aboutView;

  public TabFragmMineBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The message icon is both stored as an AppCompatImageView and made clickable. The description
    // lists both uses so a failed lookup names them.
    view = finder.findRequiredView(source, R.id.aciv_mine_message, "field 'acivMineMessage' and method 'onViewClicked'");
    target.acivMineMessage = finder.castView(view, R.id.aciv_mine_message, "field 'acivMineMessage'", AppCompatImageView.class);
    mineMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The avatar icon is handled the same way as the message icon: stored on the fragment and
    // wired to onViewClicked.
    view = finder.findRequiredView(source, R.id.aciv_mine_avatar, "field 'acivMineAvatar' and method 'onViewClicked'");
    target.acivMineAvatar = finder.castView(view, R.id.aciv_mine_avatar, "field 'acivMineAvatar'", AppCompatImageView.class);
    mineAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nickname and device-count text views are display-only and get no listener, so unbind
    // just nulls their fields.
    target.actvMineNickname = finder.findRequiredViewAsType(source, R.id.actv_mine_nickname, "field 'actvMineNickname'", AppCompatTextView.class);
    target.actvMineDeviceCount = finder.findRequiredViewAsType(source, R.id.actv_mine_device_count, "field 'actvMineDeviceCount'", AppCompatTextView.class);
    // From here on, each of the seven row views is looked up only to attach a listener. The
    // description names just the method, since no field receives the view.
    view = finder.findRequiredView(source, R.id.actv_mine_room, "method 'onViewClicked'");
    roomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_mine_device, "method 'onViewClicked'");
    deviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_mine_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_mine_card, "method 'onViewClicked'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_mine_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_mine_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The about entry is the last of the nine listeners. Adding another clickable row needs a
    // matching private field here and a matching pair of lines in unbind.
    view = finder.findRequiredView(source, R.id.actv_mine_about, "method 'onViewClicked'");
    aboutView = view;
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
    // Clearing target is the last step of unbind, so a null here means unbind already ran; the
    // second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.acivMineMessage = null;
    target.acivMineAvatar = null;
    target.actvMineNickname = null;
    target.actvMineDeviceCount = null;

    // The listeners capture target, so each is removed before its reference is dropped; otherwise
    // the views would keep the fragment reachable.
    mineMessageView.setOnClickListener(null);
    mineMessageView = null;
    mineAvatarView.setOnClickListener(null);
    mineAvatarView = null;
    roomView.setOnClickListener(null);
    roomView = null;
    deviceView.setOnClickListener(null);
    deviceView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    cardView.setOnClickListener(null);
    cardView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;

    this.target = null;
  }
}
