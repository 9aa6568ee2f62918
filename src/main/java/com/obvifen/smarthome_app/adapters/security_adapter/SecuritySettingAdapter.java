/*
 * Shows a list of security time rules, one row per SecurityTimeBean, each with a time range, a
 * repeat label and an on/off switch. The constructor loads the weekday table from a raw JSON
 * resource once. getView then splits each bean's space-separated start and end strings, maps the
 * weekday numbers through that table, and shortens known combinations with normalizeRateText.
 * Flipping a row's switch rewrites that bean's statusCode and reports it through
 * OnStatusChangeListener, so the list passed in is changed in place.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.model.SecurityTimeBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.AppUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SecuritySettingAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SecurityTimeBean> securityTimes;
    OnStatusChangeListener statusListener;
    /**
     * Weekday entries parsed from R.raw.week_cycle; their order decides the order of names in each
     * repeat label.
     */
    private List<WeekBean> weekBeans;

    public SecuritySettingAdapter(Context context, ArrayList<SecurityTimeBean> securityTimes, OnStatusChangeListener statusListener) {
        this.context = context;
        this.securityTimes = securityTimes;
        this.statusListener = statusListener;

        // The anonymous TypeToken subclass keeps the generic List<WeekBean> type, so Gson builds
        // WeekBean elements rather than plain maps.
        Type listType = new TypeToken<List<WeekBean>>() {
        }.getType();
        String json = AppUtils.readRawResource(context, R.raw.week_cycle);
        Gson gson = new Gson();
        weekBeans = gson.fromJson(json, listType);
    }

    @Override
    public int getCount() {
        return securityTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return securityTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SecurityTimeBean securityTime = securityTimes.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_security_setting_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last row hides its divider. The else branch restores it on a recycled view that
        // was last before.
        if (position == securityTimes.size() - 1) holder.devider.setVisibility(View.GONE);
        else holder.devider.setVisibility(View.VISIBLE);

        // Cleared before setChecked so neither the listener a recycled row held nor this row's
        // listener reports the state set here; set afterwards so user toggles update this bean.
        holder.switchRing.setOnCheckedChangeListener(null);
        // The switch is on only when statusCode equals 正常; any other value turns it off, and a
        // null statusCode throws NullPointerException.
        holder.switchRing.setChecked(securityTime.statusCode.equals("正常") ? true : false);
        holder.switchRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                securityTime.statusCode = isChecked ? "正常" : "禁用";
                statusListener.onStatusChanged(buttonView, securityTime);
            }
        });

        // Space-separated time fields: index 2 is the hour, 1 the minute, 5 the weekdays
        String[] startTimes = securityTime.startTime.split(" ");
        String[] endTimes = securityTime.endTime.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        // Values are joined as written, with no padding. For example, start 0 30 8 * * 1,3 and end
        // 0 45 22 * * 1,3 give 8:30~22:45. A string with fewer than six fields throws
        // ArrayIndexOutOfBoundsException.
        stringBuilder.append(startTimes[2]).append(":").append(startTimes[1]).append("~").append(endTimes[2]).append(":").append(endTimes[1]);
        holder.tvTime.setText(stringBuilder.toString());
        String text = "";
        // A * in the weekday field shows the every_day label and a ? shows week_only_once.
        // Anything else is split on commas into day numbers.
        switch (startTimes[5]) {
            case "*": {
                text = context.getString(R.string.every_day);
                break;
            }
            case "?": {
                text = context.getString(R.string.week_only_once);
                break;
            }
            default:
                String[] weekNumbers = startTimes[5].split(",");
                // Because weekBeans is the outer loop, names come out in table order, so 3,1 and
                // 1,3 give the same text. A number matching no sortNo adds nothing, and a repeated
                // number adds its name twice.
                for (WeekBean weekBean : weekBeans) {
                    for (String s : weekNumbers) {
                        if (s.equals(String.valueOf(weekBean.getSortNo()))) {
                            int resourceId = CommonUtils.getResourceId(context, weekBean.getTextName(), "string");
                            String weekName = context.getString(resourceId);
                            // Adds a space only between names, never before the first.
                            text += TextUtils.isEmpty(text) ? "" : " ";
                            text += weekName;
                        }
                    }
                }
                text = normalizeRateText(text);
                break;
        }
        holder.tvRate.setText(text);
        return convertView;
    }

    // Replaces full weekday lists with their short labels
    private String normalizeRateText(String originText) {
        // A match needs the exact text, order and spacing the loop produced. An empty result,
        // where no number matched, falls back to the once label.
        if (originText.equals(context.getString(R.string.weekend_day_details)))
            originText = context.getString(R.string.weekend_day);
        else if (originText.equals(context.getString(R.string.week_day_details)))
            originText = context.getString(R.string.week_day);
        else if (originText.equals(context.getString(R.string.every_day_details)))
            originText = context.getString(R.string.every_day);
        else if (TextUtils.isEmpty(originText)) originText = context.getString(R.string.week_only_once);
        return originText;
    }

    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_rate)
        TextView tvRate;
        @BindView(R.id.switch_ring)
        SwitchButton switchRing;
        @BindView(R.id.devider)
        View devider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called from the switch listener after statusCode has already been rewritten, with the switch
     * and the updated bean.
     */
    public interface OnStatusChangeListener {
        void onStatusChanged(CompoundButton buttonView, SecurityTimeBean securityTime);

    }
}
