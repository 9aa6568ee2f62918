/*
 * Binds SceneReportDialog's number text, radio group and both radio buttons to views found in a
 * source, and routes OK taps to onViewClicked. The constructor does all the lookups, and unbind
 * reverses them once by nulling the four fields, removing the OK listener and clearing target.
 */
package com.ralmelor.smarthome.dialogs.scenes;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class SceneReportDialogUnbinder<T extends SceneReportDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the OK click listener.
   */
  private View okButton;

  public SceneReportDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has another type, so the layout
    // must provide all five ids.
    target.actvSceneReportNum = finder.findRequiredViewAsType(source, R.id.actv_scene_report_num, "field 'actvSceneReportNum'", AppCompatTextView.class);
    target.rgSceneReport = finder.findRequiredViewAsType(source, R.id.rg_scene_report, "field 'rgSceneReport'", RadioGroup.class);
    target.rbSceneReportSms = finder.findRequiredViewAsType(source, R.id.rb_scene_report_sms, "field 'rbSceneReportSms'", RadioButton.class);
    target.rbSceneReportCall = finder.findRequiredViewAsType(source, R.id.rb_scene_report_call, "field 'rbSceneReportCall'", RadioButton.class);
    View view;
    view = finder.findRequiredView(source, R.id.actv_scene_report_ok, "method 'onViewClicked'");
    okButton = view;
    // The debouncing listener ignores taps that follow too quickly, so one confirmation reaches
    // the listener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actvSceneReportNum = null;
    target.rgSceneReport = null;
    target.rbSceneReportSms = null;
    target.rbSceneReportCall = null;

    // Removing the listener stops a later tap from calling into a dialog whose fields are now
    // null.
    okButton.setOnClickListener(null);
    okButton = null;

    this.target = null;
  }
}
