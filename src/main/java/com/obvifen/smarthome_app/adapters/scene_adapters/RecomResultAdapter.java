/*
 * Shows the actions of a recommended scene as a reorderable list of delay rows and device rows,
 * each with an icon and a delete button. onBindViewHolder treats a non-empty pending time as a
 * delay and otherwise shows the device's name, room and selected state. Moves in onMoveItem and
 * deletions in onTouch change the shared items list and report to the AdapterChangeListener.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultTempBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultSensorBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

public class RecomResultAdapter extends RecyclerView.Adapter<RecomResultAdapter.ResultViewHolder>
        implements View.OnTouchListener, DraggableItemAdapter<RecomResultAdapter.ResultViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, changed in place by moves and deletions.
     */
    private List<ItemResultTempBean> items;
    private AdapterChangeListener listener;

    public RecomResultAdapter(Context context, AdapterChangeListener listener,
                              List<ItemResultTempBean> items) {
        // Stable ids come from each item's tempId, which must be unique in the list for moves and
        // removals to act on the right rows.
        setHasStableIds(true);
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = inflater.inflate(R.layout.item_recom_scene_devices_layout, parent, false);
        return new ResultViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        ItemResultTempBean tempBean = items.get(position);
        // A null entry, or one without a tempItem, leaves the recycled row as it was last bound.
        if (tempBean == null) {
            return;
        }
        ItemResultBean itemBean = tempBean.getTempItem();
        if (itemBean == null) {
            return;
        }
        String icon;
        String pending=itemBean.getPending();
        // A non-empty pending value makes a delay row; the room text is cleared and the status
        // hidden so a recycled device row keeps none of its old values.
        if(!TextUtils.isEmpty(pending)){
            holder.deviceName.setText(formatDelay(pending));
            holder.deviceAddress.setText("");
            holder.deviceStatu.setVisibility(View.GONE);
            icon = "icon_delay";
        }else{
            holder.deviceName.setText(itemBean.getContainerName());
            holder.deviceAddress.setText(itemBean.getRoomName());
            icon = "viewid_" + itemBean.getViewId();
            ResultSensorBean sensor = itemBean.getResultSensor();
            holder.deviceStatu.setText(sensor.getSelected());
            holder.deviceStatu.setVisibility(View.VISIBLE);
        }

        // The lowercased icon name is looked up as a resource; 0 means none was found, so the
        // container avatar is loaded instead.
        int resId = CommonUtils.getResourceId(context, icon.toLowerCase());
        if (resId != 0) {
            Glide.with(context).load(resId).into(
                    holder.deviceIcon);
        } else {
            Glide.with(context).load(itemBean
                    .getContainerAvatar()).into(holder.deviceIcon);
        }
        // Each delete button routes presses to onTouch, which finds the row from the touched view
        // rather than a captured position.
        holder.deviceDelete.setOnTouchListener(this);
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
    public boolean onCheckCanStartDrag(ResultViewHolder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ResultViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Remove-then-insert shifts the rows in between: moving from 0 to 2 in [A, B, C] leaves
        // [B, C, A].
        ItemResultTempBean tempBean = items.remove(fromPosition);
        items.add(toPosition, tempBean);
        notifyItemMoved(fromPosition, toPosition);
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
                        // back to an index in this adapter's items.
                        int removedPosition = WrapperAdapterUtils.unwrapPosition(rv.getAdapter(), this, position);
                        items.remove(removedPosition);
                        notifyItemRemoved(removedPosition);
                        listener.onAdapterChanged(this);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Converts pending milliseconds to whole minutes and seconds for the after_delay_time format:
     * "60500" is 60 s, giving "1" and "0". Text that is not an integer leaves both at "0".
     */
    private String formatDelay(String pending){
        String munite="0";String seconds="0";
        try {
            int sec=Integer.parseInt(pending)/1000;
            munite=String.valueOf(sec/60);
            seconds=String.valueOf(sec%60);

        }catch (NumberFormatException e){

        }

        return context.getString(R.string.after_delay_time,munite,seconds);
    }

    /**
     * ButterKnife fills these fields from the row layout; extending the draggable holder lets the
     * drag manager track this row's drag state.
     */
    public static class ResultViewHolder extends AbstractDraggableItemViewHolder{

        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.device_delete)
        ImageView deviceDelete;
        @BindView(R.id.device_icon)
        ImageView deviceIcon;
        @BindView(R.id.device_address)
        TextView deviceAddress;
        @BindView(R.id.device_statu)
        TextView deviceStatu;
        @BindView(R.id.item_recom_scene_layout)
        RelativeLayout itemRecomSceneLayout;


        public ResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }
}
