/*
 * Backs a list of devices found during a scan, all of one product given by productInfo. Each row
 * shows the device serial, or the product name when the serial is empty, plus the product icon and
 * an add control. Tapping the control on a row not yet added reports its position to
 * addDeviceListener; added rows show a done state and ignore taps. While the scan runs, a newly
 * appended last row slides in, and the end of that animation is reported to
 * animationFinishListener with the row position. The adapter reads the caller's device list
 * directly, so the caller changes that list and then notifies the adapter.
 */
package com.obvifen.smarthome_app.adapters;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.ArrayList;

public class ScanChildDeviceAdapter extends BaseAdapter {
    private PayCardClickListener addDeviceListener;
    private Context context;
    private ArrayList<ScannedDevice> devices = null;
    /**
     * Highest position already animated; it starts at -1 so that the first row, position 0,
     * qualifies.
     */
    private int lastAnimatedPosition = -1;
    private ItemToggleListener animationFinishListener;
    /**
     * Set once the scan has finished; then no row gets the slide-in animation, whatever
     * lastAnimatedPosition holds.
     */
    public boolean scanFinished = false;
    /**
     * Product shared by every row, and the source of both the fallback name and the icon.
     */
    private DaoJsonDeviceBean productInfo;

    public ScanChildDeviceAdapter(Context context, ArrayList<ScannedDevice> devices, DaoJsonDeviceBean productInfo, PayCardClickListener addDeviceListener, ItemToggleListener animationFinishListener) {
        this.context = context;
        this.devices = devices;
        this.productInfo = productInfo;
        this.addDeviceListener = addDeviceListener;
        this.animationFinishListener = animationFinishListener;
    }

    public int getCount() {
        return this.devices.size();
    }

    public Object getItem(int position) {
        return this.devices.get(position);
    }

    /**
     * Rows have no meaningful ids, so every position reports 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ScannedDevice device = this.devices.get(position);
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_scaned_device, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String deviceCode = device.deviceSn;
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = this.productInfo.getProductName();
        }
        holder.deviceCode.setText(deviceCode);
        String logo = this.productInfo.getProductAvatar();
        // The avatar is first reduced to a lower-cased asset name and looked up as a bundled
        // resource. A result of 0 is treated as no match, and then the avatar string itself is
        // handed to Glide.
        String assertName = CommonUtils.getAssetName(logo).toLowerCase();
        int resourceId = CommonUtils.getResourceId(this.context, assertName);
        if (resourceId != 0) {
            Glide.with(this.context).load(Integer.valueOf(resourceId)).into(holder.deviceIcon);
        } else {
            Glide.with(this.context).load(logo).into(holder.deviceIcon);
        }
        if (device.isAdd) {
            holder.addRightArrow.setImageResource(R.drawable.my_right_arrow);
            holder.tvAddText.setTextColor(this.context.getResources().getColor(R.color.save_gray));
            holder.tvAddText.setText(this.context.getText(R.string.scan_device_added));
            // Clearing the listener keeps a recycled row that last showed a not-added device from
            // still reporting taps.
            holder.llyAddDevice.setOnClickListener(null);
        } else {
            holder.addRightArrow.setImageResource(R.drawable.add_device_right_arrow);
            holder.tvAddText.setTextColor(this.context.getResources().getColor(R.color.green_blue));
            holder.tvAddText.setText(this.context.getText(R.string.scan_device_add));
            holder.llyAddDevice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ScanChildDeviceAdapter.this.addDeviceListener.onCardClick(position);
                }
            });
        }
        // Animate only a newly appended last item, once per position
        if (position == this.devices.size() - 1 && this.lastAnimatedPosition < position && !this.scanFinished) {
            // Rises by one per animated row. Trace: the list grows to one item, so position 0
            // passes (-1 < 0) and this becomes 0, and rebinding row 0 does not replay the
            // animation; a second item at position 1 then passes (0 < 1) and this becomes 1.
            this.lastAnimatedPosition++;
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_in_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    ScanChildDeviceAdapter.this.animationFinishListener.onItemToggle(position);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            convertView.startAnimation(animation);
        }
        return convertView;
    }

    /**
     * Row views found by ButterKnife in the item_scaned_device layout; the holder is kept as the
     * view tag so recycled rows skip the lookup.
     */
    static class ViewHolder {
        @BindView(R.id.add_right_arrow)
        ImageView addRightArrow;
        @BindView(R.id.device_code)
        TextView deviceCode;
        @BindView(R.id.device_icon)
        ImageView deviceIcon;
        @BindView(R.id.lly_add_device)
        LinearLayout llyAddDevice;
        @BindView(R.id.tv_add_text)
        TextView tvAddText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
