/*
 * Binds the views and click handlers of an activity holding a code entry field, a resend button, a
 * finish button, a method switch and a top-left button. The constructor looks up nine views in
 * `source` by resource id and stores each in a field of `target`. It attaches a debounced listener
 * to four of them, and every listener forwards to `target.onHandleClick`, which tells the views
 * apart by id. Those four views are also kept here so that `unbind` can detach their listeners
 * later. `unbind` clears the fields and listeners and then drops `target`, so it works only once
 * per instance.
 */
package com.obvifen.smarthome_app.activities.personal;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class IndentifyBindingActivity_Binding<T extends IndentifyBindingActivity> implements Unbinder {
  /**
   * Holds the activity from construction until `unbind`; null means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Keeps the clickable views so `unbind` can remove their listeners.
   */
  private View viewTvResent;

  private View viewTvFinish;

  private View viewTvIndentifyMethod;

  /**
   * This is the only reference to the top-left view, because the activity has no field for it.
   */
  private View viewBaseTopLeft;

  public IndentifyBindingActivity_Binding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the view is absent or has
    // the wrong type.
    target.llyIndentify = finder.findRequiredViewAsType(source, R.id.lly_indentify, "field 'llyIndentify'", LinearLayout.class);
    target.tvIndentify = finder.findRequiredViewAsType(source, R.id.tv_indentify, "field 'tvIndentify'", TextView.class);
    target.tvIndentifyValue = finder.findRequiredViewAsType(source, R.id.tv_indentify_value, "field 'tvIndentifyValue'", TextView.class);
    target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The view is looked up once and reused, so the field and the click listener refer to the same
    // object.
    view = finder.findRequiredView(source, R.id.tv_resent, "field 'tvResent' and method 'onHandleClick'");
    target.tvResent = finder.castView(view, R.id.tv_resent, "field 'tvResent'", TextView.class);
    viewTvResent = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap fires `onHandleClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    target.tvWarn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onHandleClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'", RoundTextView.class);
    viewTvFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_indentify_method, "field 'tvIndentifyMethod' and method 'onHandleClick'");
    target.tvIndentifyMethod = finder.castView(view, R.id.tv_indentify_method, "field 'tvIndentifyMethod'", TextView.class);
    viewTvIndentifyMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    target.ivIndentifyLogo = finder.findRequiredViewAsType(source, R.id.iv_indentify_logo, "field 'ivIndentifyLogo'", ImageView.class);
    // This view only gets a click handler, so only the method is named.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    viewBaseTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to `unbind` fails here instead of dereferencing the views, which were set to
    // null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llyIndentify = null;
    target.tvIndentify = null;
    target.tvIndentifyValue = null;
    target.etCode = null;
    target.tvResent = null;
    target.tvWarn = null;
    target.tvFinish = null;
    target.tvIndentifyMethod = null;
    target.ivIndentifyLogo = null;

    // Removing the listeners releases the anonymous classes that capture `target`, so the views no
    // longer reach the activity.
    viewTvResent.setOnClickListener(null);
    viewTvResent = null;
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewTvIndentifyMethod.setOnClickListener(null);
    viewTvIndentifyMethod = null;
    viewBaseTopLeft.setOnClickListener(null);
    viewBaseTopLeft = null;

    this.target = null;
  }
}
