/*
 * Lists gateway devices in a multi-select list whose height grows with the number of entries. The
 * caller must pass the list through setDeviceBeans before showing. setUiBeforShow wraps the list
 * in an adapter, toggles an entry's selection on each tap, and sizes the container. The OK button
 * only dismisses; the chosen entries are read afterwards through getSelectedDevices.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BaseDialog;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.DialogGatewayAdapter;
import com.obvifen.smarthome_app.daobeans.GateWayDeviceBean;
import app.util.ScreenUtils;

import java.util.List;

public class GatewayDeviceDialog extends BaseDialog<GatewayDeviceDialog> {

    @BindView(R.id.ll_dialog_base)
    LinearLayout llDialogBase;
    @BindView(R.id.dialog_list)
    ListView dialogList;

    private final float maxHeight;
    private final float screenWidth;        //屏幕像素宽度
    private final float baseHeight;         //所有非列表高度
    private final float itemHeight;         //列表单项高度

    private List<GateWayDeviceBean> deviceBeans;
    private DialogGatewayAdapter adapter;

    public GatewayDeviceDialog(Context context) {
        super(context);
        widthScale(0.78f);

        maxHeight = ScreenUtils.getScreenHeight(context) * 0.5f ;
        screenWidth = ScreenUtils.getScreenWidth(context);
        baseHeight = ScreenUtils.dpToPx(105.0f);
        itemHeight = ScreenUtils.dpToPx(40.0f);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gateway_device,null);
        ButterKnife.bind(this,view);
        return view;
    }

    public void setDeviceBeans(@android.support.annotation.NonNull List<GateWayDeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    @Override
    public void setUiBeforShow() {
        // Fails fast with a NullPointerException when setDeviceBeans was never called.
        if (deviceBeans == null) throw new NullPointerException("Before show dialog,please run setDeviceBeanList()");

        adapter = new DialogGatewayAdapter(mContext, deviceBeans);
        dialogList.setAdapter(adapter);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggleSelection(position);
            }
        });

        //设置动态的高度
        int count = adapter.getCount();
        // Height is the base plus one item height per row, with at least two rows. In
        // ScreenUtils.dpToPx units, 1 item gives 105 + 2*40 = 185 and 5 items give 105 + 200 =
        // 305.
        if (count < 2) count = 2;  //低于两个条目，强制2
        float totalHeight = baseHeight + (itemHeight * count);

        //session : dynamic sets base_view height
        llDialogBase.post(new Runnable() {
            @Override
            public void run() {
                // Deferred with post so the height is applied on a later UI pass. The applied
                // height is the smaller of totalHeight and half the screen height.
                ViewGroup.LayoutParams params = llDialogBase.getLayoutParams();
                params.height =(int) ((totalHeight) > maxHeight ? maxHeight : totalHeight);
                llDialogBase.setLayoutParams(params);
            }
        });
    }

    public List<GateWayDeviceBean> getSelectedDevices() {
        // Returns null until setUiBeforShow has created the adapter; after that, it returns the
        // adapter's current selection.
        return adapter == null ? null : adapter.getSelectedItems();
    }

    @OnClick(R.id.dialog_ok)
    public void onViewClicked() {
        dismiss();
    }
}
