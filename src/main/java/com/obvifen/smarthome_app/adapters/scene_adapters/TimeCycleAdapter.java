/*
 * Shows a list of week entries as selectable text rows and reports taps to an
 * OnWeekSelectedListener. Each row's label is a string resource looked up by the entry's text
 * name. Its color reflects the entry's open flag. The adapter never changes that flag itself, so a
 * row's color only changes after the list is rebound.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

/**
 * 周期适配器
 */

public class TimeCycleAdapter extends RecyclerView.Adapter<TimeCycleAdapter.TimeCycleViewHolder> {
    /**
     * Held by reference as passed in; rows are read by position, and its size is the item count.
     */
    private List<WeekBean> weeks;
    private Context context;
    private OnWeekSelectedListener listener;
    private LayoutInflater inflater;

    public TimeCycleAdapter(Context context, List<WeekBean> list, OnWeekSelectedListener listener) {
        this.context = context;
        this.weeks = list;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TimeCycleAdapter.TimeCycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_week_bottom_layout, parent, false);
        return new TimeCycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeCycleViewHolder holder, final int position) {
        final WeekBean weekBean = weeks.get(position);
        // Open entries use green_blue and the rest use value_bac1c1, picked again on each bind so
        // recycled rows follow the current flag.
        int textColor = context.getResources().getColor(weekBean.isIsOpen() ? R.color.green_blue : R.color.value_bac1c1);
        holder.itemWeekText.setTextColor(textColor);
        // The text name is a resource name, resolved at bind time to a string id of type "string".
        int textRes = CommonUtils.getResourceId(context, weekBean.getTextName(), "string");
        holder.itemWeekText.setText(textRes);
        // The click reports the position captured at bind time and the entry itself, and leaves
        // any toggling to the listener.
        holder.itemWeekTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWeekSelected(position, weekBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    /**
     * An inner class, not static, so each holder keeps a reference to the adapter; ButterKnife
     * fills its two fields from item_week_bottom_layout.
     */
    class TimeCycleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_week_text)
        TextView itemWeekText;
        @BindView(R.id.item_week_text_layout)
        LinearLayout itemWeekTextLayout;

        TimeCycleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the tapped row's bind-time position and its WeekBean.
     */
    public interface OnWeekSelectedListener {
        void onWeekSelected(int position, WeekBean weekBean);
    }
}
