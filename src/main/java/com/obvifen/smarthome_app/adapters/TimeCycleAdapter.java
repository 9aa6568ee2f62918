/*
 * Shows one RecyclerView cell per WeekBean, with a localized day label colored by whether that day
 * is on, and passes taps to the OnWeekClickListener given at construction. The adapter does not
 * flip the open state itself; the listener receives the position and bean and is left to change
 * and redraw them.
 */
package com.obvifen.smarthome_app.adapters;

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

public class TimeCycleAdapter  extends RecyclerView.Adapter<TimeCycleAdapter.TimeCycleViewHolder> {

    /**
     * Held by reference, so the listener can change a bean and then notify the adapter to recolor
     * that cell.
     */
    private List<WeekBean> weekList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The listener is stored before any bind, since every cell's click handler calls it.
     */
    public TimeCycleAdapter(Context context, List<WeekBean>  weekList, OnWeekClickListener weekClickListener){
        this.context = context;
        this.weekList = weekList;
        this.weekClickListener = weekClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TimeCycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the attaching to RecyclerView.
        View itemView = inflater.inflate(R.layout.item_week_bottom_layout, parent, false);
        return new TimeCycleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TimeCycleViewHolder holder, final int position) {
        final WeekBean week = weekList.get(position);
        // Open days use green-blue, and closed days use the bac1c1 color resource.
        int textColor = context.getResources().getColor(week.isIsOpen()?R.color.green_blue:R.color.value_bac1c1);

        holder.itemWeekText.setTextColor(textColor);
        // The week's text name becomes a string resource id through CommonUtils, and setText(int)
        // then shows that resource's text.
        int id = CommonUtils.getResourceId(context,week.getTextName(),"string");
        holder.itemWeekText.setText(id);

        holder.itemWeekTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time together with the bean.
                weekClickListener.onWeekClick(position,week);
            }
        });

    }

    @Override
    public int getItemCount() {
        return weekList.size();
    }

    /**
     * Holder whose text and layout views ButterKnife binds from item_week_bottom_layout; the
     * layout is the click target.
     */
    class TimeCycleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_week_text)
        TextView itemWeekText;
        @BindView(R.id.item_week_text_layout)
        LinearLayout itemWeekTextLayout;

        TimeCycleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Set in the constructor.
     */
    private OnWeekClickListener weekClickListener;

    public interface OnWeekClickListener {
        public void onWeekClick(int position, WeekBean weekBean);
    }
}
