/*
 * Feeds a list of SceneBean items to a RecyclerView, with one BottomView per item.
 * onCreateViewHolder inflates the item layout, and onBindViewHolder binds it. Binding first resets
 * the view to the inactive look, then loads its avatar, name and active flag from the scene. The
 * list is kept by reference, so the adapter must be notified whenever the list changes.
 */
package com.obvifen.smarthome_app.control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.ralmelor.smarthome.beans.scenes.SceneBean;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {

    public List<SceneBean> sceneList;
    private Context context;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder comes from createBottomViewHolder.
        bindBottomViewHolder((ViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBottomViewHolder(viewGroup, i);
    }


    public MyAdapter(Context context, List<SceneBean> sceneList) {
        this.context = context;
        this.sceneList = sceneList;
    }

    public ViewHolder createBottomViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout parameters of the XML root are not applied.
        BottomView view = (BottomView)LayoutInflater.from(context).inflate(R.layout.layout_bottom_item, null);
        return new ViewHolder(view);
    }

    public void bindBottomViewHolder(final ViewHolder holder, final int position) {

        SceneBean sceneTaskBean = sceneList.get(position);

        holder.bottomView.setSceneTaskBean(sceneTaskBean);

        // A recycled view may still show the state of its previous item, so it is reset before the
        // new scene is applied.
        holder.bottomView.deactivate();

        String avatarStr = "remote_" + sceneTaskBean.getExpressionAvatar();
        // The resource name is "remote_" plus the scene's avatar, lowercased. A zero id skips the
        // image update.
        int resId = CommonUtils.getResourceId(context, avatarStr.toLowerCase());


        if (resId != 0) {
            holder.bottomView.setDrawableResId(resId);
        }
        holder.bottomView.setText(sceneTaskBean.getExpressionName());

        // The scene's isfit flag decides whether the badge is drawn bright or dimmed.
        holder.bottomView.setActive(sceneTaskBean.isfit());
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public BottomView bottomView;
        public ViewHolder(View itemView) {
            super(itemView);
            bottomView = (BottomView) itemView;
        }
    }
}
