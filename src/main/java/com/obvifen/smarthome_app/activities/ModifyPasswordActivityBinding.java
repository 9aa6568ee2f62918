/*
 * Binds the password-change screen of a ModifyPasswordActivity into ten view fields. Focus changes
 * on two EditTexts go to onFourceChange. Clicks on six views (four ImageViews, the finish text and
 * the top-left bar view) go to onHandleClick. Each view that gets a listener is also kept in a
 * private field, so unbind can remove exactly the kind of listener it attached. unbind nulls all
 * ten fields, detaches the eight listeners and marks the binding cleared; calling it twice throws
 * IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class ModifyPasswordActivityBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the old-password EditText only so unbind can remove its focus listener.
   */
  private View oldPasdInputView;

  private View showPsdView;

  private View clearPsdView;

  private View newInputView;

  private View newShowView;

  private View newClearView;

  private View finishView;

  private View topLeftView;

  /**
   * A missing or wrongly typed view throws at its own lookup, after the earlier fields and
   * listeners have already been set.
   */
  public ModifyPasswordActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvOld = finder.findRequiredViewAsType(source, R.id.tv_old, "field 'tvOld'", TextView.class);
    view = finder.findRequiredView(source, R.id.et_pasd_input, "field 'etPasdInput' and method 'onFourceChange'");
    target.etPasdInput = finder.castView(view, R.id.et_pasd_input, "field 'etPasdInput'", EditText.class);
    oldPasdInputView = view;
    // Focus listeners are plain rather than debouncing, so every gain and loss of focus reaches
    // onFourceChange. p1 is true on gaining focus and false on losing it, and p0 lets the handler
    // tell the two inputs apart.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFourceChange(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.et_show_psd, "field 'etShowPsd' and method 'onHandleClick'");
    target.etShowPsd = finder.castView(view, R.id.et_show_psd, "field 'etShowPsd'", ImageView.class);
    showPsdView = view;
    // Unlike focus changes, clicks go through a debouncing listener, so a further tap arriving
    // before the listener re-enables itself is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_clear_psd, "field 'etClearPsd' and method 'onHandleClick'");
    target.etClearPsd = finder.castView(view, R.id.et_clear_psd, "field 'etClearPsd'", ImageView.class);
    clearPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    target.tvNew = finder.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    view = finder.findRequiredView(source, R.id.et_new_input, "field 'etNewInput' and method 'onFourceChange'");
    target.etNewInput = finder.castView(view, R.id.et_new_input, "field 'etNewInput'", EditText.class);
    newInputView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFourceChange(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.et_new_show, "field 'etNewShow' and method 'onHandleClick'");
    target.etNewShow = finder.castView(view, R.id.et_new_show, "field 'etNewShow'", ImageView.class);
    newShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_new_clear, "field 'etNewClear' and method 'onHandleClick'");
    target.etNewClear = finder.castView(view, R.id.et_new_clear, "field 'etNewClear'", ImageView.class);
    newClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onHandleClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    // The bar view has no activity field, so it is kept only here. It is assigned directly rather
    // than through view.
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tvPhone = null;
    target.tvOld = null;
    target.etPasdInput = null;
    target.etShowPsd = null;
    target.etClearPsd = null;
    target.tvNew = null;
    target.etNewInput = null;
    target.etNewShow = null;
    target.etNewClear = null;
    target.tvFinish = null;

    // Each view is cleared with the setter that matches the listener it got: focus for the two
    // inputs, click for the rest. Clearing the other kind would leave the attached listener, and
    // with it the target, in place.
    oldPasdInputView.setOnFocusChangeListener(null);
    oldPasdInputView = null;
    showPsdView.setOnClickListener(null);
    showPsdView = null;
    clearPsdView.setOnClickListener(null);
    clearPsdView = null;
    newInputView.setOnFocusChangeListener(null);
    newInputView = null;
    newShowView.setOnClickListener(null);
    newShowView = null;
    newClearView.setOnClickListener(null);
    newClearView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
