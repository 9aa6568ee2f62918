/*
 * Feeds scene avatars to an AdapterView. Each position inflates or reuses an icon item and sets
 * the drawable named after its bean's avatar, falling back to a fixed image when the lookup gives
 * 0.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateBean;

import java.util.List;

/**
 * 场景图标网格：每项显示 "circle_" + sceneAvatar 的图标
 */
public class SceneIconAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<SceneTemplateBean> icons;

    /**
     * Keeps the caller's list rather than a copy, so getCount and getView read whatever it holds
     * at call time.
     */
    public SceneIconAdapter(Activity activity, List<SceneTemplateBean> icons) {
        this.inflater = activity.getLayoutInflater();
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, but the icon view is still looked up on each call
        // because no holder is cached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scene_icon_layout, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.img_scene_icon);
        // With avatar 3 the lookup name is circle_3. The code treats a result of 0 as no such
        // resource and shows scene_avatar_0 instead.
        int resId = CommonUtils.getResourceId(parent.getContext(), "circle_" + icons.get(position).getSceneAvatar());
        icon.setImageResource(resId == 0 ? R.drawable.scene_avatar_0 : resId);
        return convertView;
    }
}
