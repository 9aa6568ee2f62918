/*
 * Binds a GatewayDeviceDialog's base layout and list fields and its OK button to the dialog, and
 * clears them in unbind. The constructor needs a source that holds the layout, and unbind is
 * allowed once.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class GatewayDeviceDialogBinding<T extends GatewayDeviceDialog> implements Unbinder {
  protected T target;

  private View dialogOkView;

  public GatewayDeviceDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.llDialogBase = finder.findRequiredViewAsType(source, R.id.ll_dialog_base, "field 'llDialogBase'", LinearLayout.class);
    target.dialogList = finder.findRequiredViewAsType(source, R.id.dialog_list, "field 'dialogList'", ListView.class);
    View view;
    view = finder.findRequiredView(source, R.id.dialog_ok, "method 'onViewClicked'");
    dialogOkView = view;
    // The OK click calls onViewClicked with no argument, since this is the only view routed to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException; the target reference is the only marker of
    // bound state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llDialogBase = null;
    target.dialogList = null;

    dialogOkView.setOnClickListener(null);
    dialogOkView = null;

    this.target = null;
  }
}
