/*
 * Looks up the password-setting screen's views in `source` through ButterKnife's `Finder`, stores
 * them on the activity's fields, and wires their focus and click listeners back to the activity.
 * `unbind` reverses this in a fixed order: it nulls the activity's fields, then detaches every
 * listener, then drops `target`. Each view that gets a listener is also kept in a private field.
 * This lets `unbind` reach it after the activity's field is cleared, and covers the top-left view,
 * which has no activity field at all.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class SetPasswordActivityBinding<T extends SetPasswordActivity> implements Unbinder {
  protected T target;

  private View etCodeInputView;

  private View textGetCodeView;

  private View etPasdInputView;

  private View etShowPsdView;

  private View etClearPsdView;

  private View textCompleteView;

  private View getCodeTopLeftView;

  public SetPasswordActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is of another
    // class, and the quoted text names the field in that error. Fields assigned before such a
    // failure stay set.
    target.getCodeTopCenter = finder.findRequiredViewAsType(source, R.id.get_code_top_center, "field 'getCodeTopCenter'", TextView.class);
    target.layoutGetCodeTop = finder.findRequiredViewAsType(source, R.id.layout_get_code_top, "field 'layoutGetCodeTop'", FrameLayout.class);
    View view;
    // The code input both fills an activity field and gets a listener, so it is fetched once as a
    // plain View, cast separately, and saved in `etCodeInputView` for `unbind`.
    view = finder.findRequiredView(source, R.id.et_code_input, "field 'etCodeInput' and method 'onFourceChange'");
    target.etCodeInput = finder.castView(view, R.id.et_code_input, "field 'etCodeInput'", EditText.class);
    etCodeInputView = view;
    // Both text inputs report focus changes to the same `onFourceChange`, which must tell them
    // apart by the view it receives.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFourceChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.text_get_code, "field 'textGetCode' and method 'onClick'");
    target.textGetCode = finder.castView(view, R.id.text_get_code, "field 'textGetCode'", RoundTextView.class);
    textGetCodeView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its re-enable post runs
    // on the main thread, so a fast double tap reaches `onClick` once. All five clickable views
    // share `onClick`, so it has to branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pasd_input, "field 'etPasdInput' and method 'onFourceChange'");
    target.etPasdInput = finder.castView(view, R.id.et_pasd_input, "field 'etPasdInput'", EditText.class);
    etPasdInputView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFourceChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.et_show_psd, "field 'etShowPsd' and method 'onClick'");
    target.etShowPsd = finder.castView(view, R.id.et_show_psd, "field 'etShowPsd'", ImageView.class);
    etShowPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_clear_psd, "field 'etClearPsd' and method 'onClick'");
    target.etClearPsd = finder.castView(view, R.id.et_clear_psd, "field 'etClearPsd'", ImageView.class);
    etClearPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.text_complete, "field 'textComplete' and method 'onClick'");
    target.textComplete = finder.castView(view, R.id.text_complete, "field 'textComplete'", RoundTextView.class);
    textCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    // This view is bound only for its click handler, so `getCodeTopLeftView` is the sole reference
    // `unbind` has to it.
    view = finder.findRequiredView(source, R.id.get_code_top_left, "method 'onClick'");
    getCodeTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local once, so the null check and the clearing of the activity's fields use the
    // same reference before `this.target` is nulled at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.getCodeTopCenter = null;
    target.layoutGetCodeTop = null;
    target.etCodeInput = null;
    target.textGetCode = null;
    target.etPasdInput = null;
    target.etShowPsd = null;
    target.etClearPsd = null;
    target.textComplete = null;
    target.tvCode = null;

    // Removing the listeners releases the anonymous handlers, which capture the activity, from
    // views that may outlive it.
    etCodeInputView.setOnFocusChangeListener(null);
    etCodeInputView = null;
    textGetCodeView.setOnClickListener(null);
    textGetCodeView = null;
    etPasdInputView.setOnFocusChangeListener(null);
    etPasdInputView = null;
    etShowPsdView.setOnClickListener(null);
    etShowPsdView = null;
    etClearPsdView.setOnClickListener(null);
    etClearPsdView = null;
    textCompleteView.setOnClickListener(null);
    textCompleteView = null;
    getCodeTopLeftView.setOnClickListener(null);
    getCodeTopLeftView = null;

    // Nulling last marks the binding as cleared, so a second `unbind` fails the check above with
    // IllegalStateException.
    this.target = null;
  }
}
