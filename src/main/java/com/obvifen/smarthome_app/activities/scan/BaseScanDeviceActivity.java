/*
 * Runs a timed device scan screen with a rotating indicator, bubble effects and a list of found
 * devices, and leaves the scanning itself to subclasses through initScanner, startScanning,
 * stopScanning and hasMoreDevices. initData checks the intent, builds the list adapter and
 * animator, and posts MSG_START_SCAN. The handler then ticks MSG_COUNTDOWN once a second from
 * remainingSeconds down to zero. At zero, hasMoreDevices decides whether the finish panel and the
 * empty-result dialog appear. Tapping a card stops the scan and opens AddDeviceActivity. The
 * translation fields are shared between the finish slide, the retry slide and the item-toggle
 * shift.
 */
package com.obvifen.smarthome_app.activities.scan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.AddDeviceActivity;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.adapters.ScanChildDeviceAdapter;
import com.obvifen.smarthome_app.adapters.PayCardClickListener;
import com.obvifen.smarthome_app.adapters.ItemToggleListener;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DeviceInfoBean;
import com.obvifen.smarthome_app.daobeans.SensorBean;
import com.obvifen.smarthome_app.events.ScanSuccessEvent;
import com.obvifen.smarthome_app.model.ScanFinishDialogBean;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.model.YunBarScanDeviceModel;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.utils.JsonCallback;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseScanDeviceActivity extends BaseActivity implements PayCardClickListener, ItemToggleListener {

	/**
	 * Type codes for startByType; each picks one concrete scan activity.
	 */
	public static final int TYPE_UDP = 0;
	public static final int TYPE_NET = 1;
	public static final int TYPE_WIFI = 2;
	public static final int TYPE_CAMERA = 3;
	public static final int TYPE_MTK = 4;

	protected static final int MSG_START_SCAN = 1;

	protected static final int MSG_COUNTDOWN = 2;

	/**
	 * 加载数据yunbar设备
	 */
    protected static final int MSG_YUNBAR_DEVICE = 1911;

	/**
	 * Bubble offsets in dp from the circle layout's top-left corner, used in turn by addBubble.
	 */
	private static int[][] bubblePositions = {{80, 40}, {180, 80}, {100, 190}, {170, 170}};

	@BindView(R.id.cancel_circle_room)
	RoundTextView cancelCircleRoom;
	@BindView(R.id.circle)
	ImageView circle;
	@BindView(R.id.tv_scan_time)
	TextView tvScanTime;
	@BindView(R.id.scanned_device_list)
	ListView scannedDeviceListView;
	@BindView(R.id.lly_scanning)
	LinearLayout llyScanning;
	@BindView(R.id.rll_circle)
	RelativeLayout rllCircle;
	@BindView(R.id.tv_scan_toast)
	TextView tvScanToast;

	protected DaoJsonDeviceBean parentDevice; //上一个界面传入的父设备
	protected DeviceInfoBean deviceInfo; // 用于获取类型为网关的子设备的sn
	protected String deviceId;

	private ObjectAnimator rotateAnimator; //动画指示器

	protected boolean isScanning; //是否正在扫描

	protected int remainingSeconds = 60; //扫描剩余的时间

	protected ScanChildDeviceAdapter scanAdapter = null;

	protected ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();

	protected long lastScanTime = 0;

	int bubbleIndex = 0;

    /**
     * Holds the last hasMoreDevices result taken when the countdown reached zero.
     */
    boolean retryPending = false;

	/**
	 * Runs on the thread that creates the activity, so the views can be touched in each case.
	 * Returning false lets the Handler's own handleMessage run too, and that method does nothing
	 * here.
	 */
	protected Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case MSG_START_SCAN:
					//隐藏退出按钮,重新开始扫描
                    hideCancelTemporarily();
					startScanAnimation();
					tvScanTime.setText(getString(R.string.scan_device_second, String.valueOf(remainingSeconds)));
					// Starts the one-second countdown chain; each MSG_COUNTDOWN that leaves time
					// above zero schedules the next one.
					handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
					break;
				case MSG_COUNTDOWN:
					remainingSeconds--;
					// No new tick is queued here, so the chain stops at zero. With
					// remainingSeconds starting at 60, the finish check runs on the 60th tick,
					// about 60 s after MSG_START_SCAN.
					if (remainingSeconds <= 0) {
						remainingSeconds = 0;
                        retryPending = hasMoreDevices();
						if (!retryPending) {
                            showScanFinish();
                        }
					} else {
                        // The server request fires once per countdown, on the tick that brings the
                        // count to 10, and only when a subclass enables it.
                        if (remainingSeconds == 10 && shouldTriggerRetry()) {
                            requestYunBarDevices();
                        }
						handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
					}
					tvScanTime.setText(getString(R.string.scan_device_second, String.valueOf(remainingSeconds)));
					break;
				case MSG_YUNBAR_DEVICE:
                    // These messages come from requestYunBarDevices; each model is sent on to
                    // EventBus subscribers.
                    YunBarScanDeviceModel device = (YunBarScanDeviceModel) message.obj;
                    if (device != null) {
                        EventBus.getDefault().post(device);
                    }
					break;
				default:
					handleExtraMessage(message);
					break;
			}
			return false;
		}
	});

	/**
	 * An unknown type returns without starting anything, so the caller's intent is left unused.
	 */
	public static void startByType(Context context, int type, Intent intent) {
		switch (type) {
			case TYPE_UDP:
				intent.setClass(context, UdpScanDeviceActivity.class);
				break;
			case TYPE_NET:
				intent.setClass(context, NetScanDeviceActivity.class);
				break;
			case TYPE_WIFI:
				intent.setClass(context, WiFiScanDeviceActivity.class);
				break;
			case TYPE_CAMERA:
				intent.setClass(context, CameraScanDeviceActivity.class);
				break;
			case TYPE_MTK:
				intent.setClass(context, MTKScanDeviceActivity.class);
				break;
			default:
				return;
		}
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		setContentLayout(R.layout.activity_scanning_layout);
		setToolbarVisible(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or missing "childDevice" extra closes the screen before the adapter and
		// animator exist. onPreDestroy checks rotateAnimator for null for this case.
		if (bundle == null) {
			finish();
			return;
		} else {
			parentDevice = (DaoJsonDeviceBean) bundle.getSerializable("childDevice");
			if (parentDevice == null) {
				finish();
				return;
			}
		}
		// The cancel button stays hidden at first, and onKeyUp blocks back while it is not
		// visible.
		cancelCircleRoom.setVisibility(View.INVISIBLE);
		scanAdapter = new ScanChildDeviceAdapter(this, scannedDevices, parentDevice, this, this);
		scannedDeviceListView.setAdapter(scanAdapter);

		initRotateAnimator();

		initScanner();

		// The first scan starts 500 ms after setup, through the same MSG_START_SCAN path that
		// retry uses.
		handler.sendEmptyMessageDelayed(MSG_START_SCAN, 500L);
	}

	protected void handleExtraMessage(Message message) {

	}

	/**
	 * The index wraps before use, so successive calls cycle through the four positions 0, 1, 2, 3,
	 * 0. Each bubble grows from 0 to 1.3 scale while fading from 1.0 to 0.1 over 1200 ms, and is
	 * then removed from the circle layout.
	 */
	public void addBubble() {
		bubbleIndex %= 4;
		final ImageView bubble = new ImageView(this);
		bubble.setImageResource(R.drawable.bubble);
		RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parm.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		parm.leftMargin = ScreenUtils.dpToPx(bubblePositions[bubbleIndex][0]);
		parm.topMargin = ScreenUtils.dpToPx(bubblePositions[bubbleIndex][1]);
		// The view id repeats every four bubbles.
		bubble.setId(bubbleIndex);
		bubble.setLayoutParams(parm);

		// 在此处添加气泡动画
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				// 气泡大小动画
				ObjectAnimator.ofFloat(bubble, "scaleX", 0.0f, 1.3f),
				ObjectAnimator.ofFloat(bubble, "scaleY", 0.0f, 1.3f),
				// 气泡透明度动画
				ObjectAnimator.ofFloat(bubble, "alpha", 1.0f, 0.1f)
		);
		set.setDuration(1200).start();
		set.addListener(new SimpleAnimatorListener() {
			@Override
			public void onEnd(Animator animation) {
				bubble.setVisibility(View.INVISIBLE);
				rllCircle.removeView(bubble);
			}
		});

		rllCircle.addView(bubble);
		bubbleIndex++;
	}

	@OnClick({R.id.cancel_circle_room, R.id.base_top_left})
	public void onHandleClick(View view) {
		switch (view.getId()) {
			case R.id.cancel_circle_room:
				finish();
				break;
			case R.id.base_top_left:
				finish();
				break;
		}
	}

	private void startScanAnimation() {
		isScanning = true;
		llyScanning.setVisibility(View.VISIBLE);
		// After stopScan or showScanFinish the animator is paused, so resuming keeps its current
		// angle instead of jumping back to 0.
		if (rotateAnimator.isPaused()) {
			rotateAnimator.resume();
		} else {
			rotateAnimator.start();
		}
		startScanning();
	}

	private void initRotateAnimator() {
		isScanning = true;
		// Turns the circle one full turn counter-clockwise every 3000 ms at constant speed, and -1
		// makes it repeat without end.
		rotateAnimator = ObjectAnimator.ofFloat(circle, "rotation", 0f, -360f);
		rotateAnimator.setDuration(3000); //动画时间
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(-1);
	}

	private void stopScan() {
		isScanning = false;
		// Pausing rather than cancelling lets startScanAnimation resume the rotation.
		rotateAnimator.pause();
		handler.removeMessages(MSG_COUNTDOWN);
		stopScanning();
	}

	protected void showScanFinish() {
		llyScanning.setVisibility(View.GONE);
		final ScanFinishDialogBean finishBean = buildFinishDialogBean();
		if (finishBean == null) {
			return;
		}
		// Moves the panel up by its own height plus 10 dp so it slides fully off the top. The
		// start value is showTranslation, which onItemToggle may have shifted.
		hideTranslation = -(ScreenUtils.dpToPx(10.0F) + llyScanning.getHeight());
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(llyScanning, "translationY", showTranslation, hideTranslation)
		);
		set.setDuration(300);
		set.addListener(new SimpleAnimatorListener() {
			@Override
			public void onEnd(Animator animation) {
				llyScanning.setVisibility(View.GONE);
				// If any device was found, the panel just hides and no dialog is shown.
				if (scanAdapter.getCount() > 0) {
					return;
				}
				// A one-element array, so the anonymous button listeners can set a flag that the
				// dismiss listener reads later.
				final boolean[] hasRetry = new boolean[1];
				if (!isFinishing()) {
					final ButtonPanelDialog dialog = new ButtonPanelDialog(BaseScanDeviceActivity.this);
                    String language = CommonUtils.getLanguage(BaseScanDeviceActivity.this);
					dialog.title(finishBean.title)
							.content(finishBean.content)
							.btnTextSize(language.equals("en") ? 10.f : 13.f)
							.btnText(new String[]{getString(R.string.scan_device_dialog_cancel), getString(R.string.scan_device_dialog_try)})
							.show();
					dialog.setButtonListeners(new DialogButtonListener[]{
                            new DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    hasRetry[0] = false;
                                    dialog.dismiss();
                                }
                            },
							new DialogButtonListener() {
								@Override
								public void onClick() {
                                    hasRetry[0] = true;
                                    // Retry resets the timer to 60 and restarts through
                                    // MSG_START_SCAN after 500 ms, then slides the panel back from
                                    // hideTranslation to showTranslation.
                                    remainingSeconds = 60;
                                    tvScanTime.setText(getString(R.string.scan_device_second, String.valueOf(remainingSeconds)));
                                    handler.sendEmptyMessageDelayed(MSG_START_SCAN, 500L);

									llyScanning.setVisibility(View.VISIBLE);
									AnimatorSet set = new AnimatorSet();
									set.playTogether(
											ObjectAnimator.ofFloat(llyScanning, "translationY", hideTranslation, showTranslation)
									);
									set.setDuration(300);
									set.start();
									dialog.dismiss();
								}
							}});
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							// Every dismissal except the retry button, including cancel, closes
							// the activity.
							if (!hasRetry[0]) {
								finish();
							}
						}
					});

				}
			}
		});
        set.start();
        rotateAnimator.pause();
        // Stops the countdown chain even when the finish dialog was not built.
        handler.removeMessages(MSG_COUNTDOWN);
    }

	public abstract void onScanDestroyed();

	@Override
	public void onPreDestroy() {
		// rotateAnimator is null only when initData finished early, so subclass teardown runs only
		// for a screen that was set up.
		if (rotateAnimator != null) {
			stopScan();
			onScanDestroyed();
			rotateAnimator.cancel();
		}
		// Clears pending countdown ticks, the delayed cancel-button runnable and any queued
		// staggered device messages.
		handler.removeCallbacksAndMessages(null);
		if (requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
	}

	public abstract void initScanner();

	public abstract void startScanning();

	public abstract void stopScanning();

	public abstract boolean hasMoreDevices();

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceAddSuccess(ScanSuccessEvent event) {
		// event.position must be a valid index into scannedDevices.
		scannedDevices.get(event.position).isAdd = true;
		scanAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCardClick(int position) {
		// Stops only a running scan, but always runs the finish slide.
		if (isScanning) {
			stopScan();
		}
		showScanFinish();
		Intent intent = new Intent(this, AddDeviceActivity.class);
        ScannedDevice device = scannedDevices.get(position);
        int notAddedDeviceNum = 0;//未添加的设备数目
        // Counts every device not yet added, including the tapped one if it is still unadded. For
        // example, three devices with one added give scan_num 2.
        for(ScannedDevice temp : scannedDevices){
            if(!temp.isAdd)
                notAddedDeviceNum++;
        }
		intent.putExtra("scan_num", notAddedDeviceNum);
		intent.putExtra("childDevice", device);
		// getParentId must not be null here, or equals throws.
		intent.putExtra("isMain", this.parentDevice.getParentId().equals(ApiUrls.MAIN_PARENT_ID));
        intent.putExtra("device", this.parentDevice);
        intent.putExtra("selectedChildIndex", position);
		if (deviceInfo != null) {
			ArrayList<SensorBean> list = deviceInfo.getSensorList();
			if (list != null) {
				String snName  = null;
				// Only the first sensor of the gateway kind supplies the serial number, and the
				// extra is left out when none matches.
				for (SensorBean bean : list) {
					if ("网关".equals(bean.getSensorKind())) {
						snName = bean.getDeviceSn();
						break;
					}
				}
				if (snName != null) {
					intent.putExtra("mainDeviceSN", snName);
				}
			}
		}

		startActivity(intent);
	}

    @Override
    public void onItemToggle(int position) {
        // Only the first three toggled rows shift the layout.
        if (position > 2) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(scannedDeviceListView, "translationY", showTranslation, showTranslation + ScreenUtils.dpToPx(-10.0F)),
                ObjectAnimator.ofFloat(llyScanning, "translationY", showTranslation, showTranslation + ScreenUtils.dpToPx(-10.0F))
        );
        // The offset builds up, so three toggles leave showTranslation at -30 dp. Both
        // showScanFinish and retry slide relative to this value.
        showTranslation += ScreenUtils.dpToPx(-10.0F);
        set.setDuration(300);
        set.start();
    }

    private void hideCancelTemporarily() {
        cancelCircleRoom.setVisibility(View.INVISIBLE);
        // The button returns after 5000 ms. Until then onKeyUp swallows the back key, so the scan
        // cannot be left at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelCircleRoom.setVisibility(View.VISIBLE);
            }
        }, 5000);
	}

    /**
     * Panel offsets in pixels: hideTranslation is set in showScanFinish, and showTranslation is
     * moved by onItemToggle.
     */
    int hideTranslation = 0;
	int showTranslation = 0;

	/**
	 * 设置返回键操作
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back is consumed, and does nothing, while the cancel button is hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelCircleRoom.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Returning null makes showScanFinish hide the panel and skip the slide and the dialog.
     */
    public abstract ScanFinishDialogBean buildFinishDialogBean();

    /**
     * 是否能触发重新加载云巴设备，默认不触发
     */
    protected boolean shouldTriggerRetry() {
        return false;
    }


    private Call requestHandle = null;

    /**
     * 获取当前留存设备
     */
    private void requestYunBarDevices(){
        // Only one request is in flight at a time; a newer call replaces an older one that is
        // still pending.
        if (requestHandle != null && !requestHandle.isCanceled()) {
            requestHandle.cancel();
        }

        Type type = new com.google.gson.reflect.TypeToken<List<YunBarScanDeviceModel>>(){}.getType();
        Map<String, String> params = new HashMap<>(4);
        params.put("type", "ACK");
        params.put("alias", "SCAN");
        params.put("duration", "40");
        // The TypeToken gives the callback the generic list type it needs to parse the JSON array.
        requestHandle = HttpHelper.getInstance().get(ApiUrls.YUNBAR_SCAN_URL, params, new JsonCallback<YunBarScanDeviceModel>(this, YunBarScanDeviceModel.class, type) {

            @Override
            public void onFailure(String tag, Call requestHandle, Throwable e) {

            }

            @Override
            public void onSuccess(List<YunBarScanDeviceModel> deviceList) {
                if (deviceList.isEmpty()) {
                    return;
                }

                int count = deviceList.size();
                for (int i = 0; i < count; i++) {
                    YunBarScanDeviceModel scanDeviceModel = deviceList.get(i);
                    Message msg = handler.obtainMessage(MSG_YUNBAR_DEVICE);
                    msg.obj = scanDeviceModel;
                    // Messages are spaced 80 ms apart, so the third model, index 2, is delivered
                    // at 160 ms. This lets devices appear one by one rather than all at once.
                    handler.sendMessageDelayed(msg, i * 80);
                }
            }
        });
    }
}
