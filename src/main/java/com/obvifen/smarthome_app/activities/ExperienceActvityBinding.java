/*
 * Connects ExperienceActvity to its layout. The constructor finds the list and the btn_back view
 * and stores the list in the target. List item clicks pass only the position to
 * onHandleOnItemClick, and btn_back clicks go to onClick. unbind detaches both listeners, clears
 * all references and throws if it is called a second time.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

// Binds the views and handlers of ExperienceActvity.
public class ExperienceActvityBinding<T extends ExperienceActvity> implements Unbinder {
  protected T target;

  private View viewList;

  private View viewBtnBack;

  public ExperienceActvityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The same view fills the target's list field and is kept in viewList, which unbind needs in
    // order to detach the item listener.
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onHandleOnItemClick'");
    target.list = finder.castView(view, R.id.list, "field 'list'", ListView.class);
    viewList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onHandleOnItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    ((AdapterView<?>) viewList).setOnItemClickListener(null);
    viewList = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    this.target = null;
  }
}
