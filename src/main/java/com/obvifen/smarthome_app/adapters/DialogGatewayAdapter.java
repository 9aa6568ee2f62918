/*
 * Lists gateways as selectable rows in a dialog, each with a name, a product image and a selection
 * circle. Selection lives in a SparseBooleanArray read with default true, so every gateway starts
 * selected and toggleSelection flips one position at a time. getView draws the circle from that
 * state, and getSelectedItems returns the gateways still selected, in list order. The product
 * image comes from the catalogue entry found by vendor and product code.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.GateWayDeviceBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.sync.CategorySync;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**网关列表适配器
 */

public class DialogGatewayAdapter extends BaseAdapter {

    private final List<GateWayDeviceBean> gateways;
    private final Context context;
    /**
     * Fixed from the list size at construction. The caller's list is held by reference, not
     * copied, and its size must not change afterwards, since getCount, toggleSelection and
     * getSelectedItems all rely on count.
     */
    private int count;
    private SparseBooleanArray selection;
    public DialogGatewayAdapter(@NonNull final Context context,@NonNull final List<GateWayDeviceBean> gateways) {

        this.context = context;
        this.gateways = gateways;
        count = gateways.size();
        selection = new SparseBooleanArray(count);
    }
    public void toggleSelection(int pos){
        if (pos < 0 || pos >= count){
            return;
        }
        // On the first toggle of position 2, get(2, true) is true, so false is stored; a second
        // toggle stores true again. Positions outside 0..count-1 are ignored.
        selection.put(pos, !selection.get(pos,true));
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(final int i) {
        return gateways.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        final GateWayDeviceBean item = (GateWayDeviceBean) getItem(i);

        // findDevice may return null, in which case productAvatar stays null.
        DaoJsonDeviceBean device = CategorySync.findDevice(item.getVendorCode(), item.getProductCode());
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = View.inflate(this.context, R.layout.item_dialog_gateway, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.deviceName.setText(item.getDeviceName());
        String productAvatar = device == null ? null : device.getProductAvatar();

        if ("ralmelor".equals("ralmelor")) {

            Glide.with(this.context)
                    .load(productAvatar)
                    .into(viewHolder.deviceTag);
        }else {

            String imagePath = CommonUtils.getAssetName(productAvatar).toLowerCase(Locale.CHINA);
            int resourceId = CommonUtils.getResourceId(context, imagePath);

            if (resourceId != 0) {
                Glide.with(this.context)
                        .load(Integer.valueOf(resourceId))
                        .into(viewHolder.deviceTag);
            } else {
                Glide.with(this.context)
                        .load(productAvatar)
                        .into(viewHolder.deviceTag);
            }
        }
        // A position with no stored entry reads as true, matching the default used in
        // toggleSelection and getSelectedItems.
        if (selection.get(i, true)){
            viewHolder.deviceSelect.setImageResource(R.drawable.circle_selected);
        }else{
            viewHolder.deviceSelect.setImageResource(R.drawable.circle_unselect);
        }
        return convertView;
    }

    /**
     * Builds a new list on each call. With three gateways and only position 1 toggled once, it
     * returns gateways 0 and 2.
     */
    public List<GateWayDeviceBean> getSelectedItems() {
        List<GateWayDeviceBean> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (selection.get(i, true)) {
                items.add(gateways.get(i));
            }
        }
        return items;
    }

    static class ViewHolder {
        @BindView(R.id.device_tag)
        ImageView deviceTag;
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.device_select)
        ImageView deviceSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
