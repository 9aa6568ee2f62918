/*
 * Shows the IR remotes saved for one device container in a grid and opens the control screen that
 * matches the tapped remote's type. Remotes are read from the local database by container id; only
 * when none are stored does it fetch them from the server, store them with their custom keys, and
 * then show them. remoteBeans is the single list shared by the adapter, the click handler and the
 * add/delete event handler, so each change to it is followed by notifyDataSetChanged. When opened
 * from scene editing, the menu and add controls are hidden, taps open remotes for a result that is
 * passed straight back to the caller, and an existing scene item's remote opens by itself once
 * loading finishes.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseDaoDeviceActivity;
import com.obvifen.smarthome_app.adapters.rm3s.RemoteItemAdapter;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3CustomerKeyBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.db.DaoRm3CustomerKeyBeanDao;
import com.obvifen.smarthome_app.db.DaoRm3RemoteItemBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;

import com.google.gson.reflect.TypeToken;
import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Rm3RemoteActivity extends BaseDaoDeviceActivity implements AdapterView.OnItemClickListener {

    /**
     * True when launched from scene editing; it hides the editing controls and makes taps start
     * the remote screen for a result instead of a plain launch.
     */
    private boolean fromSceneDevice;
    /**
     * Scene item being edited and its position, forwarded to the remote screen; they stay null and
     * -1 unless the scene extras are present.
     */
    private ItemSceneResultBean sceneItemResult = null;
    private int sceneItemPosition = -1;
    @BindView(R.id.gv_remotes)
    GridView gvRemotes;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.actv_no_remote)
    AppCompatTextView actvNoRemote;
    /**
     * Changed in place and never replaced, because this instance is the one handed to the adapter,
     * so clear/add/remove followed by notifyDataSetChanged is how the grid updates.
     */
    private final List<DaoRm3RemoteItemBean> remoteBeans = new ArrayList<>(4);
    private RemoteItemAdapter remoteAdapter;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_rm3_remote);
        applyStatusBarStyle(R.color.curtain_bg_color, this);
        this.setTopLeftImage(R.drawable.btn_return_circle);
        this.setTopRightImage(R.drawable.curtain_more);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        boolean fromSceneDevice = extras.getBoolean("fromSceneDevice", false);
        this.fromSceneDevice = fromSceneDevice;
        if (fromSceneDevice) {
            this.sceneItemResult = (ItemSceneResultBean) extras.getSerializable("sceneItemResultBean");
            this.sceneItemPosition = extras.getInt("sceneItemResultPosition", -1);
            // Picking a scene action offers no menu and no add button, so both are removed in
            // scene mode.
            hideTopRight();
            flBottom.setVisibility(View.GONE);
        }
        // The adapter must exist before loadRemotes, because showRemotes calls
        // notifyDataSetChanged on it, possibly during this same call when remotes are stored
        // locally.
        remoteAdapter = new RemoteItemAdapter(this, this.remoteBeans);
        gvRemotes.setAdapter(remoteAdapter);
        gvRemotes.setOnItemClickListener(this);
        loadRemotes();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes remoteBeans directly; openSceneRemote relies on this by passing its
        // own loop index with null parent and view.
        DaoRm3RemoteItemBean remoteBean = this.remoteBeans.get(position);
        Intent intent = new Intent();
        intent.putExtra("index", position);
        intent.putExtra("childDevice", remoteBean);
        intent.putExtra("deviceId", containerInfo.getContainerId());
        intent.putExtra("device", roomDevice);
        // The device type picks the screen: for example, 0 opens Rm3CustomActivity, 3 opens
        // Rm3AirActivity, 2 opens Rm3StbActivity, and 1 or any other value opens Rm3TvActivity.
        long devType = remoteBean.getDevtypeid();
        // Pick the remote screen that matches the device type
        intent.setClass(this, devType == 0 ? Rm3CustomActivity.class :
                (devType == 3 ? Rm3AirActivity.class : (devType == 2 ? Rm3StbActivity.class : Rm3TvActivity.class)));
        // Request code 12293 marks editing an existing scene item and 12290 a new one;
        // onActivityResult accepts both.
        if (fromSceneDevice) {
            intent.putExtra("fromSceneDevice", true);
            if (this.sceneItemResult != null) {
                intent.putExtra("sceneItemResultBean", this.sceneItemResult);
                intent.putExtra("sceneItemResultPosition", this.sceneItemPosition);
                startActivityForResult(intent, 12293);
            } else {
                startActivityForResult(intent, 12290);
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from either scene request is copied to this screen's result
        // before it finishes, so the chosen action reaches the scene editor in one step; cancels
        // and other codes leave this screen open.
        if (resultCode == RESULT_OK && data != null && (requestCode == 12290 || requestCode == 12293)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    // Loads the remotes from the local database, or from the server when none are stored
    private void loadRemotes() {
        List<DaoRm3RemoteItemBean> storedRemotes = DatabaseManager.getInstance().getRm3RemoteItemBeanDao()
                .queryBuilder()
                .where(DaoRm3RemoteItemBeanDao.Properties.ContainId.eq(roomDevice.getContainerIdStr()))
                .list();
        // Any stored remote for this container skips the network entirely; the server list is
        // requested only when the local query returns nothing.
        if (CommonUtils.isNotEmpty(storedRemotes)) {
            this.remoteBeans.clear();
            this.remoteBeans.addAll(storedRemotes);
            showRemotes();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("containerId", String.valueOf(getContainerId()));
            // The anonymous TypeToken captures the generic List type so the callback can parse a
            // JSON array into remote beans.
            final Type listType = new TypeToken<List<DaoRm3RemoteItemBean>>() {
            }.getType();
            Call handle = HttpHelper.getInstance().get(ApiUrls.RM3_REMOTE_LIST, params,
                    new JsonCallback<DaoRm3RemoteItemBean>(this, DaoRm3RemoteItemBean.class, listType) {
                @Override
                public void onSuccess(List<DaoRm3RemoteItemBean> result) {
                    remoteBeans.clear();
                    // An empty server list shows the no-remote text and writes nothing to the
                    // database.
                    if (result.isEmpty()) {
                        gvRemotes.setVisibility(View.GONE);
                        actvNoRemote.setVisibility(View.VISIBLE);
                    } else {
                        Rm3RemoteActivity.this.remoteBeans.addAll(result);
                        List<String> controllerIds = new ArrayList<>(result.size());
                        for (DaoRm3RemoteItemBean r : result) {
                            controllerIds.add(r.getControllerId());
                        }
                        // Existing custom keys of the returned controllers are deleted first, so
                        // keys absent from the new response do not survive beside the freshly
                        // saved ones.
                        DatabaseManager.getInstance().getRm3CustomerKeyBeanDao().queryBuilder()
                                .where(DaoRm3CustomerKeyBeanDao.Properties.ControllerId.in(controllerIds))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        for (DaoRm3RemoteItemBean r : result) {
                            // Stamping the container id is what lets the next loadRemotes query
                            // find these rows locally.
                            r.setContainId(roomDevice.getContainerIdStr());
                            saveCustomerKeys(r.getControllerId(), r.getKeys());
                        }
                        DatabaseManager.getInstance().getRm3RemoteItemBeanDao().insertOrReplaceInTx(result);
                        showRemotes();
                    }
                }

                @Override
                public void onFailure(String errMsg, Call requestHandle, Throwable e) {
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = getString(R.string.net_error);
                    }
                    Toast.makeText(Rm3RemoteActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }
            });
            // The request handle is kept in the inherited pendingCalls collection.
            pendingCalls.add(handle);
        }
    }

    private void showRemotes() {
        actvNoRemote.setVisibility(View.GONE);
        remoteAdapter.notifyDataSetChanged();
        gvRemotes.setVisibility(View.VISIBLE);
        // The scene remote opens automatically only when an existing scene item was passed in, not
        // when a new one is being created.
        if (this.fromSceneDevice && this.sceneItemResult != null) {
            openSceneRemote();
        }
    }

    /**
     * Finds the remote whose controller id equals the scene result sensor's and simulates a tap on
     * it; with no sensor or no match nothing opens.
     */
    private void openSceneRemote() {
        ItemSceneResultSensorBean resultSensor = this.sceneItemResult.getResultSensor();
        if (resultSensor == null) return;
        String controllerId = resultSensor.getControllerId();
        int size = this.remoteBeans.size();
        for (int i = 0; i < size; i++) {
            DaoRm3RemoteItemBean remoteBean = this.remoteBeans.get(i);
            if (remoteBean.getControllerId().equals(controllerId)) {
                onItemClick(null, null, i, i);
                return;
            }
        }
    }

    /**
     * Each key is stamped with its remote's controller id before saving so keys can later be found
     * and deleted by controller; a null or empty list writes nothing.
     */
    private void saveCustomerKeys(String controllerId, List<DaoRm3CustomerKeyBean> customerKeyBeans) {
        if (CommonUtils.isNotEmpty(customerKeyBeans)) {
            List<DaoRm3CustomerKeyBean> list = new ArrayList<>(customerKeyBeans.size());
            for (DaoRm3CustomerKeyBean customerKeyBean : customerKeyBeans) {
                customerKeyBean.setControllerId(controllerId);
                list.add(customerKeyBean);
            }
            DatabaseManager.getInstance().getRm3CustomerKeyBeanDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * Delivered on the main thread because both branches change views and the adapter's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteAddDeleteEvent(Rm3AddDeleteEvent event) {
        if (event.isAddable()) {
            // The add branch appends the new remote, shows the grid, and stores the remote and its
            // keys in the database.
            DaoRm3RemoteItemBean remoteBean = event.getRemoteBean();
            if (remoteBean != null) {
                actvNoRemote.setVisibility(View.GONE);
                remoteBeans.add(remoteBean);
                remoteAdapter.notifyDataSetChanged();
                gvRemotes.setVisibility(View.VISIBLE);
                // The container id is stored on the bean so later local queries by container find
                // this remote.
                remoteBean.setContainId(String.valueOf(getContainerId()));
                saveCustomerKeys(remoteBean.getControllerId(), remoteBean.getKeys());
                DatabaseManager.getInstance().getRm3RemoteItemBeanDao().insertOrReplace(remoteBean);
            }
        } else {
            // The delete branch treats the click position as an index into remoteBeans; a negative
            // value means nothing is removed.
            int clickPosition = event.getClickPosition();
            if (clickPosition >= 0) {
                // List.remove returns the removed bean, which is then deleted from the database;
                // showing the no-remote text once the list is empty mirrors the empty-server case.
                DaoRm3RemoteItemBean remoteBean = remoteBeans.remove(clickPosition);
                DatabaseManager.getInstance().getRm3RemoteItemBeanDao().delete(remoteBean);
                remoteAdapter.notifyDataSetChanged();
                if (remoteBeans.isEmpty()) {
                    gvRemotes.setVisibility(View.GONE);
                    actvNoRemote.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right_img, R.id.actv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                this.finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
            case R.id.actv_add:
                DaoExtendInfo extendInfo = containerInfo.getExtendInfo();
                // Adding a remote needs the container's paired-device JSON; without it only a data
                // error toast is shown.
                if (extendInfo != null && !TextUtils.isEmpty(extendInfo.getDevicePairedInfoJsonStr())) {
                    Intent intent = new Intent(this, Rm3AddRemoteActivity.class);
                    intent.putExtra("deviceInfo", extendInfo);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
