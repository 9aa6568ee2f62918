/*
 * Binds a TabFragmScene to its layout. It stores a ViewPagerIndicator, a top container, an image
 * view and a view pager, and it wires the edit and add icons to the fragment. Both icons are
 * stored as typed fields and also send clicks to the one onViewClicked method, which must branch
 * on the View it receives. Untyped copies of the two icons are held here so that unbind can detach
 * their listeners after nulling the fragment's fields. unbind drops the target last and throws if
 * called again.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.ViewPagerIndicator;

public class TabFragmSceneBinding<T extends TabFragmScene> implements Unbinder {
  protected T target;

  private View editView;

  private View addView;

  public TabFragmSceneBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // These four views get no listeners; the fragment uses them directly through its fields.
    target.vpiScene = finder.findRequiredViewAsType(source, R.id.vpi_scene, "field 'vpiScene'", ViewPagerIndicator.class);
    target.llSceneTop = finder.findRequiredViewAsType(source, R.id.ll_scene_top, "field 'llSceneTop'", LinearLayout.class);
    target.ivSrcoll = finder.findRequiredViewAsType(source, R.id.iv_srcoll, "field 'ivSrcoll'", ImageView.class);
    target.vpScene = finder.findRequiredViewAsType(source, R.id.vp_scene, "field 'vpScene'", ViewPager.class);
    View view;
    // The edit icon is looked up once as a plain View for the listener and cast to
    // AppCompatImageView for the field. The description names both uses so a lookup failure is
    // specific.
    view = finder.findRequiredView(source, R.id.aciv_scene_edit, "field 'acivSceneEdit' and method 'onViewClicked'");
    target.acivSceneEdit = finder.castView(view, R.id.aciv_scene_edit, "field 'acivSceneEdit'", AppCompatImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The add icon follows the same lookup-then-cast pattern as the edit icon.
    view = finder.findRequiredView(source, R.id.aciv_scene_add, "field 'acivSceneAdd' and method 'onViewClicked'");
    target.acivSceneAdd = finder.castView(view, R.id.aciv_scene_add, "field 'acivSceneAdd'", AppCompatImageView.class);
    addView = view;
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
    // A null target means unbind already ran, since target is cleared last; the repeated call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpiScene = null;
    target.llSceneTop = null;
    target.ivSrcoll = null;
    target.vpScene = null;
    target.acivSceneEdit = null;
    target.acivSceneAdd = null;

    // The listeners hold target, so removing them keeps the icons from pinning the fragment after
    // unbind.
    editView.setOnClickListener(null);
    editView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
