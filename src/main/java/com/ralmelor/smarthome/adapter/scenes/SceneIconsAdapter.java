/*
 * Fills a list or grid with the scene icon choices named in a string-array resource. getItem
 * returns the icon name at a position and getItemId the position itself. getView reuses each
 * recycled row's holder through the view tag and loads a circular drawable for that name through
 * Glide.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CommonUtils;

public class SceneIconsAdapter extends BaseAdapter{

    private final Activity activity;
    private final LayoutInflater inflater;
    private final String[] icons;

    public SceneIconsAdapter(Activity activity){
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        icons = activity.getResources().getStringArray(R.array.v3_scene_icons_array);
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered, and its holder is stored as
        // the tag so later reuse skips the view lookups.
        if(convertView == null){

            convertView = inflater.inflate(R.layout.item_scene_icon_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The resource looked up is "circle_" plus the array entry. A result of 0 means no
        // drawable has that name, so scene_avatar_0 is shown instead.
        int iconRId = CommonUtils.getResourceId(activity.getApplicationContext(), "circle_" + icons[position]);
        iconRId = iconRId == 0  ? R.drawable.scene_avatar_0 : iconRId;

        Glide.with(activity).load(Integer.valueOf(iconRId)).into(holder.imgSceneIcon);
        return convertView;
    }

    static class ViewHolder{
        @BindView(R.id.img_scene_icon)
        ImageView imgSceneIcon;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
