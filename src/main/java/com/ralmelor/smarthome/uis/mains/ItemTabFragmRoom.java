/*
 * Shows a two-column, drag-reorderable grid of device rows read from the local database, either
 * for one room or, when roomId is "-1", for all rooms. lazyLoad fills the grid and starts status
 * probes for viewId 1052 and 1064 rows; each probe stores an online/offline string in PrefsManager
 * under a per-container key and then passes the container id to adapter.scrollToContainer. Tapping
 * a card opens an activity chosen by viewId, first fetching and saving container info from the
 * server when none is cached. Tapping a control inside a card posts a command instead. EventBus
 * subscribers, registered in initView and unregistered in onDestroy, keep the list in step with
 * other screens, and the HttpHelper calls and status tasks are recorded so onDestroy can cancel
 * them.
 */
package com.ralmelor.smarthome.uis.mains;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.AirQualityTesterActivity;
import com.obvifen.smarthome_app.activities.BoshengMusicActivity;
import com.obvifen.smarthome_app.activities.CameraPlayActivity;
import com.obvifen.smarthome_app.activities.CodeLockDeviceActivity;
import com.obvifen.smarthome_app.activities.ColorTemLightActivity;
import com.obvifen.smarthome_app.activities.ColorsLightActivity;
import com.obvifen.smarthome_app.activities.CurtainActivity;
import com.obvifen.smarthome_app.activities.CurtainBuActivity;
import com.obvifen.smarthome_app.activities.CurtainSwitchActivity;
import com.obvifen.smarthome_app.activities.FeederActivity;
import com.obvifen.smarthome_app.activities.FloorWarmActivity;
import com.obvifen.smarthome_app.activities.ForestPurifierActivity;
import com.obvifen.smarthome_app.activities.FreshAirActivity;
import com.obvifen.smarthome_app.activities.FreshAirSwitchActivity;
import com.obvifen.smarthome_app.activities.LightSwitchActivity;
import com.obvifen.smarthome_app.activities.MoreSwitchActivity;
import com.obvifen.smarthome_app.activities.NewAirConditionerActivity;
import com.obvifen.smarthome_app.activities.NewPurifierActivity;
import com.obvifen.smarthome_app.activities.NewSceneSwitchActivity;
import com.obvifen.smarthome_app.activities.PM25Activity;
import com.obvifen.smarthome_app.activities.SceneOrangeActivity;
import com.obvifen.smarthome_app.activities.SceneSwitchActivity;
import com.obvifen.smarthome_app.activities.SensirionActivity;
import com.obvifen.smarthome_app.activities.SmartPanelActivity;
import com.obvifen.smarthome_app.activities.SocketActivity;
import com.obvifen.smarthome_app.activities.WireLessRemoteControlActivity;
import com.obvifen.smarthome_app.activities.locks.SmartLockActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3RemoteActivity;
import com.obvifen.smarthome_app.activities.robots.RobotWhiteActivity;
import com.obvifen.smarthome_app.activities.security.CoSecurityActivity;
import com.obvifen.smarthome_app.activities.security.DangerButtonActivity;
import com.obvifen.smarthome_app.activities.security.GasAlarmDeviceActivity;
import com.obvifen.smarthome_app.activities.security.InfraredSensorActivity;
import com.obvifen.smarthome_app.activities.security.MagnetometerSensorActivity;
import com.obvifen.smarthome_app.activities.security.SmokeSensorActivity;
import com.obvifen.smarthome_app.activities.security.WaterloggingSensorActivity;
import com.obvifen.smarthome_app.activities.yingshis.CameraEzvizActivity;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoPlatformBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpEndpointBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpResultBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.DeviceStateEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.helpers.DeviceSyncHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.DirectiveBuilder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.GridSpaceRVDecoration;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.ralmelor.smarthome.adapter.mains.RoomDeviceAdapter;
import com.ralmelor.smarthome.bases.BaseLazyFragment;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.obvifen.smarthome_app.events.RoomManagerEvent;
import com.obvifen.smarthome_app.events.DeviceDeleteEvent;
import org.greenrobot.greendao.query.QueryBuilder;
import okhttp3.Call;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间类型的页面
 */
public class ItemTabFragmRoom extends BaseLazyFragment {
	/**
	 * Either "-1" for the all-rooms page or a container id. Every event handler below compares it
	 * with the event's room id to decide whether the event concerns this page.
	 */
	private String roomId;
	/**
	 * The adapter is given this same list instance, so every change to it must be done in place
	 * and followed by a matching notify call. loadDevices replaces its contents, onReAddEvent
	 * inserts at index 0, and DeviceDeleteEvent removes one row.
	 */
	private final List<DaoRoomDeviceBean> devices = new ArrayList<>(10);
	private RoomDeviceAdapter adapter;
	/**
	 * Created on the first showLoading call and reused afterwards.
	 */
	private LoadingDialog2 loadingDialog = null;
	private List<Call> requests = new ArrayList<>();
	/**
	 * Tasks and requests are kept only so onDestroy can cancel them.
	 */
	private List<AsyncTask<DaoContainerInfoBean, Void, StatusHolder>> tasks = new ArrayList<>(2);

