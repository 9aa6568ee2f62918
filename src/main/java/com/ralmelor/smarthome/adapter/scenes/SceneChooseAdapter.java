/*
 * Shows a list of scenes as tappable rows, each with a drawable and the scene's name, and reports
 * a tap to an EmptyDataObserver as a row position. Rows use one layout, with views bound by
 * ButterKnife into ChooseViewHolder. The adapter is the click listener on every row. The list is
 * kept by reference, so its current size and contents drive every count and bind.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.sync.EmptyDataObserver;
import app.sync.SceneUtils;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;

import java.util.List;

public class SceneChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final Activity activity;
    private final LayoutInflater inflater;

    private final List<DaoSceneBean> sceneBeans;
    private final EmptyDataObserver listener;

    public SceneChooseAdapter(Activity activity, List<DaoSceneBean> sceneBeans, EmptyDataObserver listener) {
        super();
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.sceneBeans = sceneBeans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sceneBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on, but createChooseViewHolder ignores it, so every row has the same
        // layout.
        return createChooseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChooseViewHolder((ChooseViewHolder) holder, position);
    }

    public ChooseViewHolder createChooseViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so its layout params apply.
        View view = inflater.inflate(R.layout.item_scene_choose_layout, parent, false);
        return new ChooseViewHolder(view);
    }

    public void bindChooseViewHolder(final ChooseViewHolder holder, int position) {
        DaoSceneBean sceneBean = sceneBeans.get(position);
        holder.llItemSceneChoose.setOnClickListener(this);
        int image;
        String path = "circle_" + sceneBean.getExpressionAvatar();
        // The drawable name is built from the avatar and lowercased in full; for example, an
        // avatar of Sofa gives circle_sofa, and a null avatar gives circle_null.
        image = CommonUtils.getResourceId(activity, path.toLowerCase());
        // A resource id of 0 is taken to mean that no drawable matched, so the row falls back to
        // circle_scene_avatar_0.
        if (image == 0) {
            image = R.drawable.circle_scene_avatar_0;
        }

        holder.acivItemSceneChoose.setImageResource(image);
        holder.actvItemSceneChoose.setText(sceneBean.getExpressionName());
    }

    @Override
    public void onClick(View v) {
        int position = SceneUtils.findAdapterPosition(v, this);
        // A tap is forwarded only when a real position comes back; a NO_POSITION result is
        // dropped, so the listener never receives -1.
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick(position, this);
        }
    }

    static class ChooseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aciv_item_scene_choose)
        AppCompatImageView acivItemSceneChoose;
        @BindView(R.id.actv_item_scene_choose)
        AppCompatTextView actvItemSceneChoose;
        @BindView(R.id.ll_item_scene_choose)
        LinearLayout llItemSceneChoose;

        ChooseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
