/*
 * Connects an activity of type T to its views. The constructor sets the target's avatar image (a
 * CircleImageView) and name text fields and sends debounced clicks on two views to target.onClick.
 * unbind clears those fields, removes the two listeners and forgets the target.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class DeviceSharePersonActivityBinding<T extends DeviceSharePersonActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  private View shareSureView;

  public DeviceSharePersonActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.circleAvstaImg = finder.findRequiredViewAsType(source, R.id.circle_avsta_img, "field 'circleAvstaImg'", CircleImageView.class);
    target.sharedPersonName = finder.findRequiredViewAsType(source, R.id.shared_person_name, "field 'sharedPersonName'", TextView.class);
    // Both views share one handler, so onClick has to branch on the View it receives. The
    // debouncing wrapper drops repeat clicks that arrive before it re-enables.
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    shareSureView = finder.findRequiredView(source, R.id.text_share_sure, "method 'onClick'");
    shareSureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    // Calling unbind twice throws here because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleAvstaImg = null;
    target.sharedPersonName = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    shareSureView.setOnClickListener(null);
    shareSureView = null;

    target = null;
  }
}
