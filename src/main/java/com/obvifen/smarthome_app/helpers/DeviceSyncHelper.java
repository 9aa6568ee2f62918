/*
 * Sends the locally stored ordering of rooms, devices and scenes to the server and pulls device
 * states into the local database. Each sort sync cancels the earlier request of its kind if still
 * pending. It then gathers rows whose sort values differ from -1, serialises them as SortBean JSON
 * under the jsonArray parameter, and keeps the new Call in a static field. Scene sort results are
 * reported as SceneStatus events. Device state results are reported as a DeviceStateEvent and,
 * when one is given, through a DeviceStateCallback.
 */
package com.obvifen.smarthome_app.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.SortBean;
import com.obvifen.smarthome_app.db.DaoRoomBeanDao;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DaoSceneBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.DeviceStateEvent;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;

import app.model.SceneStatus;

import com.google.gson.reflect.TypeToken;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备进行位置调序与状态同步的帮助类
 */
public final class DeviceSyncHelper {
    /**
     * Each field holds the pending request of its kind. Both callbacks reset it to null while it
     * still holds their own call, so a new sync only looks at a call whose callback has not run yet.
     */
    private static Call sortSyncCall = null;
    private static Call sceneSortCall = null;

    private static Call stateCall = null;

    public static void syncRoomSort() {
        // When syncs follow quickly, only the newest ordering is sent. OkHttp reports the
        // cancelled call to onFailure, where the identity check leaves the newer call in the
        // field.
        if (sortSyncCall != null && !sortSyncCall.isCanceled()) {
            sortSyncCall.cancel();
        }
        // The conditions are combined with AND: rows of the device-type escaped constant whose
        // container sort or device sort is anything but -1.
        List<DaoRoomDeviceBean> deviceBeans = DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder().
                where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq("\u8bbe\u5907")).
                whereOr(DaoRoomDeviceBeanDao.Properties.ContainerSort.notEq(-1),
                        DaoRoomDeviceBeanDao.Properties.DeviceSort.notEq(-1)).list();

        List<DaoRoomBean> rooms = DatabaseManager.getInstance().getRoomBeanDao().queryBuilder().
                where(DaoRoomBeanDao.Properties.RoomSort.notEq(-1)).list();
        // Device entries carry container sort and device sort; room entries carry only room sort.
        // Both kinds go into one list and one request.
        List<SortBean> sortBeanList = new ArrayList<>(deviceBeans.size() + rooms.size());

