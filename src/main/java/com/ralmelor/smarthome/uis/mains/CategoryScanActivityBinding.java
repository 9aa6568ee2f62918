/*
 * Connects a CategoryScanActivity to its layout: it looks up the title text, the right icon, the
 * list and the back icon from source, then routes their events back to the activity. Typed
 * references go into the activity's fields. Untyped copies of each view with a listener are kept
 * here so unbind can detach the listeners later. Both icon clicks reach one onViewClicked method,
 * which has to tell them apart by the View it receives. List taps reach onHandleOnItemClick with
 * the position only. unbind is allowed once; a second call throws.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class CategoryScanActivityBinding<T extends CategoryScanActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener. The activity's typed field is nulled
   * separately.
   */
  private View rightView;

  private View listView;

  private View backView;

  public CategoryScanActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.top_aciv_right, "field 'topAcivRight' and method 'onViewClicked'");
    target.topAcivRight = finder.castView(view, R.id.top_aciv_right, "field 'topAcivRight'", AppCompatImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredView returns a plain View, so the listener below needs the AdapterView cast.
    // castView then stores the same view on the target as a ListView.
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onHandleOnItemClick'");
    target.list = finder.castView(view, R.id.list, "field 'list'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view and row id are dropped; the handler must look up the clicked item from the
        // position alone.
        target.onHandleOnItemClick(position);
      }
    });
    // The back icon has no field on the activity, so this binding's backView is the only reference
    // to it that unbind can use.
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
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
    // A null target means unbind already ran, because it clears the target last; calling it twice
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.topAcivRight = null;
    target.list = null;

    rightView.setOnClickListener(null);
    rightView = null;
    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