	/**
	 * Holds only the most recently started camera task, and that is the only one onDestroy
	 * cancels.
	 */
	private LoadCameraInfoTask cameraTask = null;
	@BindView(R.id.rv_only_one)
	RecyclerView rvOnlyOne;
	@BindView(R.id.srl_v3_item_room)
	SwipeRefreshLayout srlV3ItemRoom;


	@Override
	protected int getLayoutId() {
		return R.layout.v3_item_tabfrag_room;
	}

	@Override
	protected void initView(View view) {
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		// The fragment must be created with an arguments Bundle; getString is called on it
		// directly, so a null Bundle would throw here.
		Bundle arguments = getArguments();
		// "-1" is used when no containerId argument is given, and marks the all-rooms page.
		// Queries then drop the RoomId filter, the adapter gets the all-rooms flag, and reload
		// and room events always apply.
		roomId = arguments.getString("containerId", "-1");
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		rvOnlyOne.setLayoutManager(gridLayoutManager);
		// The span count of 2 matches the GridLayoutManager above, so the 16dp spacing is laid out
		// for two columns.
		GridSpaceRVDecoration decoration = new GridSpaceRVDecoration(2, ScreenUtils.dpToPx(16.0F), false);
		rvOnlyOne.addItemDecoration(decoration);
		setupAdapter();
		//设置下拉刷新
		srlV3ItemRoom.setColorSchemeResources(R.color.green_blue, R.color.value_ffcd00,
				R.color.value_fe3824);
		// A pull re-runs both status probes and asks DeviceSyncHelper for fresh states of this
		// room. The grid rows are not queried again here; they change only through the event
		// handlers below.
		srlV3ItemRoom.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Falls back to getContext when the fragment has no activity at this moment.
				Context context = ItemTabFragmRoom.this.getActivity();
				if (context == null) {
					context = ItemTabFragmRoom.this.getContext();
				}
				loadEzvizDevices();
				loadRm3Devices();
				DeviceSyncHelper.fetchDeviceStates(context, null, roomId, new
						DeviceSyncHelper.DeviceStateCallback() {
							@Override
							public void onFinished(String payload) {
								// The spinner is stopped only when DeviceSyncHelper reports back,
								// not when the probes finish.
								if (srlV3ItemRoom.isRefreshing()) {
									srlV3ItemRoom.setRefreshing(false);
								}
							}
						});
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// loadDevices queries the database on this thread and turns the spinner off before
		// returning, so the spinner covers only the local query. The probes started next run
		// without it.
		srlV3ItemRoom.setRefreshing(true);
		loadDevices();
		loadEzvizDevices();
		loadRm3Devices();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancelling an AsyncTask means onCancelled runs in place of onPostExecute. For
		// LoadCameraInfoTask that closes the loading dialog, and it prevents a device activity
		// from starting after the fragment is gone.
		if (cameraTask != null && !cameraTask.isCancelled()) {
			cameraTask.cancel(true);
		}
		for (Call requestHandle : requests) {
			if (!requestHandle.isCanceled()) {
				requestHandle.cancel();
			}
		}
		for (AsyncTask<DaoContainerInfoBean, Void, StatusHolder> task : tasks) {
			if (!task.isCancelled()) {
				task.cancel(true);
			}
		}
		// The lists are cleared only after every entry has been cancelled.
		requests.clear();
		tasks.clear();
	}

