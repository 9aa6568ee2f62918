/*
 * Shows a scene's result actions in a draggable RecyclerView list. Each row is one of four kinds,
 * checked in order: a delay, an expression with a scene avatar, a message or phone task, or a
 * device container. onBindViewHolder picks the kind and builds a two-line name through buildName.
 * It loads the icon through loadIcon, which loads a local drawable by name or fetches a bitmap
 * with a named fallback drawable. The items list belongs to the caller: drag moves and delete
 * clicks change it in place and then report to the ItemDragListener, so the owner always sees the
 * current order.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;

import app.sync.SceneUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import drag.ItemDragListener;


import java.util.List;

public class SceneResultAdapter extends RecyclerView.Adapter<SceneResultAdapter.ResultViewHolder>
        implements View.OnClickListener, DraggableItemAdapter<SceneResultAdapter.ResultViewHolder> {

    /**
     * Used for both subtitle spans in buildName.
     */
    private static final int SPAN_FLAGS = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
    
    /**
     * Filled lazily by getWarnIcon, with bounds already set, and reused for every missing-device
     * row.
     */
    private Drawable warnIcon = null;

    private final Activity activity;
    private final boolean showAddress;
    private final LayoutInflater inflater;
    /**
     * The caller's list, reordered by onMoveItem and shortened by delete clicks, not a copy.
     */
    private final List<DragItemSceneResultBean> items;
    private final ItemDragListener itemListener;
    /**
     * Resolved once here so each bind does not look the color up again.
     */
    private final int subtitleColor;

    public SceneResultAdapter(@NonNull Activity activity, boolean showAddress,
                              @NonNull List<DragItemSceneResultBean> items,
                              @NonNull ItemDragListener itemListener) {
        this.activity = activity;
        this.showAddress = showAddress;
        this.inflater = activity.getLayoutInflater();
        this.items = items;
        this.itemListener = itemListener;
        this.subtitleColor = ContextCompat.getColor(activity, R.color.value_999999);
        // Stable ids let the RecyclerView follow rows across moves. getItemId returns each item's
        // drag id, so drag ids are expected to differ within the list.
        setHasStableIds(true);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_scene_condi_result, parent, false);
        return new ResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Both click targets share this adapter as their listener; onClick tells them apart by
        // view id and finds the row from the clicked view.
        holder.llItemSceneCondiResult.setOnClickListener(this);
        holder.acivItemSceneHeaderDelete.setOnClickListener(this);

        // Holders are recycled, so the optional views and the dimmed alpha are reset first. Each
        // branch below then turns on only what its kind needs; without this reset, a previous
        // row's delete button or warning tag would remain visible.
        holder.acivItemSceneHeaderDelete.setVisibility(View.GONE);
        holder.actvItemSceneAddress.setVisibility(View.GONE);
        holder.actvItemSceneTag.setVisibility(View.GONE);
        holder.llItemSceneCondiResult.setAlpha(1f);

        ItemSceneResultBean result = items.get(position).getResultBean();
        String pending = result.getPending();
        String taskType = result.getTaskType();

        // 显示内容
        String content = "";
        String subtitle = "";
        // Only the first non-empty field decides the kind. Clearing pending in the first three
        // branches sends loadIcon down its local-drawable path, with taskType as the drawable
        // name.
        if (!TextUtils.isEmpty(pending)) {
            content = formatDelay(pending);
            holder.acivItemSceneHeaderDelete.setVisibility(View.VISIBLE);

            pending = "";
            taskType = "icon_delay";
        } else if (!TextUtils.isEmpty(result.getExpressionId())) {
            holder.acivItemSceneHeaderDelete.setVisibility(View.VISIBLE);
            content = result.getExpressionName();
            String avatar = result.getExpressionAvatar();

            pending = "";
            // An empty avatar gives "circle_scene_avatar_0"; an avatar of "scene_avatar_3" gives
            // "circle_scene_avatar_3".
            taskType = "circle_" + (TextUtils.isEmpty(avatar) ? "scene_avatar_0" : avatar);
        } else if (!TextUtils.isEmpty(taskType)) {
            // Every task type other than "message" shows the phone-call text. The icon name is the
            // type with a prefix, for example "icon_scene_message".
            boolean isMessage = TextUtils.equals("message", taskType);
            taskType = "icon_scene_" + taskType;
            content = activity.getString(
                    isMessage ? R.string.send_message : R.string.make_phone_call);
            subtitle = CommonUtils.maskPhone(result.getTaskTo());

            holder.acivItemSceneHeaderDelete.setVisibility(View.VISIBLE);
            pending = "";
        } else {
            // Device rows reuse pending as the avatar URL, so loadIcon fetches it as a bitmap and
            // falls back to the "viewid_" drawable, for example "viewid_12".
            pending = result.getContainerAvatar();
            taskType = "viewid_" + result.getViewId();
            content = result.getContainerName();
            // 传感器选中项
            ItemSceneResultSensorBean sensor = result.getResultSensor();
            if (sensor != null) {
                subtitle = sensor.getSelected();
            }

            String name = result.getRoomName();
            holder.actvItemSceneAddress.setText(name);
            // A container id of -1 takes the lack-of-device path: there is no delete button, the
            // warning tag is shown, and the row is dimmed to 0.68 alpha. Otherwise the address
            // appears only when showAddress was set in the constructor.
            if (result.getContainerId() != -1) {
                if (showAddress) {
                    holder.actvItemSceneAddress.setVisibility(View.VISIBLE);
                }
                holder.acivItemSceneHeaderDelete.setVisibility(View.VISIBLE);
            } else {
                holder.actvItemSceneTag.setVisibility(View.VISIBLE);
                holder.actvItemSceneTag.setCompoundDrawables(getWarnIcon(), null, null, null);
                holder.actvItemSceneTag.setText(R.string.lack_of_device);
                holder.llItemSceneCondiResult.setAlpha(0.68f);
            }
        }
        SpannableString spannable = buildName(content, subtitle);

        holder.actvItemSceneName.setText(spannable);

        loadIcon(holder.acivItemSceneIcon, pending, taskType);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getDragId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onCheckCanStartDrag(ResultViewHolder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ResultViewHolder holder, int position) {
        // No range is returned, and the start-drag and drop checks accept every case, so these
        // checks put no limit on which row moves where.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // The item is removed before it is inserted, so toPosition counts in the shortened list.
        // For example, moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A]. The listener is
        // called only after the list already shows the move.
        DragItemSceneResultBean item = items.remove(fromPosition);
        items.add(toPosition, item);
        itemListener.onItemMoved(fromPosition, toPosition, this);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION, for example for a row that is being removed, is ignored so no stale index
        // reaches the list.
        int position = SceneUtils.findAdapterPosition(v, this);
        if (position != RecyclerView.NO_POSITION) {
            switch (v.getId()) {
                case R.id.ll_item_scene_condi_result:
                    itemListener.onItemClick(position, this);
                    break;
                case R.id.aciv_item_scene_header_delete:
                    // The row is removed from the shared list before notifying, so the
                    // RecyclerView and the listener both see the shortened list; the listener gets
                    // the old position.
                    items.remove(position);
                    notifyItemRemoved(position);
                    itemListener.onItemChanged(position, this);
                    break;
            }
        }
    }

    /**
     * Extends the drag library's holder so rows can be dragged; ButterKnife fills the fields from
     * the listed view ids.
     */
    static class ResultViewHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.aciv_item_scene_header_delete)
        AppCompatImageView acivItemSceneHeaderDelete;
        @BindView(R.id.aciv_item_scene_icon)
        AppCompatImageView acivItemSceneIcon;
        @BindView(R.id.actv_item_scene_name)
        AppCompatTextView actvItemSceneName;
        @BindView(R.id.actv_item_scene_address)
        AppCompatTextView actvItemSceneAddress;
        @BindView(R.id.actv_item_scene_tag)
        AppCompatTextView actvItemSceneTag;
        @BindView(R.id.ll_item_scene_condi_result)
        LinearLayout llItemSceneCondiResult;

        ResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * pending is read as milliseconds and cut to whole seconds. For example, "125500" becomes 125
     * s, which gives minute "2" and second "5". Text that is not numeric, or too large for an int,
     * leaves both values at "0".
     */
    private String formatDelay(String pending) {
        String second = "0";
        String minute = "0";
        try {
            int time = Integer.parseInt(pending);
            time /= 1000;
            minute = String.valueOf(time / 60);
            second = String.valueOf(time % 60);
        } catch (NumberFormatException e) {

        }
        return activity.getString(R.string.after_delay_time, minute, second);
    }

    /**
     * An empty avatarUrl loads the drawable named by the lowercased iconName. Otherwise avatarUrl is
     * loaded as a bitmap, with iconName naming the fallback.
     */
    private void loadIcon(ImageView imageView, String avatarUrl, @NonNull String iconName) {
        if (TextUtils.isEmpty(avatarUrl)) {
            int id = CommonUtils.getResourceId(activity, iconName.toLowerCase());
            Glide.with(activity).load(id).into(imageView);
        } else {
            // A custom target replaces Glide's default handling so that a failed load shows the
            // iconName drawable.
            Glide.with(activity).load(avatarUrl).asBitmap()
                    .into(new ResultImageTarget(iconName, imageView));
        }
    }

    /**
     * Does not call the superclass methods. On failure it ignores Glide's error drawable and sets
     * the drawable named by iconName. On success it sets the bitmap directly, with no transition.
     */
    private class ResultImageTarget extends BitmapImageViewTarget {
        private String iconName;
        private ImageView imageView;

        ResultImageTarget(String iconName, ImageView imageView) {
            super(imageView);
            this.iconName = iconName;
            this.imageView = imageView;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable drawable) {
            int emptyIcon = CommonUtils.getResourceId(activity, iconName.toLowerCase());
            imageView.setImageResource(emptyIcon);
        }

        @Override
        public void onResourceReady(Bitmap resource,
                                    GlideAnimation<? super Bitmap> transition) {
            imageView.setImageBitmap(resource);
        }
    }

    // 设备丢失时的警告标记
    private Drawable getWarnIcon() {
        if (warnIcon == null) {
            warnIcon = ContextCompat.getDrawable(activity, R.drawable.icon_warn_notice_orange);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // once to the intrinsic size before the icon is cached.
            warnIcon.setBounds(0, 0, warnIcon.getIntrinsicWidth(), warnIcon.getIntrinsicHeight());
        }
        return warnIcon;
    }

    /**
     * The command goes on a second line, shown at 10 dp in subtitleColor. The span starts at
     * name.length(), so it also covers the newline. For example, "Lamp" and "On" give "Lamp\nOn",
     * with the span from 4 to 7.
     */
    private SpannableString buildName(String name, String command) {
        // A null name becomes empty so the text never reads "null" and its length can be used as
        // the span start.
        if (name == null) {
            name = "";
        }
        SpannableString spannableString;
        if (TextUtils.isEmpty(command)) {
            spannableString = new SpannableString(name);
        } else {
            String content = name + "\n" + command;

            spannableString = new SpannableString(content);
            int commandStartIndex = name.length();
            int commandEndIndex = spannableString.length();
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), commandStartIndex,
                    commandEndIndex, SPAN_FLAGS);
            spannableString.setSpan(new ForegroundColorSpan(subtitleColor), commandStartIndex,
                    commandEndIndex, SPAN_FLAGS);
        }
        return spannableString;
    }
}
