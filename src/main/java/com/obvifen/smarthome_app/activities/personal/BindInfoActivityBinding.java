/*
 * Attaches a BindInfoActivity's logo, toast text and bind-method views to its fields, and sends
 * taps on the bind-method view and the top-left view to onHandleClick. The two clickable views are
 * kept privately so unbind can remove their listeners after nulling the target's fields. unbind
 * then clears the target, so calling it twice throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class BindInfoActivityBinding<T extends BindInfoActivity> implements Unbinder {
  protected T target;

  private View bindMethodView;
  private View topLeftView;

  public BindInfoActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.ivBindLogo = finder.findRequiredViewAsType(source, R.id.iv_bind_logo, "field 'ivBindLogo'", ImageView.class);
    target.tvToast = finder.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    View view;
    // tvBindMethod is both a field and a click source, so the view is found once, cast into the
    // field and stored for unbind.
    view = finder.findRequiredView(source, R.id.tv_bind_method, "field 'tvBindMethod' and method 'onHandleClick'");
    target.tvBindMethod = finder.castView(view, R.id.tv_bind_method, "field 'tvBindMethod'", TextView.class);
    bindMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view0) {
        target.onHandleClick(view0);
      }
    });
    // The top-left view is bound for its click only; no target field receives it.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view0) {
        target.onHandleClick(view0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBindLogo = null;
    target.tvToast = null;
    target.tvBindMethod = null;

    bindMethodView.setOnClickListener(null);
    bindMethodView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
