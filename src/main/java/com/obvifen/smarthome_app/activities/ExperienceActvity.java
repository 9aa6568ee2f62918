/*
 * Shows a list of devices loaded under one category key and opens the matching device screen when
 * a row is tapped. initViews sets the layout, status bar colour and title, and initData fills the
 * bound list through ChildDeviceListAdapter in icon mode. A tap reads the row's bean, maps its
 * view id to a screen class and starts that screen with the bean and a test flag. A back button
 * closes the screen.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import app.sync.CategorySync;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.locks.SmartLockActivity;
import com.obvifen.smarthome_app.activities.security.CoSecurityActivity;
import com.obvifen.smarthome_app.activities.security.DangerButtonActivity;
import com.obvifen.smarthome_app.activities.security.InfraredSensorActivity;
import com.obvifen.smarthome_app.activities.security.MagnetometerSensorActivity;
import com.obvifen.smarthome_app.activities.security.WaterloggingSensorActivity;
import com.obvifen.smarthome_app.adapters.ChildDeviceListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;

import java.util.List;

public class ExperienceActvity extends BaseActivity{

    /**
     * Injected by ButterKnife from R.id.list; both initData and the click handler use it, so it
     * must be bound before either runs.
     */
    @BindView(R.id.list)
    ListView list;


    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_experience);
        applyStatusBarStyle(R.color.device_to_add,this);
        setTopCenterText(getResources().getString(R.string.exper_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The key is passed as a string literal, and whatever list comes back goes straight to the
        // adapter unchanged.
        List<DaoJsonDeviceBean> jsonDeviceBeenList = CategorySync.loadDevicesByKey("70");
        ChildDeviceListAdapter adapter = new ChildDeviceListAdapter(this);
        adapter.setDevices(jsonDeviceBeenList);
        adapter.setIconMode(true);
        list.setAdapter(adapter);
    }

    @OnItemClick(R.id.list)
    public void onHandleOnItemClick(int position){
        // getItemAtPosition asks the adapter for the row's item, so this cast relies on the
        // adapter returning the DaoJsonDeviceBean it was given; a null item means the tap does
        // nothing.
        DaoJsonDeviceBean deviceBean = (DaoJsonDeviceBean)list.getItemAtPosition(position);
        Class activity;
        if(deviceBean != null){
            // Several ids share one screen by falling through, e.g. "1004" drops into the "1045"
            // case and opens SocketActivity; switching on a String needs a non-null view id.
            switch (deviceBean.getViewId()){
                case "1001":
                case "1004":
                case "1011":
                case "1045":
                    activity = SocketActivity.class;
                    break;
                case "1002":
                case "1009":
                case "1042":
                    activity = MoreSwitchActivity.class;
                    break;
                case "1003":
                case "1010":
                case "1026":
                case "1027":
                    activity = NewPurifierActivity.class;
                    break;
                case "1005":
                case "1007":
                case "1043":
                    activity = ColorTemLightActivity.class;
                    break;
                case "1006":
                    activity = NewAirConditionerActivity.class;
                    break;
                case "1008":
                    activity = ColorsLightActivity.class;
                    break;
                case "1012":
                    activity = CurtainActivity.class;
                    break;
                case "1023":
                    activity = PM25Activity.class;
                    break;
                case "1024":
                    activity = CodeLockDeviceActivity.class;
                    break;
                case "1025":
                    activity = WireLessRemoteControlActivity.class;
                    break;
                case "1028":
                    activity = InfraredSensorActivity.class;
                    break;
                case "1029":
                    activity = CoSecurityActivity.class;
                    break;
                case "1030":
                    activity = MagnetometerSensorActivity.class;
                    break;
                case "1033":
                    activity = DangerButtonActivity.class;
                    break;
                case "1034":
                    activity = SensirionActivity.class;
                    break;
                case "1035":
                    activity = WaterloggingSensorActivity.class;
                    break;
                case "1036": //camera
                case "1037":
                case "1044":
                    activity = CameraPlayActivity.class;
                    break;
                case "1038":
                case "1039":
                    activity = FreshAirActivity.class;
                    break;
                case "1041":
                    activity = AirQualityTesterActivity.class;
                    break;
                case "1046":
                    activity = CurtainBuActivity.class;
                    break;
                case "1051":
                    activity = SmartLockActivity.class;
                    break;
                // Any id not listed, such as "1013", returns here, so no screen is opened and
                // activity is never read unassigned.
                default:
                    return;
            }
            Intent intent = new Intent(this,activity);
            // Every screen started from here gets isTestable set to true, along with the tapped
            // device bean under the jsonDevice key.
            intent.putExtra("isTestable",true);
            intent.putExtra("jsonDevice",deviceBean);
            startActivity(intent);
        }
    }

    /**
     * The back button only finishes this activity, returning to whatever screen started it.
     */
    @OnClick({ R.id.btn_back})
    public void onClick(){
        finish();
    }
}
