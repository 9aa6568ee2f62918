/*
 * Lists scene templates as rows with an icon, a name and a description for a plain ListView.
 * setTemplates keeps the caller's list object itself, not a copy, and refreshes, so getCount and
 * getItem read that list directly. getView reuses row views through a ViewHolder kept in the view
 * tag and asks it to bind the template at that position.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvifen.smarthome_app.R;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 添加场景 模板适配器
 */
public class AddRecomSceneAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the count is zero before setTemplates is called.
     */
    private List<SceneTemplateBean> templates;
    private LayoutInflater inflater;

    public AddRecomSceneAdapter(Context context) {
        this.context = context;
        templates = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setTemplates(List<SceneTemplateBean> templates) {
        this.templates = templates;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A null convertView means there is no row to recycle, so one is inflated and its
            // holder is stored in the tag for reuse.
            convertView = inflater.inflate(R.layout.item_recom_secene_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_recom_add_scene_icon)
        ImageView itemRecomAddSceneIcon;
        @BindView(R.id.item_recom_add_scene_name)
        TextView itemRecomAddSceneName;
        @BindView(R.id.item_recom_add_scene_desc)
        TextView itemRecomAddSceneDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(int position) {
            // Reads through the outer adapter's getItem, so it always uses whatever templates list
            // is current.
            SceneTemplateBean bean = (SceneTemplateBean) getItem(position);
            if (bean != null) {
                String iconName = bean.getSceneAvatar();
                // The name derived from the avatar is lowercased with a fixed locale, so the
                // resource lookup does not change with the device language.
                String iconFileName = CommonUtils.getAssetName(iconName).toLowerCase(Locale.CHINA);
                int resourceId = CommonUtils.getResourceId(context, iconFileName);
                // Prefer a bundled drawable, otherwise load the avatar itself
                if (resourceId != 0) {
                    Glide.with(context).load(resourceId).into(itemRecomAddSceneIcon);
                } else {
                    Glide.with(context).load(iconName).into(itemRecomAddSceneIcon);
                }
                itemRecomAddSceneName.setText(bean.getSceneName());
                itemRecomAddSceneDesc.setText(bean.getSceneDescription());
            }
        }

    }

}
