/*
 * Lists scene tasks in a BaseAdapter. Each row shows the expression name and a drawable looked up
 * by name, with a default drawable when the lookup gives 0.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

/**
 * 可选场景列表：图标和名称
 */
public class SelectedSceneListAdpater extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<SceneTaskBean> scenes;

    /**
     * Keeps the caller's list itself, so the count and rows follow its current contents.
     */
    public SelectedSceneListAdpater(Activity activity, List<SceneTaskBean> scenes) {
        this.inflater = activity.getLayoutInflater();
        this.scenes = scenes;
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item that moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scene_choose_layout, parent, false);
        }
        // The row's text and image views are found again on every call, including for reused rows.
        SceneTaskBean scene = scenes.get(position);
        ((TextView) convertView.findViewById(R.id.actv_item_scene_choose)).setText(scene.getExpressionName());
        // For avatar 5 the name is circle_5. A result of 0 falls back to circle_scene_avatar_0, a
        // different default from the scene_avatar_0 used by SceneIconAdapter.
        int resId = CommonUtils.getResourceId(parent.getContext(), "circle_" + scene.getExpressionAvatar());
        ((ImageView) convertView.findViewById(R.id.aciv_item_scene_choose)).setImageResource(resId == 0 ? R.drawable.circle_scene_avatar_0 : resId);
        return convertView;
    }
}
