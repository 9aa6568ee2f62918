/*
 * Fills six view fields of a MessageSettingActivity: three SwitchButton toggles, two TextViews and
 * a LinearLayout. Clicks on the no-disturb time text and on the top-left bar view go to its
 * onViewClicked. Those two are the only views given listeners here; the switches are bound as
 * fields alone. unbind nulls the six fields, detaches both listeners and marks the binding
 * cleared, and it throws if repeated.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;

public class MessageSettingActivityBinding<T extends MessageSettingActivity> implements Unbinder {
  protected T target;

  private View noDisturbTimeView;

  private View topLeftView;

  public MessageSettingActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // SwitchButton comes from an outside widget library. findRequiredViewAsType throws if the view
    // under this id is not of that type.
    target.msgSwitchDevices = finder.findRequiredViewAsType(source, R.id.msg_switch_devices, "field 'msgSwitchDevices'", SwitchButton.class);
    target.msgSwitchScene = finder.findRequiredViewAsType(source, R.id.msg_switch_scene, "field 'msgSwitchScene'", SwitchButton.class);
    target.msgSwitchDisturb = finder.findRequiredViewAsType(source, R.id.msg_switch_disturb, "field 'msgSwitchDisturb'", SwitchButton.class);
    target.tvNoDisturbHint = finder.findRequiredViewAsType(source, R.id.tv_no_disturb_hint, "field 'tvNoDisturbHint'", TextView.class);
    // One lookup serves both the field and the listener. findRequiredView fetches the view once,
    // castView checks that it is a TextView, and the same view is kept in noDisturbTimeView for
    // unbind.
    view = finder.findRequiredView(source, R.id.tv_no_disturb_time, "field 'tvNoDisturbTime' and method 'onViewClicked'");
    target.tvNoDisturbTime = finder.castView(view, R.id.tv_no_disturb_time, "field 'tvNoDisturbTime'", TextView.class);
    noDisturbTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llyMessageLayout = finder.findRequiredViewAsType(source, R.id.lly_message_layout, "field 'llyMessageLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.msgSwitchDevices = null;
    target.msgSwitchScene = null;
    target.msgSwitchDisturb = null;
    target.tvNoDisturbHint = null;
    target.tvNoDisturbTime = null;
    target.llyMessageLayout = null;

    // Target fields were nulled above, before the listeners are removed here; the private copies
    // keep both views reachable for this step.
    noDisturbTimeView.setOnClickListener(null);
    noDisturbTimeView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
