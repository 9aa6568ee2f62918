/*
 * Fills a scene row holder's five view fields (a CircleProgress, an icon, the name text, an edit
 * image and the row's RelativeLayout) from the source through a ButterKnife Finder, and clears
 * them when unbind is called. The target field stays set between the two calls and is nulled last,
 * so unbind works exactly once.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.RelativeLayout;

import butterknife.internal.Finder;
import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.CircleProgress;

public class SceneHolderUnbinder<T extends SceneSceneAdapter.SceneViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required; a missing id or a view of another class fails the constructor
     * before the later fields are set.
     */
    public SceneHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.cpItemScene = finder.findRequiredViewAsType(source, R.id.cp_item_scene, "field 'cpItemScene'", CircleProgress.class);
        target.acivItemSceneIcon = finder.findRequiredViewAsType(source, R.id.aciv_item_scene_icon, "field 'acivItemSceneIcon'", AppCompatImageView.class);
        target.actvItemSceneName = finder.findRequiredViewAsType(source, R.id.actv_item_scene_name, "field 'actvItemSceneName'", AppCompatTextView.class);
        target.acivItemSceneEdit = finder.findRequiredViewAsType(source, R.id.aciv_item_scene_edit, "field 'acivItemSceneEdit'", AppCompatImageView.class);
        target.layoutItemScene = finder.findRequiredViewAsType(source, R.id.layout_item_scene, "field 'layoutItemScene'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cpItemScene = null;
        target.acivItemSceneIcon = null;
        target.actvItemSceneName = null;
        target.acivItemSceneEdit = null;
        target.layoutItemScene = null;

        this.target = null;
    }
}
