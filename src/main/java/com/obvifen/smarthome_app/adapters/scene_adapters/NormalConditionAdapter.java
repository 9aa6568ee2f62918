/*
 * Shows a scene's trigger conditions as a reorderable list, drawing each ItemConditionTempBean as
 * an icon, a name, an optional status line and a delete button. setTriggerType must be called
 * before the first bind, because onBindViewHolder compares the trigger type with the three values
 * it handles to choose how each row looks. Drags reorder the shared items list through onMoveItem,
 * and a press on a delete button removes the row through onTouch; both report to the
 * AdapterChangeListener. Timer rows turn their cron script into weekday text with describeCron,
 * using the week table loaded at construction.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ConditionSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemConditionBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemConditionTempBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;
import java.util.Locale;

public class NormalConditionAdapter extends RecyclerView.Adapter<NormalConditionAdapter.ConditionViewHolder>
        implements View.OnTouchListener, DraggableItemAdapter<NormalConditionAdapter.ConditionViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, not a copy: moves and deletions below change it in place, so the caller
     * sees the new order and the removed items.
     */
    private List<ItemConditionTempBean> items;
    private AdapterChangeListener listener;
    /**
     * Weekday labels keyed by the cron weekday number, read by describeCron only for custom
     * weekday lists; loaded once in the constructor.
     */
    private SparseArray<WeekBean> weekBeans;

    /**
     * Compared with equals in onBindViewHolder, so it must be non-null before any row binds; a
     * value other than the three handled leaves the icon name empty and keeps the status and
     * delete visibility from the row's previous bind.
     */
    private String triggerType;

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public NormalConditionAdapter(Context context, AdapterChangeListener listener,
                                  List<ItemConditionTempBean> items) {
        // Stable ids come from getItemId, so each item's tempId must be unique in the list for
        // moves and removals to act on the right rows.
        setHasStableIds(true);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
        weekBeans = UserSession.getWeekBeans(context);
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = inflater.inflate(R.layout.item_normal_scene_condit_layout, parent, false);
        return new ConditionViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ConditionViewHolder holder, int position) {
        ItemConditionTempBean tempBean = items.get(position);
        // A null entry, or one without a tempItem, leaves the recycled row showing whatever it
        // last bound.
        if (tempBean == null) {
            return;
        }
        ItemConditionBean conditionBean = tempBean.getTempItem();
        if (conditionBean == null) {
            return;
        }
        String iconName = "";
        String name = conditionBean.getContainerName();
        ConditionSensorBean sensor = conditionBean.getConditionSensor();
        // Condition rows show the sensor's selected state and a delete button, with the icon name
        // built from the view id.
        if (triggerType.equals("条件")) {
            holder.conditionStatu.setVisibility(View.VISIBLE);
            iconName = "viewid_" + conditionBean.getViewId();
            name = conditionBean.getContainerName();
            holder.conditionStatu.setText(sensor.getSelected());
            holder.conditionDelete.setVisibility(View.VISIBLE);

        } else if (triggerType.equals("定时")) {
            holder.conditionStatu.setVisibility(View.VISIBLE);
            // Timer rows show the repeat text built from the cron script, fall back to the default
            // timer name when the container name is empty, and hide the delete button.
            String week = describeCron(sensor.getCronscript());
            String statu = String.format(Locale.CHINA,
                    context.getString(R.string.scene_condi_repeat_s), week);
            holder.conditionStatu.setText(statu);
            iconName = "icon_scene_cond_timer";
            if (TextUtils.isEmpty(name))
                name = context.getString(R.string.scene_condi_timer);
            holder.conditionDelete.setVisibility(View.GONE);

        } else if (triggerType.equals("点击")) {
            // Click rows hide the status line and the delete button and keep the container name.
            holder.conditionStatu.setVisibility(View.GONE);
            iconName = "icon_scene_cond_once";
            holder.conditionDelete.setVisibility(View.GONE);
        }

        holder.conditionName.setText(name);
        // The icon name is lowercased and looked up as a resource; 0 means none was found, so the
        // container avatar is loaded instead. A viewId of AB12, for example, looks up viewid_ab12.
        int resId = CommonUtils.getResourceId(context, iconName.toLowerCase());
        if (resId != 0) {
            Glide.with(context).load(resId).into(
                    holder.conditionIcon);
        } else {
            Glide.with(context).load(conditionBean.getContainerAvatar())
                    .into(holder.conditionIcon);
        }
        // Each delete button routes presses to onTouch, which finds the row from the touched view,
        // so no position is captured at bind time.
        holder.conditionDelete.setOnTouchListener(this);

    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getTempId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onCheckCanStartDrag(ConditionViewHolder holder, int position, int x, int y) {
        // Any touch point on any row may start a drag, and onCheckCanDrop accepts every drop
        // target.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ConditionViewHolder holder, int position) {
        // No range is returned, so a drag is not limited to part of the list.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Remove-then-insert shifts the rows between the two positions: moving from 0 to 2 in [A,
        // B, C] leaves [B, C, A].
        ItemConditionTempBean tempBean = items.remove(fromPosition);
        items.add(toPosition, tempBean);
        notifyItemMoved(fromPosition, toPosition);
        // The listener is told after every move so it can read the new order from the shared list.
        listener.onAdapterChanged(this);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on the first touch of a delete button; returning false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
            if (rv != null) {
                RecyclerView.ViewHolder holder = rv.findContainingViewHolder(v);
                if (holder != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Stops the ancestors from intercepting the rest of this gesture, so the
                        // press is not taken over as a drag or scroll.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // The RecyclerView's adapter may wrap this one, so the position is mapped
                        // back to an index in this adapter's items before removal.
                        int removedPosition = WrapperAdapterUtils.unwrapPosition(rv.getAdapter(), this, position);
                        items.remove(removedPosition);
                        notifyItemRemoved(removedPosition);
                        // Unlike the result adapters, deletion here also calls refresh, before
                        // onAdapterChanged.
                        listener.refresh();
                        listener.onAdapterChanged(this);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Expects space-separated fields: index 1 is minutes, index 2 hours, and the second-to-last is
     * the weekday field. "0 30 8 ? * 1,7 *" gives the weekend label and " 8:30". The minute is
     * padded to two digits, so minute 5 shows as ":05".
     */
    private String describeCron(String cron) {
        String[] cornArray = cron.split(" ");
        String hour = " " + cornArray[2];
        String minute = ":" + (cornArray[1].length() == 1 ? "0" : "") + cornArray[1];
        String dateStr = cornArray[cornArray.length - 2];//定时器中星期几字段所在位置
        String dateMsg = "";
        if (dateStr.equals("?")) {
            dateMsg = context.getString(R.string.week_only_once) + hour + minute;
        } else if (dateStr.equals("*")) {
            dateMsg = context.getString(R.string.every_day) + hour + minute;
        } else if (dateStr.equals("1,7")) {
            dateMsg = context.getString(R.string.weekend_day) + hour + minute;
        } else if (dateStr.equals("2,3,4,5,6")) {
            dateMsg = context.getString(R.string.week_day) + hour + minute;
        } else {
            // Custom weekday lists are mapped number by number through weekBeans to localized
            // labels joined by single spaces, so every number must be an integer with a WeekBean.
            // For "0 0 7 ? * 2,4 *" this gives the labels for 2 and 4, then " 7:00".
            String[] weekNumbers = dateStr.split(",");
            int i = 0;
            for (String week : weekNumbers) {
                int weakNum = Integer.valueOf(week);
                WeekBean weekBean = weekBeans.get(weakNum, null);
                // The WeekBean's text name is resolved as a string resource, then read through
                // getResources.
                int resId = CommonUtils.getResourceId(context, weekBean.getTextName(), "string");
                String separator = i == 0 ? "" : " ";
                dateMsg = dateMsg + separator + context.getResources().getString(resId);
                i++;
            }
            dateMsg = dateMsg + hour + minute;
        }

        return dateMsg;
    }

    /**
     * ButterKnife fills the fields below from the row layout; extending the draggable holder lets
     * the drag manager track this row's drag state.
     */
    public static class ConditionViewHolder extends AbstractDraggableItemViewHolder {

        @BindView(R.id.condition_name)
        TextView conditionName;
        @BindView(R.id.condition_delete)
        ImageView conditionDelete;
        @BindView(R.id.condition_icon)
        ImageView conditionIcon;
        @BindView(R.id.condition_statu)
        TextView conditionStatu;
        @BindView(R.id.item_recom_scene_layout)
        RelativeLayout itemNormalSceneConditLayout;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
