/*
 * Shows one toggle per weekday in a RecyclerView and forwards taps to a WeekClickListener. Each
 * bind styles the label from the bean's open flag and takes its text from a string resource named
 * by getTextName. The adapter never changes the beans itself. For a tap to show, the bean has to
 * be updated and the row rebound.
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

public class SecurityTimeCycleAdapter extends RecyclerView.Adapter<SecurityTimeCycleAdapter.TimeCycleViewHolder> {
    private List<WeekBean> weeks;
    private Context context;
    private LayoutInflater inflater;

    private WeekClickListener listener;

    public SecurityTimeCycleAdapter(Context context, List<WeekBean> weeks, WeekClickListener listener) {
        this.context = context;
        this.weeks = weeks;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SecurityTimeCycleAdapter.TimeCycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_week_bottom_layout, parent, false);
        SecurityTimeCycleAdapter.TimeCycleViewHolder holder = new TimeCycleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TimeCycleViewHolder holder, final int position) {
        final WeekBean week = weeks.get(position);
        // Open days get white text on the select background; closed days get grey text on the
        // normal background.
        int colorId = context.getResources().getColor(week.isIsOpen() ? R.color.white : R.color.value_b4b4b4);
        holder.itemWeekText.setTextColor(colorId);
        holder.itemWeekText.setBackgroundResource(week.isIsOpen() ? R.drawable.security_date_select : R.drawable.security_date_normal);
        //加载文字
        int stringId = CommonUtils.getResourceId(context, week.getTextName(), "string");
        // getString throws Resources.NotFoundException if the lookup yields no valid id, so every
        // textName must name an existing string resource. The character 周 is then removed from the
        // label.
        String text = context.getString(stringId);
        holder.itemWeekText.setText(text.replaceAll("周", ""));

        holder.itemWeekTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and week are captured at bind time, so the callback reports the row as
                // of its last bind. listener must be non-null when a tap arrives.
                SecurityTimeCycleAdapter.this.listener.onWeekClick(position, week);
            }
        });
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }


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

    //点击回调
    public interface WeekClickListener {
        void onWeekClick(int position, WeekBean bean);
    }
}
