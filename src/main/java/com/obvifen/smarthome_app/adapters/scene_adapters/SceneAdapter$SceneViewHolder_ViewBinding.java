/*
 * Binds the icon, name and circular progress view of a scene item holder, and clears them on a
 * one-time unbind.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.widget.ImageView;
import android.widget.TextView;
import com.obvifen.smarthome_app.widgets.CircleProgress;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of SceneViewHolder (written from its @BindView and @OnClick).
 */
public class SceneAdapter$SceneViewHolder_ViewBinding<T extends SceneAdapter.SceneViewHolder> implements Unbinder {
  protected T target;

  public SceneAdapter$SceneViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.sceneImgIcon = finder.findRequiredViewAsType(source, R.id.scene_icon_img, "field 'sceneImgIcon'", ImageView.class);
    target.sceneName = finder.findRequiredViewAsType(source, R.id.scene_name_text, "field 'sceneName'", TextView.class);
    // The lookup casts to the app's CircleProgress widget, so the layout must place that class
    // under this id or binding throws.
    target.circularProgressbar = finder.findRequiredViewAsType(source, R.id.circle_progressbar, "field 'circularProgressbar'", CircleProgress.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when target is already null, which means a previous unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sceneImgIcon = null;
    target.sceneName = null;
    target.circularProgressbar = null;

    this.target = null;
  }
}