        for (DaoRoomDeviceBean roomDeviceBean : deviceBeans) {
            SortBean bean = new SortBean();
            bean.setContainerId(roomDeviceBean.getContainerIdStr());
            bean.setContainerSort(roomDeviceBean.getContainerSort());
            bean.setDeviceSort(roomDeviceBean.getDeviceSort());
            sortBeanList.add(bean);
        }
        for (DaoRoomBean room : rooms) {
            SortBean bean = new SortBean();
            bean.setContainerId(room.getContainerIdStr());
            bean.setRoomSort(room.getRoomSort());
            sortBeanList.add(bean);
        }
        String jsonArray = HttpHelper.gson.toJson(sortBeanList);
        Map<String, String> params = new HashMap<>(2);
        params.put("jsonArray", jsonArray);
        sortSyncCall = HttpHelper.getInstance().post(ApiUrls.roomSortUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (sortSyncCall == call) {
                    sortSyncCall = null;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read; closing the response releases it. Both callbacks here
                // only clear the field.
                response.close();
                if (sortSyncCall == call) {
                    sortSyncCall = null;
                }
            }
        });
    }

    /**
     * enabled is not sent to the server; it is handed back unchanged in every SceneStatus this
     * call posts.
     */
    public static void syncSceneSort(final boolean enabled) {
        if (sceneSortCall != null && !sceneSortCall.isCanceled()) {
            sceneSortCall.cancel();
        }
        List<DaoSceneBean> scenes = DatabaseManager.getInstance().getSceneBeanDao().queryBuilder().
                whereOr(DaoSceneBeanDao.Properties.SceneSort.notEq(-1),
                        DaoSceneBeanDao.Properties.AutoSort.notEq(-1)).list();
        List<SortBean> sceneSorts = new ArrayList<>(scenes.size());
        for (DaoSceneBean scene : scenes) {
            SortBean bean = new SortBean();
            bean.setExpressionId(scene.getExpressionId());
            bean.setAutoSort(scene.getAutoSort());
            bean.setSceneSort(scene.getSceneSort());
            sceneSorts.add(bean);
        }
        String jsonArray = HttpHelper.gson.toJson(sceneSorts);
        Map<String, String> params = new HashMap<>(2);
        params.put("jsonArray", jsonArray);
        sceneSortCall = HttpHelper.getInstance().post(ApiUrls.sceneSortUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call posts nothing, so replacing a pending scene sync yields a
                // single result event. The JSON-error path below is not cancelled, so it does
                // reach the -1 event.
                if (call.isCanceled()) {
                    return;
                }
                if (sceneSortCall == call) {
                    sceneSortCall = null;
                }
                EventBus.getDefault().post(new SceneStatus(-1, enabled));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (sceneSortCall == call) {
                    sceneSortCall = null;
                }
                // A body whose code is 200 posts status 1; any other code posts -1, including a
                // missing code, which optInt reads as 0. For example, {"code":500} gives -1. A
                // body that is not JSON goes to onFailure and also gives -1.
                String body = response.body().string();
                try {
                    int code = new JSONObject(body).optInt("code");
                    EventBus.getDefault().post(new SceneStatus(code == 200 ? 1 : -1, enabled));
                } catch (JSONException e) {
                    onFailure(call, (IOException) null);
                }
            }
        });
    }

    /**
     * Only the all-devices request is held in stateCall, so single-container requests cannot be
     * cancelled here and always run to completion.
     */
    public static void cancelDeviceStateRequest() {
        if (stateCall != null && !stateCall.isCanceled()) {
            stateCall.cancel();
        }
    }

    public static void fetchDeviceStates(Context context, final String containerId,
                                         final String roomId, final DeviceStateCallback callback) {
        // The TypeToken captures List<StateBody> so JsonCallback can parse a JSON array of
        // StateBody.
        Type type = new TypeToken<List<StateBody>>() {
        }.getType();
        // only the request for all devices is kept so that it can be cancelled
        if (TextUtils.isEmpty(containerId)) {
            stateCall = requestDeviceStates(context, containerId, type, roomId, callback);
        } else {
            requestDeviceStates(context, containerId, type, roomId, callback);
        }
    }

    private static Call requestDeviceStates(Context context, final String containerId,
                                           Type type,
                                           final String roomId, final DeviceStateCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        // An empty containerId leaves out the parameter, which requests states for every device.
        if (!TextUtils.isEmpty(containerId)) {
            params.put("containerId", containerId);
        }
        return HttpHelper.getInstance().get(ApiUrls.deviceStatesUrl, params, new JsonCallback<StateBody>(context, StateBody.class, type) {
            @Override
            public void onSuccess(List<StateBody> dataList) {
                // Each StateBody becomes a state row, with a missing jsonData stored as an empty
                // value. All rows are then replaced in one transaction before the event is posted.
                List<DaoDeviceStateBean> stateBeans = new ArrayList<>(dataList.size());
                for (StateBody stateBody : dataList) {
                    DaoDeviceStateBean stateBean = new DaoDeviceStateBean();
                    stateBean.setShowOnRoom(stateBody.showOnRoom);
                    stateBean.setSensorId(stateBody.sensorId);
                    stateBean.setContainerId(stateBody.containerId);
                    stateBean.setDeviceSn(stateBody.deviceSn);
                    stateBean.setJsonDataValue(stateBody.jsonData == null ? "" : stateBody.jsonData.value);
                    stateBean.setMetaData(stateBody.metaData);
                    stateBean.setTypeUnit(stateBody.typeUnit);
                    stateBean.setProtocol(stateBody.protocol);
                    stateBean.setSensorSn(stateBody.sensorSn);
                    stateBean.setSensorCategory(stateBody.sensorCategory);
                    stateBeans.add(stateBean);
                }

                DatabaseManager.getInstance().getDeviceStateBeanDao().insertOrReplaceInTx(stateBeans);
                DeviceStateEvent stateEvent = new DeviceStateEvent();
                // An empty roomId marks the event as a refresh of every room. The container id is
                // set only for single-container requests.
                stateEvent.setFreshAllRoom(TextUtils.isEmpty(roomId));
                stateEvent.setRoomId(roomId);
                if (!TextUtils.isEmpty(containerId)) {
                    stateEvent.setContainerId(containerId);
                }
                EventBus.getDefault().post(stateEvent);
                if (callback != null) {
                    callback.onFinished(roomId);
                }
            }

            @Override
            public void onFailure(String errMsg, Call call, Throwable cause) {
                // The callback gets the same roomId on failure as on success, so a caller waiting
                // on it is told in both cases.
                if (callback != null) {
                    callback.onFinished(roomId);
                }
            }
        });
    }

    /**
     * Receives the roomId given to fetchDeviceStates once a state request finishes, whether it
     * succeeded or failed. Passing a null callback skips it.
     */
    public interface DeviceStateCallback {
        void onFinished(String roomId);
    }
}
