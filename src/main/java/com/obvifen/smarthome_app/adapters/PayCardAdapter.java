/*
 * Turns a list of PayCardBean into card rows for an AdapterView. Rows are recycled through a
 * holder stored in each view's tag. getView picks a green or yellow background by position and
 * shows the amount, cut to whole units from 10 upward. It shows the bonus line only when
 * productGive parses to a positive number, and the description and tip icon only when a
 * description exists. Taps on a card's buy view go to the PayCardClickListener with the row
 * position. The list is kept as passed, so the caller changes it and then notifies the adapter.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.pays.PayCardBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class PayCardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PayCardBean> payCards;
    private PayCardClickListener clickListener;

    public PayCardAdapter(Context context, List<PayCardBean> payCards, PayCardClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.payCards = payCards;
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return payCards.size();
    }

    @Override
    public Object getItem(int position) {
        return payCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        PayCardViewHolder holder;
        // On the first use of a row view, the layout is inflated without attaching it and the
        // holder is cached in the tag. Recycled views reuse that holder, so findViewById runs once
        // per row view.
        if (vi == null) {
            vi = inflater.inflate(R.layout.item_pay_card_layout, parent, false);
            holder = new PayCardViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (PayCardViewHolder) vi.getTag();
        }

        PayCardBean bean = payCards.get(position);
        // The listener is replaced on every bind because it captures position. Otherwise a
        // recycled row would report the position it was first built for. With a null listener,
        // taps do nothing.
        holder.buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCardClick(position);
                }
            }
        });

        // Even positions get green and odd positions get yellow: 0 green, 1 yellow, 2 green.
        holder.background.setBackgroundResource((position % 2 == 0) ? R.drawable.item_pay_card_bg_green : R.drawable.item_pay_card_bg_yellow);

        String productGive = bean.getProductGive();
        boolean hasProductGive = false;
        if (!TextUtils.isEmpty(productGive)) {
            // An unparsable value leaves 0. So "abc" hides the bonus just as "0" or "-5" does.
            float productGiveValue = 0.0f;
            try {
                productGiveValue = Float.parseFloat(productGive);
            } catch (NumberFormatException e) {
            }
            hasProductGive = productGiveValue > 0;
        }

        String productNum = bean.getProductNum();
        // productNum is parsed without a catch, so it must be a valid float string, or getView
        // throws NumberFormatException.
        float productNum_f = Float.parseFloat(productNum);
        String balanceText;
        // From 10 upward the fraction is dropped, so "12.8" shows as "12". Below 10 the raw string
        // is kept, so "9.50" stays "9.50".
        if (productNum_f >= 10) {
            balanceText = String.valueOf((int) productNum_f);
        } else {
            balanceText = productNum;
        }

        NumberFormat format = DecimalFormat.getInstance();
        format.setMaximumFractionDigits(0);
        format.format(productNum_f);

        holder.balanceView.setText(context.getString(R.string.rmb_s, balanceText));
        // The discount text is set on every bind, even when it will be hidden, so a row reused
        // from a card with a bonus always holds its own value.
        holder.discountView.setText(context.getString(R.string.presented_s, productGive));
        holder.discountView.setVisibility((hasProductGive) ? View.VISIBLE : View.INVISIBLE);

        String descr = bean.getDescription();
        boolean hasDescr = !TextUtils.isEmpty(descr);
        String descrText;
        // Text is set only when present. An empty description may leave a recycled row's old text
        // in place, but the view is hidden just below.
        if (hasDescr) {
            descrText = descr;
            holder.descrView.setText(descrText);
        }

        // INVISIBLE rather than GONE keeps the description and tip in the layout, so their space
        // stays reserved whether or not they show.
        holder.descrView.setVisibility(hasDescr ? View.VISIBLE : View.INVISIBLE);
        holder.tipView.setVisibility(hasDescr ? View.VISIBLE : View.INVISIBLE);

        return vi;
    }

    /**
     * Holds the six child views, looked up once per inflated row. Being static, it keeps no
     * reference to the adapter.
     */
    private static class PayCardViewHolder {
        private FrameLayout background;
        private AppCompatTextView balanceView;
        private AppCompatTextView discountView;
        private AppCompatTextView buyView;
        private AppCompatTextView descrView;
        private AppCompatImageView tipView;

        PayCardViewHolder(View view) {
            background = (FrameLayout) view.findViewById(R.id.fl_item_card_bg);
            balanceView = (AppCompatTextView) view.findViewById(R.id.actv_item_balance);
            discountView = (AppCompatTextView) view.findViewById(R.id.actv_item_discounts);
            buyView = (AppCompatTextView) view.findViewById(R.id.actv_item_buy);
            descrView = (AppCompatTextView) view.findViewById(R.id.actv_item_descr);
            tipView = (AppCompatImageView) view.findViewById(R.id.aciv_item_tip);
        }
    }
}
