/*
 * Lists room containers that can be added to a scene. Each row shows the container's name, its
 * room name and an icon. A click on a row reports its adapter position to the EmptyDataObserver.
 * The draggable-adapter methods refuse every drag and drop, so the list order never changes here.
 * Icons load the same way as in the result list: an avatar URL is fetched as a bitmap, with a
 * "viewid_" drawable as fallback.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import app.sync.EmptyDataObserver;
import app.sync.SceneUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;


import java.util.List;

public class SceneSupportAdapter extends RecyclerView.Adapter<SceneSupportAdapter.SupportViewHolder>
        implements View.OnClickListener, DraggableItemAdapter<SceneSupportAdapter.SupportViewHolder> {
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * Read here but never changed by this adapter.
     */
    private final List<RoomContainerBean> rooms;
    private final EmptyDataObserver listener;

    public SceneSupportAdapter(Activity activity,
                               List<RoomContainerBean> rooms,
                               EmptyDataObserver listener) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.rooms = rooms;
        this.listener = listener;
        // getItemId derives these ids from each container's id.
        setHasStableIds(true);
    }

    @Override
    public SupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_scene_support_layout, parent, false);
        return new SupportViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SupportViewHolder holder, int position) {
        RoomContainerBean roomContainerBean = rooms.get(position);
        // onClick finds the row from the clicked view, so one listener serves every row.
        holder.llItemSceneSupport.setOnClickListener(this);

        holder.actvItemSceneSupportName.setText(roomContainerBean.getContainerName());
        holder.actvItemSceneSupportAddress.setText(roomContainerBean.getRoomName());
        String avatar = roomContainerBean.getContainerAvatar();
        // For example, view id 7 gives the fallback name "viewid_7".
        String iconName = "viewid_" + roomContainerBean.getViewId();
        loadIcon(holder.acivItemSceneSupport, avatar, iconName);
    }

    @Override
    public long getItemId(int position) {
        // A numeric container id becomes the item id, for example "1024" gives 1024. An empty or
        // non-numeric id falls back to the position, for example "abc" at position 3 gives 3.
        String id = rooms.get(position).getContainerId();
        try {
            return TextUtils.isEmpty(id) ? position : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return position;
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public boolean onCheckCanStartDrag(SupportViewHolder holder, int position, int x, int y) {
        // Drops and moves are both refused, so onMoveItem has nothing to do.
        return false;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(SupportViewHolder holder, int position) {
        // No range is returned; with start and drop both refused, it is never used to limit a
        // drag.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

    }

    @Override
    public void onClick(View v) {
        // NO_POSITION, for example for a row that is being removed, is ignored so the listener
        // never gets a stale index.
        int position = SceneUtils.findAdapterPosition(v, this);
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick(position, this);
        }
    }

    /**
     * Extends the drag library's holder as the draggable adapter interface requires; ButterKnife
     * fills the fields from the view ids.
     */
    static class SupportViewHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.aciv_item_scene_support)
        AppCompatImageView acivItemSceneSupport;
        @BindView(R.id.actv_item_scene_support_name)
        AppCompatTextView actvItemSceneSupportName;
        @BindView(R.id.actv_item_scene_support_address)
        AppCompatTextView actvItemSceneSupportAddress;
        @BindView(R.id.ll_item_scene_support)
        LinearLayout llItemSceneSupport;

        SupportViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An empty avatar loads the drawable named by the lowercased iconName. Otherwise the avatar URL
     * is loaded as a bitmap, with iconName naming the fallback.
     */
    private void loadIcon(ImageView imageView, String avatar, @NonNull String iconName) {
        if (TextUtils.isEmpty(avatar)) {
            int id = CommonUtils.getResourceId(activity, iconName.toLowerCase());
            Glide.with(activity).load(id).into(imageView);
        } else {
            Glide.with(activity).load(avatar)
                    .asBitmap().into(new SupportImageTarget(iconName, imageView));
        }
    }

    /**
     * Does not call the superclass methods. It clears the current image before setting either the
     * fetched bitmap or, on failure, the drawable named by iconName instead of Glide's error
     * drawable.
     */
    private class SupportImageTarget extends BitmapImageViewTarget {
        private String iconName;
        private ImageView imageView;

        SupportImageTarget(String iconName, ImageView imageView) {
            super(imageView);
            this.iconName = iconName;
            this.imageView = imageView;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            int emptyIcon = CommonUtils.getResourceId(activity, iconName.toLowerCase());
            imageView.setImageBitmap(null);
            imageView.setImageResource(emptyIcon);
        }

        @Override
        public void onResourceReady(Bitmap resource,
                                    GlideAnimation<? super Bitmap> transition) {
            imageView.setImageDrawable(null);
            imageView.setImageBitmap(resource);
        }
    }
}
