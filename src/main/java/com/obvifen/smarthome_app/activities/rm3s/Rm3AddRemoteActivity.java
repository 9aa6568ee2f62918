/*
 * Shows a grid of remote types for one device and opens the next step for the tapped cell.
 * initViews sets the layout, status-bar colour and title; initData then reads deviceInfo and fills
 * the grid. The last cell opens BandRemoteActivity with index -1, and every other cell opens
 * ChooseTypeActivity with its position as index. The screen finishes on a back tap or on an
 * addable Rm3AddDeleteEvent.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.adapters.rm3s.RemoteAvatarAdapter;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加遥控
 */
public class Rm3AddRemoteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.gv_add_remote)
    GridView gvAddRemote;

    private DaoExtendInfo deviceInfo;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_rm3_add_remote);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.rm3_add_remote));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read here and forwarded unchanged to whichever screen is opened next.
        deviceInfo = getIntent().getParcelableExtra("deviceInfo");

        gvAddRemote.setOnItemClickListener(this);
        gvAddRemote.setAdapter(new RemoteAvatarAdapter(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteAddDeleteEvent(Rm3AddDeleteEvent event) {
        if (event.isAddable()) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell is always the band entry. With six cells, position 5 opens
        // BandRemoteActivity, while position 1 opens ChooseTypeActivity with index 1, which
        // becomes devtypeid 2 there.
        boolean isBand = (position == parent.getCount() - 1);
        Intent intent = new Intent(this, isBand ? BandRemoteActivity.class : ChooseTypeActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("index", isBand ? -1 : position);
        startActivity(intent);
    }

    @OnClick(R.id.aciv_title_left_image)
    public void onViewClicked() {
        finish();
    }
}
