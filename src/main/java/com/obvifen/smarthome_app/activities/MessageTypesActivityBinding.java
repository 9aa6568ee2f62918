/*
 * Binds a MessageTypesActivity's bottom type bar (a LinearLayout and its TextView), its
 * RecyclerView list and its top-left bar view. Clicks on the type text and on the bar view both go
 * to onViewClicked. The constructor fills three activity fields and attaches two debouncing
 * listeners. unbind clears the three fields, detaches both listeners and throws if run again.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MessageTypesActivityBinding<T extends MessageTypesActivity> implements Unbinder {
  protected T target;

  private View btomTypeView;

  private View topLeftView;

  public MessageTypesActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.llBtomType = finder.findRequiredViewAsType(source, R.id.ll_btom_type, "field 'llBtomType'", LinearLayout.class);
    // The type text is both a field and a click source. It is found once and cast to TextView for
    // the field, and the uncast view is kept in btomTypeView for unbind.
    view = finder.findRequiredView(source, R.id.tv_btom_type, "field 'tvBtomType' and method 'onViewClicked'");
    target.tvBtomType = finder.castView(view, R.id.tv_btom_type, "field 'tvBtomType'", TextView.class);
    btomTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listRecycle = finder.findRequiredViewAsType(source, R.id.list_recycle, "field 'listRecycle'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.llBtomType = null;
    target.tvBtomType = null;
    target.listRecycle = null;

    btomTypeView.setOnClickListener(null);
    btomTypeView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