	private void setupAdapter() {
		// The third argument tells the adapter whether this is the all-rooms page.
		adapter = new RoomDeviceAdapter(context, devices, TextUtils.equals(roomId, "-1"));
		adapter.setActionListener(new RoomDeviceAdapter.OnDeviceActionListener() {
			@Override
			public void onOrderChanged() {
				DeviceSyncHelper.syncRoomSort();
			}

			@Override
			public void onItemClick(View view, int position) {
				// The card root opens the device. Any other clicked view is a control whose tag
				// must be a DaoDeviceStateBean; a null or different tag would throw on the cast or
				// on the getters.
				int id = view.getId();
				if (id == R.id.rl_v3_room_device) {
					ItemTabFragmRoom.this.onDeviceClicked(position);
				} else {
					DaoDeviceStateBean deviceStateBean = (DaoDeviceStateBean) view.getTag();
					String sensorSn = deviceStateBean.getSensorSn();
					String sensorId = deviceStateBean.getSensorId();
					String protocol = deviceStateBean.getProtocol();
					if (sensorSn == null || sensorId == null || protocol == null) {
						return;
					}
					JSONObject jsonObject = new JSONObject();
					String value = "";
					// The value is chosen from the sensorSn and the clicked control. A sensorSn
					// containing "00060000" acts as a toggle: a selected view sends "00" and an
					// unselected view sends "01". A sensorSn containing "010000D0" maps the right,
					// mid and left buttons to "00", "10" and "01". Any other sensorSn or view id
					// leaves value empty, and nothing is sent.
					if (sensorSn.contains("00060000")) {
						if (view.isSelected()) {
							value = "00";
						} else {
							value = "01";
						}
					} else if (sensorSn.contains("010000D0")) {
						switch (id) {
							case R.id.item_aciv_v3_right:
								value = "00";
								break;
							case R.id.item_aciv_v3_mid:
								value = "10";
								break;
							case R.id.item_aciv_v3_left:
								value = "01";
								break;
						}
					}
					// For example, the mid button produces args {"value":"10"}. A JSONException is
					// swallowed, and then no command is sent.
					if (!value.isEmpty()) {
						try {
							//{"value":"00"}{"value":"01"}
							jsonObject.put("value", value);
							ItemTabFragmRoom.this.sendDeviceCommand(sensorId, protocol, jsonObject.toString());
						} catch (JSONException e) {
						}
					}
				}
			}
		});
		final RecyclerViewDragDropManager dragManager = new RecyclerViewDragDropManager();
		// Dragging starts only after a 1000 ms long press, never on a plain move, so ordinary taps
		// and scrolling are not taken as drags. A finished reorder reaches onOrderChanged.
		dragManager.setInitiateOnMove(false);
		dragManager.setLongPressTimeout(1000);
		dragManager.setInitiateOnLongPress(true);
		// The shadow resource must be a nine-patch, or this cast throws.
		dragManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(context, R
				.drawable.material_shadow_z3));
		final ComposedAdapter composedAdapter = new ComposedAdapter();
		// The RecyclerView receives the drag-wrapped adapter inside the ComposedAdapter, so item
		// positions seen by RecyclerView go through both wrappers.
		composedAdapter.addAdapter(dragManager.createWrappedAdapter(adapter));
		dragManager.attachRecyclerView(rvOnlyOne);
		rvOnlyOne.setAdapter(composedAdapter);
	}

	/**
	 * Only rows whose category is "设备" are loaded. The all-rooms page orders by DeviceSort,
	 * while a single room filters on RoomId and orders by ContainerSort.
	 */
	private void loadDevices() {
		QueryBuilder<DaoRoomDeviceBean> queryBuilder = DatabaseManager.getInstance()
				.getRoomDeviceBeanDao().queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq("设备"));
		if (TextUtils.equals(roomId, "-1")) {
			queryBuilder = queryBuilder.orderAsc(DaoRoomDeviceBeanDao.Properties.DeviceSort);
		} else {
			queryBuilder = queryBuilder.where(DaoRoomDeviceBeanDao.Properties.RoomId.eq(this.roomId))
					.orderAsc(DaoRoomDeviceBeanDao.Properties.ContainerSort);
		}
		// ContainerId in descending order breaks ties after the main sort. For example, two rows
		// with the same DeviceSort of 3 and container ids 12 and 15 are listed with 15 first.
		List<DaoRoomDeviceBean> list = queryBuilder.orderDesc(DaoRoomDeviceBeanDao.Properties.ContainerId).list();
		//yield data to ui
		devices.clear();
		devices.addAll(list);
		adapter.notifyDataSetChanged();
		if (srlV3ItemRoom.isRefreshing()) {
			srlV3ItemRoom.setRefreshing(false);
		}
	}


	/**
	 * A WIFI protocol uses cmdId 1047, while ZIGBEE and any other protocol use 1003. cmdArgs is
	 * left out when args is empty. Results are ignored, and the handle is kept only so onDestroy can
	 * cancel it.
	 */
	private void sendDeviceCommand(String sensorId, String protocol, String args) {
		Map<String, String> map = new HashMap<>();
		map.put("sensorId", sensorId);
		String cmdId = "1003";
		// protocol must be non-null, because a switch on a null String throws. The only caller
		// returns early when it is null.
		switch (protocol) {
			case "WIFI":
				cmdId = "1047";
				break;
			case "ZIGBEE":
			default:
				cmdId = "1003";
				break;
		}
		map.put("cmdId", cmdId);
		if (!TextUtils.isEmpty(args)) {
			map.put("cmdArgs", args);
		}
		Call requestHandle = HttpHelper.getInstance().post(ApiUrls.CONTROL_DEVICE, map, new
				JsonCallback<String>(context, String.class, null, false) {
					@Override
					public void onSuccess(List<String> results) {

					}

					@Override
					public void onFailure(String message, Call requestHandle, Throwable
							throwable) {

					}
				});
		requests.add(requestHandle);
	}

	/**
	 * The loading dialog opened here must be closed on every path. openDeviceActivity closes it
	 * before starting an activity or showing the unsupported toast, LoadCameraInfoTask closes it
	 * in onCameraInfoLoaded or onCancelled, and the request failure and empty-result paths close
	 * it directly. position must be a valid index into devices.
	 */
	private void onDeviceClicked(int position) {
		showLoading();
		final DaoRoomDeviceBean deviceBean = this.devices.get(position);
		String containerId = deviceBean.getContainerIdStr();
		// A null result means nothing is cached locally. The container is then requested from the
		// server, saved, and opened from the saved copy.
		DaoContainerInfoBean containerInfoBean = DeviceDbHelper.getContainerInfo(containerId);
		if (containerInfoBean == null) {
			// fix containerBean
			Map<String, String> params = new HashMap<>();
			params.put("containerId", containerId);
			Call infoRequest = HttpHelper.getInstance().get(ApiUrls.CONTAINER_INFO, params, new JsonCallback<RoomContainerBean>(this
					.context, RoomContainerBean.class, null) {
				@Override
				public void onSuccess(List<RoomContainerBean> results) {
					if (results.isEmpty()) {
						hideLoading();
						Toast.makeText(ItemTabFragmRoom.this.context,
								ItemTabFragmRoom.this.getString(R.string.room_device_info_fail), Toast.LENGTH_SHORT).show();
						return;
					}
					RoomContainerBean roomContainerBean = results.get(0);
					// saveContainer is given the first entry of the device list, so the server
					// response must contain at least one device or get(0) throws.
					DaoContainerInfoBean savedContainerInfo = DeviceDbHelper.saveContainer
							(roomContainerBean, roomContainerBean.getDeviceList().get(0));
					openDeviceActivity(deviceBean, savedContainerInfo);
				}

				@Override
				public void onFailure(String message, Call requestHandle, Throwable throwable) {
					hideLoading();
					// hideLoading runs before the cancel check, so the dialog closes even when the
					// request was cancelled.
					if (requestHandle.isCanceled()) return;
					// A "307" message gets a one-button dialog. Closing it removes the container
					// locally; any other failure but a cancel just shows a toast.
					if (!TextUtils.isEmpty(message) && message.equals("307")) {
						final ButtonPanelDialog dialog = new ButtonPanelDialog(ItemTabFragmRoom.this.context);
						dialog.btnNum(1).title(ItemTabFragmRoom.this.getString(R.string.dialog_tips))
								.content(ItemTabFragmRoom.this.getString(R.string.room_device_no_right))
								.btnText(ItemTabFragmRoom.this.getString(R.string.room_ok));
						dialog.show();
						dialog.setButtonListeners(new DialogButtonListener() {
							@Override
							public void onClick() {
								dialog.dismiss();
							}
						});
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Deleting on dismiss rather than on the button click covers every
								// way the dialog can close. The posted DeviceDeleteEvent reaches
								// DeviceDeleteEvent, which drops the row from the grid.
								DeviceDbHelper.deleteContainer(containerId);
								EventBus.getDefault().post(new DeviceDeleteEvent(containerId));
							}
						});
					} else {
						if (TextUtils.isEmpty(message)) {
							message = ItemTabFragmRoom.this.getString(R.string.room_device_info_fail);
						}
						Toast.makeText(ItemTabFragmRoom.this.context, message, Toast.LENGTH_SHORT).show();
					}
				}
			});
			requests.add(infoRequest);
		} else {
			openDeviceActivity(deviceBean, containerInfoBean);
		}
	}

	private void openDeviceActivity(DaoRoomDeviceBean deviceBean, DaoContainerInfoBean
			containerInfoBean) {
		Intent intent = new Intent();
		String viewId = deviceBean.getViewId();
		// Both beans travel as extras. LoadCameraInfoTask later reads "deviceInfo" back from this
		// intent.
		intent.putExtra("device", deviceBean);
		intent.putExtra("deviceInfo", containerInfoBean);
		// viewId must be non-null for this switch. Several ids share one activity, and an id not
		// listed falls to the default branch, which shows an unsupported toast and starts nothing.
		switch (viewId) {
			case "1001":
			case "1004":
			case "1011":
			case "1045":
				//socketActivity
				intent.setClass(context, SocketActivity.class);
				break;
			case "1002":
			case "1042":
			case "1009":
				intent.setClass(context, MoreSwitchActivity.class);
				break;
			case "1043":
			case "1005":
			case "1007":
				intent.setClass(context, ColorTemLightActivity.class);
				break;
			case "1003":
			case "1026":
			case "1027":
			case "1010":
				intent.setClass(context, NewPurifierActivity.class);
				break;
			case "1008":
				intent.setClass(context, ColorsLightActivity.class);
				break;
			case "1012":
				intent.setClass(context, CurtainActivity.class);
				break;
			case "1023":
				intent.setClass(context, PM25Activity.class);
				break;
			case "1024":
				intent.setClass(context, CodeLockDeviceActivity.class);
				break;
			case "1025":
				intent.setClass(context, WireLessRemoteControlActivity.class);
				break;
			case "1028":
				intent.setClass(context, InfraredSensorActivity.class);
				break;
			case "1029":
				intent.setClass(context, CoSecurityActivity.class);
				break;
			case "1030":
				intent.setClass(context, MagnetometerSensorActivity.class);
				break;
			case "1033":
				intent.setClass(context, DangerButtonActivity.class);
				break;
			case "1034":
				intent.setClass(context, SensirionActivity.class);
				break;
			case "1035":
				intent.setClass(context, WaterloggingSensorActivity.class);
				break;
			case "1036":
			case "1037":
			case "1044":
				intent.setClass(context, CameraPlayActivity.class);
				break;
			case "1039":
			case "1038":
				intent.setClass(context, FreshAirActivity.class);
				break;
			case "1041":
				intent.setClass(context, AirQualityTesterActivity.class);
				break;
			case "1080":
			case "1046":
				intent.setClass(context, CurtainBuActivity.class);
				break;
			case "1047":
				intent.setClass(context, FeederActivity.class);
				break;
			case "1048":
				intent.setClass(context, SmartPanelActivity.class);
				break;
			case "1049":
				intent.setClass(context, SceneSwitchActivity.class);
				break;
			case "1050":
				intent.setClass(context, RobotWhiteActivity.class);
				break;
			case "1032":
				intent.setClass(context, SmokeSensorActivity.class);
				break;
			case "1031":
				intent.setClass(context, GasAlarmDeviceActivity.class);
				break;
			case "1051":
				intent.setClass(context, SmartLockActivity.class);
				break;
			case "1052":
				// 1052 is the only id that does not start an activity directly. The intent goes to
				// a background task that adds device details, and the loading dialog stays open
				// until that task posts back or is cancelled.
				intent.setClass(context, CameraEzvizActivity.class);
				cameraTask = new LoadCameraInfoTask();
				cameraTask.execute(new Intent[]{intent});
				return;
			case "1053":
				intent.setClass(context, NewSceneSwitchActivity.class);
				break;
			case "1054":
			case "1055": {
				intent.setClass(context, ForestPurifierActivity.class);
				break;
			}
			case "1057":
				intent.setClass(context, BoshengMusicActivity.class);
				break;
			case "1058":
				intent.setClass(context, CurtainSwitchActivity.class);
				break;
			case "1059":
				intent.setClass(context, SceneOrangeActivity.class);
				break;
			case "1060":
				intent.setClass(context, FloorWarmActivity.class);
				break;
			case "1061":
				intent.setClass(context, LightSwitchActivity.class);
				break;
			case "1062":
				intent.setClass(context, FreshAirSwitchActivity.class);
				break;
			case "1063":
				intent.setClass(context, NewAirConditionerActivity.class);
				break;
			case "1064":
				intent.setClass(context, Rm3RemoteActivity.class);
				break;
			default:
				hideLoading();
				Toast.makeText(context, R.string.room_device_un_support, Toast
						.LENGTH_SHORT).show();
				return;
		}
		// The dialog is closed before startActivity, so it does not remain over this screen when
		// the user returns.
		hideLoading();
		startActivity(intent);
	}

	private void showLoading() {
		// Nothing is shown while the fragment is detached or being removed, or while its activity
		// is finishing. getActivity must be non-null when this check runs.
		if (!isDetached() && !isRemoving() && !getActivity().isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog2(context);
				loadingDialog.setCanceledOnTouchOutside(false);
				// With cancel and outside touch disabled, only hideLoading can close the dialog.
				loadingDialog.setCancelable(false);
			}
			loadingDialog.showCentered();
		}
	}

	private void hideLoading() {
		// Calling this when no dialog was created or it is not showing has no effect.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onYunbaBack(StateBody body) {
		// Acts only when showOnRoom is exactly the string "true".
		if (TextUtils.equals(body.showOnRoom, "true")) {
			adapter.scrollToContainer(body.containerId);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHandleEvent(ReLoadDeviceEvent event) {
		String locationId = event.getLocationId();
		// The all-rooms page reloads on every such event. A room page reloads when the event's
		// location id equals its roomId, or when the event is flagged allable or changeRoom.
		if (roomId.equals("-1") || roomId.equals(locationId) || event.isAllable() || event
				.isChangeRoom()) {
			loadDevices();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomEvent(RoomManagerEvent event) {
		// Only the all-rooms page reacts, and it ignores events flagged as add or sort change.
		if (roomId.equals("-1") && !event.isAddable() && !event.isSortChanged()) {
			loadDevices();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReAddEvent(ReAddDeviceEvent event) {
		// This local containerId holds the event's device id. It is matched
		// against each row's containerIdStr and parsed as a database key, so it must be numeric or
		// Long.parseLong throws.
		final String containerId = event.getDeviceId();
		// The event is ignored when it carries no id, or when it belongs to a different room and
		// this is not the all-rooms page.
		if (TextUtils.isEmpty(containerId) || !(this.roomId.equals(event.getRoomId()) || this.roomId.equals("-1"))) {
			return;
		}
		// An id of "-1" asks for a full reload instead of a single insert.
		if (TextUtils.equals("-1", containerId)) {
			loadDevices();
		} else {
			DaoRoomDeviceBean roomDeviceBean = DatabaseManager.getInstance()
					.getRoomDeviceBeanDao().load(Long.parseLong(containerId));
			if (roomDeviceBean == null) {
				return;
			}
			// A row already on screen is left as it is, so repeated events do not add duplicates.
			for (DaoRoomDeviceBean deviceBean : devices) {
				if (TextUtils.equals(deviceBean.getContainerIdStr(), containerId)) {
					return;
				}
			}
			// The new row goes to the top whatever its sort value. The next loadDevices puts it
			// back into sort order.
			devices.add(0, roomDeviceBean);
			adapter.notifyItemInserted(0);
			String viewId = roomDeviceBean.getViewId();
			// Rows with viewId 1064 or 1052 get a status probe immediately. If their container
			// info is not cached yet, fetchContainer saves it first and then starts the matching
			// probe.
			switch (viewId) {
				case "1064":
				case "1052":
					final DaoContainerInfoBean containerInfoBean = DeviceDbHelper
							.getContainerInfo(containerId);
					if (containerInfoBean == null) {
						fetchContainer(containerId);
					} else {
						if (viewId.equals("1064")) {
							loadRm3Status(containerInfoBean);
						} else if (viewId.equals("1052")) {
							loadEzvizStatus(containerInfoBean);
						}
					}
					break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void freshStateEvet(DeviceStateEvent stateEvent) {
		// The null check covers events that arrive before setupAdapter has created the adapter. An
		// empty container id refreshes the whole grid.
		if (adapter != null && (stateEvent.isFreshAllRoom() || stateEvent.getRoomId().equals
				(roomId))) {
			String containerId = stateEvent.getContainerId();
			if (TextUtils.isEmpty(containerId)) {
				adapter.notifyDataSetChanged();
			} else {
				adapter.scrollToContainer(containerId);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void freshEzCameraStateEvent(DaoPlatformBean platformBean) {
		// Only the "fluorite" platform triggers a reload of the 1052 statuses; other platforms are
		// ignored. getPlatform must be non-null for the switch.
		switch (platformBean.getPlatform()) {
			case "fluorite":
				loadEzvizDevices();
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void DeviceDeleteEvent(DeviceDeleteEvent event) {
		if (adapter != null) {
			int size = devices.size();
			// Only the first row with a matching container id is removed. The loop returns right
			// after notifyItemRemoved, so the index used matches the removal. No match changes
			// nothing.
			for (int i = 0; i < size; i++) {
				DaoRoomDeviceBean deviceBean = devices.get(i);
				String containerIdStr = deviceBean.getContainerIdStr();
				if (TextUtils.equals(event.getDeviceId(), containerIdStr)) {
					devices.remove(i);
					adapter.notifyItemRemoved(i);
					return;
				}
			}
		}
	}

	/**
	 * 加载萤石设备的列表
	 */
	private void loadEzvizDevices() {
		QueryBuilder<DaoRoomDeviceBean> queryBuilder = DatabaseManager
				.getInstance().getRoomDeviceBeanDao().queryBuilder()
				.where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1052"));
		if (!TextUtils.equals(roomId, "-1")) {
			queryBuilder = queryBuilder.where(DaoRoomDeviceBeanDao.Properties.RoomId.eq(roomId));
		}
		// This local list shadows the devices field. The query reads the database directly and
		// leaves the grid untouched.
		List<DaoRoomDeviceBean> devices = queryBuilder.list();
		for (DaoRoomDeviceBean deviceBean : devices) {
			String containerIdStr = deviceBean.getContainerIdStr();
			DaoContainerInfoBean containerInfoBean = DeviceDbHelper.getContainerInfo
					(containerIdStr);
			// Containers missing locally are fetched, and fetchContainer starts the probe itself
			// once the info is saved.
			if (containerInfoBean == null) {
				fetchContainer(containerIdStr);
				continue;
			}
			loadEzvizStatus(containerInfoBean);
		}
	}

	/**
	 * The probe runs on a background thread. If probeDeviceInfo returns without throwing, the
	 * status is "main_device_online". Error codes 120020 and 120022 also give online, and 120023,
	 * 120024 and 120029 give "main_device_offline". Any other code leaves the status as an empty
	 * string, which is still stored. For example, container 42 failing with 120023 stores
	 * "main_device_offline" under "ezviz_statu_42".
	 */
	private void loadEzvizStatus(DaoContainerInfoBean containerInfoBean) {
		AsyncTask<DaoContainerInfoBean, Void, StatusHolder> task = new AsyncTask
				<DaoContainerInfoBean, Void, StatusHolder>() {
			@Override
			protected StatusHolder doInBackground(DaoContainerInfoBean... params) {
				DaoContainerInfoBean containerInfoBean = params[0];
				String deviceSn = containerInfoBean.getDeviceSn();
				String status = "";
				try {
					BaseApplication.getEzOpenSdk().probeDeviceInfo(deviceSn);
					status = "main_device_online";
				} catch (BaseException e) {
					switch (e.getErrorCode()) {
						case 120020:
						case 120022:
							status = "main_device_online";
							break;
						case 120023:
						case 120024:
						case 120029:
							status = "main_device_offline";
							break;
						default:
							break;
					}
				}
				String containerId = containerInfoBean.getContainerId();
				StatusHolder statusHolder = new StatusHolder();
				statusHolder.containerId = containerId;
				statusHolder.statusKey = "ezviz_statu_" + containerId;
				statusHolder.status = status;
				return statusHolder;
			}

			@Override
			protected void onPostExecute(StatusHolder statusHolder) {
				// The value is written and committed before the container id is passed to
				// scrollToContainer.
				if (adapter != null) {
					PrefsManager.getInstance().putValue(statusHolder.statusKey,
							statusHolder.status).commit();
					adapter.scrollToContainer(statusHolder.containerId);
				}
			}
		};
		// execute uses AsyncTask's default serial executor, so several probes run one after
		// another rather than in parallel.
		task.execute(containerInfoBean);
		tasks.add(task);
	}

	/**
	 * 加载rm3设备的列表
	 */
	private void loadRm3Devices() {
		QueryBuilder<DaoRoomDeviceBean> queryBuilder =
				DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder().where(DaoRoomDeviceBeanDao
						.Properties.ViewId.eq("1064"));
		if (!TextUtils.equals(roomId, "-1")) {
			queryBuilder = queryBuilder.where(DaoRoomDeviceBeanDao.Properties.RoomId.eq(roomId));
		}
		List<DaoRoomDeviceBean> devices = queryBuilder.list();
		for (DaoRoomDeviceBean deviceBean : devices) {
			String containerIdStr = deviceBean.getContainerIdStr();
			DaoContainerInfoBean containerInfoBean = DeviceDbHelper.getContainerInfo
					(containerIdStr);
			if (containerInfoBean == null) {
				fetchContainer(containerIdStr);
				continue;
			}
			loadRm3Status(containerInfoBean);
		}
	}


	private void loadRm3Status(DaoContainerInfoBean containerInfoBean) {
		// Nothing is sent when the container has no extend info or its paired-info JSON fails to
		// parse. optString yields an empty string when "did" is absent, and that value is still
		// used to build the directive.
		final DaoExtendInfo extendInfo = containerInfoBean.getExtendInfo();
		if (extendInfo != null) {
			String json;
			try {
				JSONObject object = new JSONObject(extendInfo.getDevicePairedInfoJsonStr());
				String did = object.optString("did");
				json = DirectiveBuilder.buildQueryStateDirective(object, did);
			} catch (JSONException e) {
				return;
			}
			// The query is routed through ApiUrls.RM3_PROXY, with urlSuffix naming the proxied
			// path and jsonBody carrying the directive.
			Map<String, String> params = new HashMap<>(4);
			params.put("urlSuffix", "/openproxy/v2/querystate");
			params.put("license", "true");
			params.put("jsonBody", json);
			Call requestHandle = HttpHelper.getInstance().post(ApiUrls.RM3_PROXY, params, new JsonCallback<Rm3HttpResultBean>(context,
					Rm3HttpResultBean.class, null) {
				@Override
				public void onSuccess(List<Rm3HttpResultBean> results) {
					if (CommonUtils.isNotEmpty(results)) {
						Rm3HttpResultBean rm3HttpResultBean = results.get(0);
						if (rm3HttpResultBean.getEvent() != null) {
							List<Rm3HttpEndpointBean> endpoints = rm3HttpResultBean.getEvent()
									.getEndpoints();
							if (!CommonUtils.isNotEmpty(endpoints)) {
								return;
							}
							Rm3HttpEndpointBean rm3HttpEndpointBean = endpoints.get(0);
							// Only the first endpoint is read. A state of exactly "online" gives
							// "main_device_online", and anything else, including null, gives
							// offline. The result is stored under "rm3_statu_" plus the extend
							// info's container id.
							String value = "online".equals(rm3HttpEndpointBean.getState())
									? "main_device_online" : "main_device_offline";
							if (adapter != null) {
								String containerId = extendInfo.getContainerId();
								PrefsManager.getInstance().putValue("rm3_statu_" +
										containerId, value).commit();
								adapter.scrollToContainer(containerId);
							}
						}
					}
				}

				@Override
				public void onFailure(String message, Call requestHandle, Throwable
						throwable) {

				}
			});
			requests.add(requestHandle);
		}
	}

	/**
	 * 加载具体某个设备的信息
	 *
	 * @param containerId
	 */
	private void fetchContainer(final String containerId) {
		Map<String, String> params = new HashMap<>();
		params.put("containerId", containerId);
		Call requestHandle = HttpHelper.getInstance().get(ApiUrls.CONTAINER_INFO, params, new
				JsonCallback<RoomContainerBean>(context, RoomContainerBean.class, null) {
					@Override
					public void onSuccess(List<RoomContainerBean> results) {
						if (!results.isEmpty()) {
							RoomContainerBean roomContainerBean = results.get(0);
							DaoContainerInfoBean containerInfoBean = DeviceDbHelper.saveContainer
									(roomContainerBean, roomContainerBean.getDeviceList().get(0));
							String viewId = roomContainerBean.getViewId();
							switch (viewId) {
								case "1052":
									loadEzvizStatus(containerInfoBean);
									break;
								case "1064":
									loadRm3Status(containerInfoBean);
									break;
							}
						}
					}

					@Override
					public void onFailure(String message, Call requestHandle, Throwable
							throwable) {
						if ("307".equals(message)) {
							DeviceDbHelper.deleteContainer(containerId);
							EventBus.getDefault().post(new DeviceDeleteEvent(containerId));
						}
					}
				});
		requests.add(requestHandle);
	}

	/**
	 * Carries a probe result from doInBackground to onPostExecute on the main thread, together
	 * with the preferences key it is stored under.
	 */
	private class StatusHolder {
		String containerId;
		String statusKey;
		String status;
	}

	/**
	 * A raw AsyncTask whose only parameter is the Intent array passed by openDeviceActivity and
	 * whose result is that same Intent with more extras added.
	 */
	private class LoadCameraInfoTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return loadCameraInfo((Intent[]) params);
		}

		@Override
		protected void onPostExecute(Object object) {
			onCameraInfoLoaded((Intent) object);
		}

		/**
		 * Runs on the background thread. It adds the extend info from the database, then the
		 * device info and the first camera entry from getDeviceInfo. When getDeviceInfo throws a
		 * BaseException, only its error code is added. An intent without "deviceInfo" is returned
		 * unchanged.
		 */
		protected Intent loadCameraInfo(Intent... params) {
			Intent intent = params[0];
			DaoContainerInfoBean containerInfoBean = intent.getExtras().getParcelable
					("deviceInfo");
			if (containerInfoBean != null) {
				DaoExtendInfo extendInfo = DatabaseManager.getInstance().getExtendInfoDao()
						.load(containerInfoBean.getContainerId());
				if (extendInfo != null) {
					intent.putExtra("extendInfo", extendInfo);
				}
				try {
					EZDeviceInfo deviceInfo = BaseApplication.getEzOpenSdk().getDeviceInfo
							(containerInfoBean.getDeviceSn());
					intent.putExtra("ezDeviceInfo", deviceInfo);
					List<EZCameraInfo> cameraInfoList = deviceInfo.getCameraInfoList();
					if (CommonUtils.isNotEmpty(cameraInfoList)) {
						intent.putExtra("ezCameraInfo", cameraInfoList.get(0));
					}
				} catch (BaseException e) {
					intent.putExtra("errorCode", e.getErrorCode());
				}
			}
			return intent;
		}

		/**
		 * The activity starts only when device info was attached. Otherwise error code 120028
		 * selects its own message, and any other code, or a missing one that reads as 0, shows the
		 * generic failure toast.
		 */
		protected void onCameraInfoLoaded(Intent intent) {
			hideLoading();
			EZDeviceInfo device = (EZDeviceInfo) intent.getExtras().getParcelable("ezDeviceInfo");
			if (device == null) {
				int errorCode = intent.getExtras().getInt("errorCode", 0);
				int messageId = R.string.room_device_info_fail;
				if (errorCode == 120028) {
					messageId = R.string.ezviz_camera_devices_band_other;
				}
				Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
			} else {
				startActivity(intent);
			}
		}

		@Override
		protected void onCancelled() {
			// Runs in place of onPostExecute after cancel, so the dialog opened in onDeviceClicked
			// is still closed.
			hideLoading();
		}
	}
}
