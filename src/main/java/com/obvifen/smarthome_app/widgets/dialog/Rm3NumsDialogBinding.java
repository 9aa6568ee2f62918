/*
 * Binds the number-pad dialog: a P key, a back key and the ten digit keys. The constructor finds
 * each required view in source and gives every key a debouncing listener that calls
 * target.onViewClicked. Only the P and back keys are also stored on the target as typed fields;
 * the digit keys are kept only in private fields of this binding. unbind clears the two target
 * fields, removes all twelve listeners and drops the target, and a repeated call throws
 * IllegalStateException.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class Rm3NumsDialogBinding<T extends Rm3NumsDialog> implements Unbinder {
  /**
   * Non-null only between construction and unbind, which is what the unbind guard checks.
   */
  protected T target;

  /**
   * pView and backView point to the same objects as the target's two text-view fields; they are
   * kept here so unbind can detach the listeners after clearing the target.
   */
  private View pView;

  private View backView;

  /**
   * The ten digit fields hold the keys in the order 1 to 9 and then 0, matching the lookup order
   * below; the target keeps no references to these keys.
   */
  private View digit1View;

  private View digit2View;

  private View digit3View;

  private View digit4View;

  private View digit5View;

  private View digit6View;

  private View digit7View;

  private View digit8View;

  private View digit9View;

  private View digit0View;

  public Rm3NumsDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A single local is reused for all twelve lookups, so each result is copied to its field
    // before the next lookup replaces it.
    View view;
    // The quoted text names both the field and the handler, so a missing id reports everything
    // that depended on it.
    view = finder.findRequiredView(source, R.id.actv_tv_nums_p, "field 'actvTvNumsP' and method 'onViewClicked'");
    // castView checks that the found view is an AppCompatTextView before it is stored, and fails
    // with an exception naming the field otherwise.
    target.actvTvNumsP = finder.castView(view, R.id.actv_tv_nums_p, "field 'actvTvNumsP'", AppCompatTextView.class);
    pView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every key, digits included, calls this one handler, so onViewClicked must tell the keys
        // apart by v.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_back, "field 'actvTvNumsBack' and method 'onViewClicked'");
    target.actvTvNumsBack = finder.castView(view, R.id.actv_tv_nums_back, "field 'actvTvNumsBack'", AppCompatTextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Digit keys are looked up only for click handling; their quoted text names the handler alone
    // because no target field receives them.
    view = finder.findRequiredView(source, R.id.actv_tv_nums_1, "method 'onViewClicked'");
    digit1View = view;
    // Debouncing drops rapid repeat taps, so a quick double tap on a digit key is suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_2, "method 'onViewClicked'");
    digit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_3, "method 'onViewClicked'");
    digit3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_4, "method 'onViewClicked'");
    digit4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_5, "method 'onViewClicked'");
    digit5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_6, "method 'onViewClicked'");
    digit6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_7, "method 'onViewClicked'");
    digit7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_8, "method 'onViewClicked'");
    digit8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums_9, "method 'onViewClicked'");
    digit9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The 0 key is bound last, after 9, as on a phone-style keypad; its order does not affect
    // behaviour because each key has its own listener.
    view = finder.findRequiredView(source, R.id.actv_tv_nums_0, "method 'onViewClicked'");
    digit0View = view;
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
    // A repeated unbind throws here before touching any view, since the view fields would already
    // be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only these two target fields are cleared, since the digit keys were never stored on the
    // target.
    target.actvTvNumsP = null;
    target.actvTvNumsBack = null;

    // Each listener is removed before its reference is dropped, so no key can call back into the
    // target after unbinding.
    pView.setOnClickListener(null);
    pView = null;
    backView.setOnClickListener(null);
    backView = null;
    digit1View.setOnClickListener(null);
    digit1View = null;
    digit2View.setOnClickListener(null);
    digit2View = null;
    digit3View.setOnClickListener(null);
    digit3View = null;
    digit4View.setOnClickListener(null);
    digit4View = null;
    digit5View.setOnClickListener(null);
    digit5View = null;
    digit6View.setOnClickListener(null);
    digit6View = null;
    digit7View.setOnClickListener(null);
    digit7View = null;
    digit8View.setOnClickListener(null);
    digit8View = null;
    digit9View.setOnClickListener(null);
    digit9View = null;
    digit0View.setOnClickListener(null);
    digit0View = null;

    // Cleared last, so the guard at the top of unbind fires on any later call.
    this.target = null;
  }
}
