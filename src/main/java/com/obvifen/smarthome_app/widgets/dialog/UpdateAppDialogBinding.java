/*
 * Binds the update-app dialog. The constructor stores the hint, description, cancel and affirm
 * text views on the target, and gives the cancel and affirm views debouncing listeners that call
 * target.onViewClicked. unbind clears the four fields, removes both listeners and drops the
 * target, and a second call throws.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class UpdateAppDialogBinding<T extends UpdateAppDialog> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  protected T target;

  private View cancleView;

  private View affirmView;

  public UpdateAppDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The hint and description are display-only and get fields but no listeners.
    target.tvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // One lookup serves both the typed field and the click listener, and castView checks the view
    // is a TextView.
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Cancel and affirm share this handler, so onViewClicked tells them apart by v.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_affirm, "field 'tvAffirm' and method 'onViewClicked'");
    target.tvAffirm = finder.castView(view, R.id.tv_affirm, "field 'tvAffirm'", TextView.class);
    affirmView = view;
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
    // Throws on a repeated call instead of failing on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHint = null;
    target.tvDesc = null;
    target.tvCancle = null;
    target.tvAffirm = null;

    cancleView.setOnClickListener(null);
    cancleView = null;
    affirmView.setOnClickListener(null);
    affirmView = null;

    this.target = null;
  }
}
