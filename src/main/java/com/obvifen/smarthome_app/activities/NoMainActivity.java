/*
 * Lists cached gateway devices whose protocol matches a child device passed to the screen, and
 * starts adding through the chosen one. initData reads the child device from the "childDevice"
 * extra, shows a description with its product name and protocol, and copies the matching gateways
 * into the devices field. NoMainAdapter renders that filtered list, and each row's add icon opens
 * RealityDeviceActivity with that row's gateway. A missing extras bundle or child device closes
 * the screen.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import app.sync.CategorySync;

import java.util.ArrayList;
import java.util.List;

//纯子设备入口
public class NoMainActivity extends BaseActivity {

    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.no_main_toast)
    TextView noMainToast;
    /**
     * Gateways filtered in initData; the adapter reads this list directly.
     */
    private List<DaoJsonDeviceBean> devices = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_no_main_device);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.add_gateway_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            this.finish();
            return;
        }

        DaoJsonDeviceBean childDevice = (DaoJsonDeviceBean) bundle.getSerializable("childDevice");
        if (childDevice == null) {
            this.finish();
            return;
        }

        noMainToast.setText(getString(R.string.add_gateway_descr, childDevice.getProductName(), childDevice.getProtocol()));

        // This local list shadows the field, and only the entries that match are copied into the
        // field.
        List<DaoJsonDeviceBean> devices = CategorySync.loadDevicesByKey(ApiUrls.GATEWAY_DEVICES);
        if (CommonUtils.isNotEmpty(devices)) {
            for (DaoJsonDeviceBean daoJsonDeviceBean : devices) {
                // Protocols are compared with equals, so they must match exactly, including case.
                if (daoJsonDeviceBean.getProtocol().equals(childDevice.getProtocol())) {
                    this.devices.add(daoJsonDeviceBean);
                }
            }

        }
        // The adapter is set after filtering, so it shows the final list.
        list.setAdapter(new NoMainAdapter());
    }

    @OnClick(R.id.base_top_left)
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    /**
     * Adapter over the filtered devices field; rows are recycled through a ViewHolder kept in the
     * view's tag.
     */
    class NoMainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final DaoJsonDeviceBean device = devices.get(i);
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(NoMainActivity.this, R.layout.item_nomain_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvMainName.setText(device.getProductName());
            // The listener is set on every bind, so a recycled row opens the device at its current
            // position, not the one it was first created for.
            holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NoMainActivity.this, RealityDeviceActivity.class);
                    // The chosen gateway is passed under the "childDevice" key.
                    intent.putExtra("childDevice", device);
                    startActivity(intent);
                }
            });
            return view;
        }


        /**
         * Row views that ButterKnife binds from item_nomain_layout.
         */
        class ViewHolder {
            @BindView(R.id.mian_icon)
            ImageView mianIcon;
            @BindView(R.id.tv_main_name)
            TextView tvMainName;
            @BindView(R.id.img_add)
            ImageView imgAdd;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
