/*
 * Wires a MessageDetailActivity's title and WebView fields and its back-button click once the
 * layout exists, and unbind later undoes that wiring in reverse.
 */
package com.ralmelor.smarthome.uis.messages;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import android.support.v7.widget.AppCompatTextView;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MessageDetailActivityUnbinder<T extends MessageDetailActivity> implements Unbinder {
  protected T target;

  private android.view.View backButton;

  public MessageDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.topActvTitle = finder.findRequiredViewAsType(source
      , R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.wvMsgDetail = finder.findRequiredViewAsType(source
      , R.id.wv_msg_detail, "field 'wvMsgDetail'", WebView.class);
    
    android.view.View view;
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backButton = view;
    // The debouncing listener forwards the click to onViewClicked; the view is kept in backButton
    // so unbind can detach this listener again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.topActvTitle = null;
    target.wvMsgDetail = null;
    
    backButton.setOnClickListener(null);
    backButton = null;

    this.target = null;
  }
}
