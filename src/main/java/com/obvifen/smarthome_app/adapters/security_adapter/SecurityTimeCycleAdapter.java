/*
 * Shows weekdays as selectable chips in a RecyclerView, one per WeekBean. Each chip's text colour
 * and background follow the bean's isOpen flag, and its label comes from a string resource named
 * by the bean. A tap only reports the position and bean to OnWeekClickListener. The adapter never
 * changes isOpen itself, so the caller must update the bean and refresh for the chip to change.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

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

public class SecurityTimeCycleAdapter extends RecyclerView.Adapter<SecurityTimeCycleAdapter.TimeCycleViewHolder> {
    private Context context;
    private List<WeekBean> weekBeans;
    private LayoutInflater inflater;
    private OnWeekClickListener listener;

    public SecurityTimeCycleAdapter(Context context, List<WeekBean> weekBeans, OnWeekClickListener onWeekClickListener) {
        this.context = context;
        this.weekBeans = weekBeans;
        this.listener = onWeekClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SecurityTimeCycleAdapter.TimeCycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_week_bottom_layout, parent, false);
        return new TimeCycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SecurityTimeCycleAdapter.TimeCycleViewHolder holder, final int position) {
        final WeekBean weekBean = weekBeans.get(position);
        // Open days get white text on the selected background; closed days get the grey colour and
        // the normal background.
        int textColor = context.getResources().getColor(weekBean.isIsOpen() ? R.color.white : R.color.value_b4b4b4);
        holder.itemWeekText.setTextColor(textColor);
        holder.itemWeekText.setBackgroundResource(weekBean.isIsOpen() ? R.drawable.security_date_select : R.drawable.security_date_normal);
        // The string id is looked up by the bean's text name through CommonUtils each time a row
        // is bound.
        int tresourceId = CommonUtils.getResourceId(context, weekBean.getTextName(), "string");
        String text = context.getString(tresourceId);
        // Removes every 周 character from the label.
        holder.itemWeekText.setText(text.replaceAll("周", ""));
        holder.itemWeekTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, so it can be stale if items move
                // without a rebind.
                listener.onWeekClicked(position, weekBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return weekBeans.size();
    }

    class TimeCycleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_week_text)
        TextView itemWeekText;
        @BindView(R.id.item_week_text_layout)
        LinearLayout itemWeekTextLayout;

        TimeCycleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface OnWeekClickListener {
        void onWeekClicked(int pos, WeekBean weekBean);
    }
}
