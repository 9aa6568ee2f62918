/*
 * Shows a scene's conditions as a reorderable RecyclerView list backed by a list of drag items
 * that the caller passes in. onBindViewHolder picks a title, subtitle, icon and optional tag for
 * each condition type. loadIcon then fetches a remote avatar or a named local drawable through
 * Glide, and buildTitle styles the two-line label. Drag callbacks reorder the shared list, and
 * clicks either remove an entry or forward it; each change is reported back through
 * ItemDragListener. The list and the week table loaded at construction are the state these methods
 * share.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import butterknife.BindView;
import butterknife.ButterKnife;


import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.util.List;

import drag.ItemDragListener;
import app.sync.SceneUtils;

public class SceneCondiAdapter extends RecyclerView.Adapter<SceneCondiAdapter.CondiViewHolder> implements View.OnClickListener, DraggableItemAdapter<SceneCondiAdapter.CondiViewHolder> {

    private final Activity activity;
    private final LayoutInflater inflater;

    /**
     * The caller's own list, not a copy: onMoveItem and the delete click change it in place, so
     * the caller sees the new order and removals.
     */
    private final List<DragItemSceneCondiBean> dragItems;

    private final ItemDragListener itemListener;
    private final boolean showRoomName;
    /**
     * Resolved once here so that buildTitle can colour each subtitle span without looking the
     * colour up on every bind.
     */
    private final int textGrayColor;
    /**
     * Keyed by the numeric day values found in the day-of-week field of a cron string; formatCron
     * looks up each listed day here to find its string resource name.
     */
    private final SparseArray<WeekBean> weekBeans;

    public SceneCondiAdapter(@NonNull Activity activity, boolean showRoomName, @NonNull List<DragItemSceneCondiBean> dragItems, @NonNull ItemDragListener itemListener) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.dragItems = dragItems;
        this.itemListener = itemListener;
        this.showRoomName = showRoomName;
        textGrayColor = ContextCompat.getColor(activity, R.color.value_999999);
        weekBeans = UserSession.getWeekBeans(activity.getApplicationContext());

        // Stable ids come from getItemId, which returns each item's drag id, so those ids should
        // be unique across the list for moves and removals to animate the right rows.
        setHasStableIds(true);
    }

    @Override
    public CondiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemRoot = inflater.inflate(R.layout.item_scene_condi_result, parent, false);
        return new CondiViewHolder(itemRoot);
    }

    @Override
    public void onBindViewHolder(CondiViewHolder holder, int position){
        // The adapter is the single click listener for both views; onClick tells them apart by
        // view id and finds the row from the view itself, so no position is captured here.
        holder.llItemSceneCondiResult.setOnClickListener(this);
        holder.acivItemSceneHeaderDelete.setOnClickListener(this);

        // Holders are recycled, so the delete button, address and tag are reset to hidden and the
        // tag's drawables cleared. Only the branches below that need them turn them back on;
        // otherwise a reused row would keep the previous item's state.
        holder.acivItemSceneHeaderDelete.setVisibility(View.GONE);
        holder.actvItemSceneAddress.setVisibility(View.GONE);
        holder.actvItemSceneTag.setCompoundDrawables(null ,null ,null ,null);
        holder.actvItemSceneTag.setVisibility(View.GONE);

        DragItemSceneCondiBean condiItem = dragItems.get(position);
        final ItemSceneCondiBean condiBean = condiItem.getCondiBean();

        String conditionType = condiBean.getConditionType();
        ItemSceneCondiSensorBean conditionSensorBean = condiBean.getConditionSensor();

        // 有可能条件类型为空。这就需要从传感器的类型那里获取
        if(TextUtils.isEmpty(conditionType) && conditionSensorBean != null){
            conditionType = conditionSensorBean.getConditionType();
        }

        // Default local icon name built from the view id, for example view id 3 gives "viewid_3";
        // it is used only when no branch replaces it and no avatar URL loads.
        String iconName = "viewid_" + condiBean.getViewId();
        String title = condiBean.getContainerName();
        String subTitle = "";
        // -1 means no sensor record supplied an id; the two natural-condition branches pass
        // sensorId != -1 to setTagText as the supported flag.
        long sensorId = -1;
        String sensorAvatar = "";

        // Null is mapped to the empty string because switching on a null String throws; an empty
        // or unknown type then falls to default and is shown like the click case.
        switch (conditionType == null ? "" : conditionType){
            case "定时":
                title = activity.getString(R.string.scene_condi_timer);
                if(conditionSensorBean != null){
                    String cronscript = conditionSensorBean.getCronscript();
                    if(!TextUtils.isEmpty(cronscript)){
                        subTitle = formatCron(cronscript);
                    }
                }
                iconName = "icon_scene_timer";
                break;
            // The click case shares its body with default, so every unrecognised condition type
            // gets the once title and the once icon.
            case "点击":
            default:
                title = activity.getString(R.string.scene_condi_once);
                iconName = "icon_scene_once";
                break;
            case "自然环境":
                sensorAvatar = condiBean.getSensorAvatar();
                title = condiBean.getSensorName();
                subTitle = condiBean.getSelected();

                // 用传感信息表中的数据替换
                if(conditionSensorBean != null){
                    if(TextUtils.isEmpty(sensorAvatar)){
                        sensorAvatar = conditionSensorBean.getSensorAvatar();
                    }
                    if(TextUtils.isEmpty(title)){
                        title = conditionSensorBean.getSensorName();
                    }
                    if(TextUtils.isEmpty(subTitle)){
                        subTitle = conditionSensorBean.getSelected();
                    }
                    sensorId = conditionSensorBean.getSensorId();
                }

                // The tag shows the container name when a sensor id was found, and the unsupported
                // text in the warning colour when it was not, including when conditionSensorBean
                // is null.
                setTagText(holder.actvItemSceneTag, sensorId != -1, condiBean.getContainerName());
                break;
            case "自然现象":
                sensorAvatar = condiBean.getSensorAvatar();
                title = condiBean.getSensorName();

                // 用传感信息表中的数据替换
                if(conditionSensorBean != null){
                    if(TextUtils.isEmpty(sensorAvatar)){
                        sensorAvatar = conditionSensorBean.getSensorAvatar();
                    }
                    if(TextUtils.isEmpty(title)){
                        title = conditionSensorBean.getSensorName();
                    }
                    sensorId = conditionSensorBean.getSensorId();
                }
                setTagText(holder.actvItemSceneTag, sensorId != -1, condiBean.getContainerName());
                break;
            // Keeps the container name set before the switch as the title. Only this branch shows
            // the delete button, so only these rows can be removed by a click, and the room name
            // appears only when the adapter was built with showRoomName.
            case "条件":
                sensorAvatar = condiBean.getContainerAvatar();
                subTitle = conditionSensorBean != null ? conditionSensorBean.getSelected() : "";

                if(showRoomName){
                    holder.actvItemSceneAddress.setText(condiBean.getRoomName());
                    holder.actvItemSceneAddress.setVisibility(View.VISIBLE);
                }
                holder.acivItemSceneHeaderDelete.setVisibility(View.VISIBLE);
                break;
        }

        // loadIcon is given the avatar URL, which is empty for the timer and click cases, and the
        // resource name as the fallback.
        loadIcon(holder.acivItemSceneIcon, sensorAvatar, iconName);

        holder.actvItemSceneName.setText(buildTitle(title, subTitle));
    }

    @Override
    public long getItemId(int position) {
        return dragItems.get(position).getDragId();
    }

    @Override
    public int getItemCount() {
        return dragItems.size();
    }

    @Override
    public boolean onCheckCanStartDrag(CondiViewHolder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(CondiViewHolder holder, int position) {
        // no drag-sortable range specified
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // 拿出当前对应的dragItem
        DragItemSceneCondiBean dragItem = dragItems.remove(fromPosition);
        dragItems.add(toPosition, dragItem);

        // The listener is called only after the list already holds the new order.
        itemListener.onItemMoved(fromPosition, toPosition, this);
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time rather than at bind time, so it stays correct after
        // earlier rows move or are removed. NO_POSITION is returned for a view that has no current
        // adapter position, and such clicks are ignored.
        final int position = SceneUtils.findAdapterPosition(view, this);
        if(position == RecyclerView.NO_POSITION){
            return;
        }

        switch (view.getId()){
            case R.id.ll_item_scene_condi_result:
                itemListener.onItemClick(position, this);
                break;
            case R.id.aciv_item_scene_header_delete:
                // The list is changed before notifyItemRemoved so that getItemCount already
                // matches the removal when RecyclerView asks, and the listener is told afterwards.
                dragItems.remove(position);
                notifyItemRemoved(position);
                itemListener.onItemChanged(position, this);
                break;
        }
    }

    /**
     * Glide target for remote avatars. It keeps the local icon name so that a failed download can
     * fall back to the bundled drawable instead of leaving the view empty.
     */
    private class IconTarget extends ViewTarget<ImageView, Bitmap> {
        private String iconName;
        private ImageView imageView;

        IconTarget(String iconName, ImageView imageView){
            super(imageView);
            this.iconName = iconName;
            this.imageView = imageView;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            final int resId = CommonUtils.getResourceId(activity, iconName.toLowerCase());
            // The previous bitmap is cleared before the resource is set, so a reused view does not
            // keep another row's avatar.
            imageView.setImageBitmap(null);
            imageView.setImageResource(resId);
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // Clears any drawable left on the view before the downloaded bitmap is shown.
            imageView.setImageDrawable(null);
            imageView.setImageBitmap(resource);
        }
    }

    /**
     * With no avatar URL, the drawable resource whose name is the lowercased iconName is loaded by
     * id through Glide. Otherwise the URL is loaded as a bitmap into an IconTarget, whose
     * onLoadFailed falls back to the same local resource.
     */
    private void loadIcon(ImageView imageView, String avatarUrl, @NonNull String iconName){
        if(TextUtils.isEmpty(avatarUrl)){
            int resId = CommonUtils.getResourceId(activity, iconName.toLowerCase());
            Glide.with(activity).load(Integer.valueOf(resId)).into(imageView);
        }else{
            IconTarget iconTarget = new IconTarget(iconName, imageView);
            Glide.with(activity).load(avatarUrl).asBitmap().into(iconTarget);
        }
    }

    /**
     * INCLUSIVE_EXCLUSIVE: text inserted at a span's start takes on its style, and text inserted
     * at its end does not.
     */
    private static final int SPAN_FLAGS = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;

    /**
     * Joins the title and subtitle with a newline and shrinks and greys everything from the
     * newline onward. For example, title "Timer" and subtitle "Daily 8:30" give "Timer\nDaily
     * 8:30": start is 5, the newline's index, and end is 16, so the newline and the subtitle are
     * drawn at 10dp in the gray colour. A null title becomes "", and an empty or null subtitle
     * yields the plain title with no spans.
     */
    private SpannableString buildTitle(String title, String subTitle){
        if(title == null){
            title = "";
        }
        SpannableString spannableName;
        if(TextUtils.isEmpty(subTitle)){
            spannableName = new SpannableString(title);
        }else{
            spannableName = new SpannableString(title + "\n" + subTitle);
            int start = title.length();
            int end = spannableName.length();
            spannableName.setSpan(new AbsoluteSizeSpan(10, true), start, end ,SPAN_FLAGS);
            spannableName.setSpan(new ForegroundColorSpan(textGrayColor), start, end, SPAN_FLAGS);
        }
        return spannableName;
    }

    /**
     * Reads a space-separated cron string in which segment 1 is the minute, segment 2 the hour and
     * the second-to-last segment the day-of-week field, so it needs at least three segments. For
     * example, "0 30 8 ? * * *" gives " 8:30" prefixed with the every-day string. Minutes are not
     * padded, so minute 5 shows as "8:5".
     */
    private String formatCron(String cronscript){
        String[] cronSegments = cronscript.split(" ");
        String cronStr = " " + cronSegments[2] + ":" + cronSegments[1];

        String week = cronSegments[cronSegments.length - 2];
        // The match is on the exact text: "1,7" and "2,3,4,5,6" map to the weekend and weekday
        // strings, but a reordered list such as "7,1" goes to the day-by-day branch.
        if(week.equals("?")){
            week = activity.getString(R.string.week_only_once);
            cronStr = week + cronStr;
        }else if(week.equals("*")){
            week = activity.getString(R.string.every_day);
            cronStr = week + cronStr;
        }else if(week.equals("1,7")){
            week = activity.getString(R.string.weekend_day);
            cronStr = week + cronStr;
        }else if(week.equals("2,3,4,5,6")){
            week = activity.getString(R.string.week_day);
            cronStr = week + cronStr;
        }else{
            // Each comma-separated day must be an integer that is a key in weekBeans. Its WeekBean
            // gives a string resource name, and the resolved names are joined with single spaces.
            // For example, "2,4" gives the two day names followed by " 8:30".
            String[] days = week.split(",");
            int i = 0;
            String weekNames = "";
            for (String d : days) {
                WeekBean weekBean = weekBeans.get(Integer.valueOf(d), null);

                int dayId = CommonUtils.getResourceId(activity, weekBean.getTextName(), "string");
                weekNames += ((i == 0 ? "" : " ") + activity.getString(dayId));
                i++;
            }
            cronStr = weekNames + cronStr;
        }
        return cronStr;
    }

    /**
     * Extends the drag library's holder base so the library can track drag state per row;
     * ButterKnife fills the annotated views in the constructor.
     */
    static class CondiViewHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.ll_item_scene_condi_result)
        LinearLayout llItemSceneCondiResult;

        @BindView(R.id.aciv_item_scene_icon)
        AppCompatImageView acivItemSceneIcon;

        @BindView(R.id.actv_item_scene_name)
        AppCompatTextView actvItemSceneName;

        @BindView(R.id.actv_item_scene_address)
        AppCompatTextView actvItemSceneAddress;

        @BindView(R.id.actv_item_scene_tag)
        AppCompatTextView actvItemSceneTag;

        @BindView(R.id.aciv_item_scene_header_delete)
        AppCompatImageView acivItemSceneHeaderDelete;

        CondiViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * When supported is true the tag shows text in gray; otherwise it ignores text and shows the
     * unsupported-city string in the warning colour. Either way the tag is made visible, undoing
     * the reset done in onBindViewHolder.
     */
    private void setTagText(AppCompatTextView textView, boolean supported, String text){
        int textColor = supported ? R.color.value_999999 : R.color.floor_warm_color;
        textView.setTextColor(ContextCompat.getColor(activity, textColor));
        textView.setText(supported ? text : activity.getString(R.string.un_support_city));
        textView.setVisibility(View.VISIBLE);
    }
}
