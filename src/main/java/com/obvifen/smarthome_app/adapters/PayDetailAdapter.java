/*
 * Lists payment records for an AdapterView from an internal list that callers fill through
 * appendDetails, which can clear it first for a reload. Each row shows a signed amount, marked
 * selected when positive. Below it is a two-line text: the short description, sized and coloured,
 * above the formatted update time. getLastUpdateTime reads the time of the last appended record,
 * or the current time when nothing is loaded.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.pays.PayDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PayDetailAdapter extends BaseAdapter {

    /**
     * Resolved once from resources in the constructor and applied to the description span of every
     * row.
     */
    private int textColor;
    private LayoutInflater inflater;
    private List<PayDetailBean> details;

    /**
     * Created on the first formatTime call and reused for all later rows.
     */
    private SimpleDateFormat dateFormat = null;

    public PayDetailAdapter(Context context) {
        super();
        textColor = ContextCompat.getColor(context, R.color.my_text_color);
        inflater = LayoutInflater.from(context);
        details = new ArrayList<>();
    }

    /**
     * update adapter data
     * @param clear need clear first
     * @param newDetails new data set
     */
    public void appendDetails(boolean clear, List<PayDetailBean> newDetails) {
        if (clear) {
            details.clear();
        }

        // newDetails must not be null. addAll copies its elements into the adapter's own list, so
        // later changes to the passed list are not seen.
        details.addAll(newDetails);
        // Without this call the attached view keeps showing the rows it had before the list
        // changed.
        notifyDataSetChanged();
    }

    /**
     * @return update time of the last item, or the current time when empty
     */
    public long getLastUpdateTime() {
        return (details.isEmpty()) ?
                System.currentTimeMillis() :
                details.get(getCount() - 1).getUpdateTime();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int index) {
        return details.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        PayDetailViewHolder holder;
        // A new row inflates the layout without attaching it and stores its holder in the tag.
        // Recycled rows read the holder back instead of searching for views again.
        if (vi == null) {
            vi = inflater.inflate(R.layout.item_pay_detail_layout, parent, false);
            holder = new PayDetailViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (PayDetailViewHolder) vi.getTag();
        }

        PayDetailBean bean = details.get(position);
        float pay_amount = bean.getConsumeAmount();
        // Only positive amounts count as a recharge. 20.0 gives "+20.0" and a selected view, -5.0
        // gives "-5.0" with the sign from the float itself, and 0.0 gives "0.0" unselected.
        boolean isRecharge = pay_amount > 0;
        String balanceText = (isRecharge ? "+" : "")+ pay_amount;

        holder.balanceView.setSelected(isRecharge);
        holder.balanceView.setText(balanceText);

        String descr = bean.getShortDesc();
        String timeText = formatTime(bean.getUpdateTime());
        String descrText = descr + "\n" + timeText;
        SpannableString span = new SpannableString(descrText);
        // Styling covers only the description. For "Top up" the range is 0 to 6, set at 15dp in
        // textColor, and the newline and time keep the view's default style.
        int descrEnd = descr.length();

        span.setSpan(new AbsoluteSizeSpan(15, true),
                0, descrEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(textColor),
                0, descrEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.descView.setText(span);

        return vi;
    }

    private class PayDetailViewHolder {
        AppCompatTextView descView;
        AppCompatTextView balanceView;

        PayDetailViewHolder(View view) {
            descView = (AppCompatTextView) view.findViewById(R.id.actv_item_descr);
            balanceView = (AppCompatTextView) view.findViewById(R.id.actv_item_balance);
        }
    }

    private String formatTime(long time) {
        if (dateFormat == null) {
            // The pattern puts two spaces between date and time. The time is read as epoch
            // milliseconds and shown in the default time zone.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault());
        }
        return dateFormat.format(new Date(time));
    }
}
