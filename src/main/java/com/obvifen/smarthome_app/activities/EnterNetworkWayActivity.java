/*
 * Shows a device-joining guide (picture plus step text) and routes the scan button to the next
 * screen. initData reads the Intent extras and chooses a mode from the protocol, the parent id,
 * the product code and the wired/wireless flag. onHandleClick then uses that mode to pick the
 * target activity. For wired cameras with viewId 1036 or 1037, a handler blinks an indicator point
 * every 500 ms until onPreDestroy clears it. For a wired 1052 camera, the device is added through
 * EzvizTasks behind a waiting dialog, and onEvent handles the result, ignoring events that carry
 * another activity name.
 */
package com.obvifen.smarthome_app.activities;

import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import app.ezviz.EzvizTasks;
import app.events.ezviz.AddToEzvizEventListener;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.scan.BaseScanDeviceActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DeviceInfoBean;
import com.obvifen.smarthome_app.events.cameras.yingshi.AddToEzvizEvent;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.qr.CaptureActivity;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.dialog.CameraResetDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;

import java.util.HashMap;
import java.util.Map;

public class EnterNetworkWayActivity extends BaseActivity
    implements AddToEzvizEventListener {

  @BindView(R.id.tag)
  ImageView tag;

  /**
   * 显示配网步骤的文字说明
   */
  @BindView(R.id.tv_describle)
  TextView tvDescrible;

  @BindView(R.id.scan_circle_text)
  RoundTextView scanCircleText;

  @BindView(R.id.camera_lan_shine_point)
  ImageView cameraLanShineP;

  @BindView(R.id.camera_wlan_waiting)
  TextView cameraWlanWaiting;

  @BindView(R.id.tv_no_hint)
  TextView tvNoHint;

  private DaoJsonDeviceBean childDevice;
  /**
   * Set only in mode 1, where it is forwarded to the scan screen.
   */
  private DeviceInfoBean mainDevice;

  /**
   * 方式，0为网关有线配网，1为有主设备的子设备，2为WIFI设备，3为摄像头配网，4为网关无线配网
   */
  private int mode = 0;

  /**
   * 标志位，是否为无线配网
   */
  private boolean isWlan;

  /**
   * 本activity名称
   */
  private final String activityName =
      EnterNetworkWayActivity.class.getName();

  /**
   * 摄像頭，摄像头序列号
   */
  private String ysSerialNo = null;

  /**
   * 摄像头，序列校验码
   */
  private String ysSerialCode = null;

  @Override
  protected void initViews() {
    setContentLayout(R.layout.activity_enter_network_way);
    applyStatusBarStyle(R.color.value_EDEDEE, this);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // A missing bundle or childDevice finishes the screen and returns at once, so no view is
    // filled from absent data.
    Bundle bundle = getIntent().getExtras();
    if(bundle == null) {
      finish();
      return;
    }
    childDevice =
        (DaoJsonDeviceBean) bundle.getSerializable("childDevice");
    if(childDevice == null) {
      finish();
      return;
    }
    tvDescrible.setMovementMethod(ScrollingMovementMethod.getInstance());

    String imgUrl = childDevice.getGuidePicture(),
        assetName = CommonUtils.getAssetName(imgUrl);
    String protocol = childDevice.getProtocol();
    String descr = childDevice.getJoiningStep();
    // Defaults to wireless when the caller passes no flag.
    isWlan = bundle.getBoolean("isWlan", true);

    String titleText = getString(R.string.category_descr_title);
    switch(protocol) {
    case "WIFI_VIDEO":
      ysSerialNo =
          bundle.getString("ysCameraSerialNo", "");
      ysSerialCode =
          bundle.getString("ysCameraSerialCode", "");
      tvNoHint.setVisibility(isWlan ? View.VISIBLE : View.GONE);
      mode = 3;
      showWlanGuide(imgUrl, assetName);
      // Returns early because showWlanGuide sets its own title, text and image, so the shared
      // setup below is skipped for cameras.
      return;
    case "WIFI":
      mode = 2;
      break;
    default:
      // Only a GZ3200 gateway in wireless mode gets mode 4; any other gateway gets mode 0 whatever
      // isWlan says.
      if(childDevice.getParentId().equals(ApiUrls.GATEWAY_PARENT_ID)) {
        // 是网关
        titleText = getString(isWlan ?
            R.string.category_descr_title_wlan
            : R.string.category_descr_title_lan);
        // GZ3200 分有线和无线两种配网方式
        String prodCode = childDevice.getProductCode();
        if(prodCode.equals("GZ3200") && isWlan) {
          // 是网关
          mode = 4;
          descr = getString(R.string.category_descr_gateway);
        } else {
          mode = 0;
          // A wired GZ3200 uses a separate picture, e.g. asset "abc" becomes "abc_lan".
          if(prodCode.equals("GZ3200"))
            assetName = assetName + "_lan";
        }
      } else {
        // 是子设备
        mode = 1;
        // Sub-devices cannot continue without their main device, which onHandleClick passes on.
        mainDevice = (DeviceInfoBean)
            bundle.getSerializable("mainDevice");
        if(mainDevice == null) {
          finish();
          return;
        }
      }
      break;
    }

    setTopCenterText(titleText);
    tvDescrible.setText(descr);
    // A result of 0 means no bundled drawable matches the lowercased name, so the remote guide URL
    // is loaded instead.
    int imgId = CommonUtils.getResourceId(this, assetName
        .toLowerCase());
    if(imgId != 0)
      Glide.with(this).load(Integer.valueOf(imgId))
          .into(tag);
    else
      Glide.with(this).load(imgUrl).into(tag);
  }

  /**
   * Wireless cameras name their picture after the actual-picture URL, and wired ones after the
   * guide asset plus "_lan". For viewId 1052 the name is lowercased with hyphens turned into
   * underscores, e.g. "CS-C6" becomes "cs_c6". If no drawable matches, the matching URL is loaded.
   */
  private void showWlanGuide(String imgUrl, String assetName) {
    final String viewId = childDevice.getViewId();
    // 如果是摄像头
    setTopCenterText(
        getString(isWlan ?
            R.string.category_descr_title_wlan
            : R.string.category_descr_title_lan));
    cameraWlanWaiting.setVisibility(
        isWlan ? View.VISIBLE : View.GONE);
    final String actualPictureUrl = childDevice.getActualPicture();
    String imageName = isWlan ?
        CommonUtils.getAssetName(actualPictureUrl) :
        assetName + "_lan";
    String resourceName = "1052".equals(viewId) ?
        imageName.replaceAll("-", "_")
            .toLowerCase() : imageName;
    int imgId = CommonUtils.getResourceId(this, resourceName);
    if(imgId != 0)
      Glide.with(this).load(Integer.valueOf(imgId))
          .into(tag);
    else
      Glide.with(this).load(
          isWlan ? actualPictureUrl : imgUrl).into(tag);
    String language = CommonUtils.getLanguage(this);
    if(isWlan && language.equals("en")) {
      // 若为英文，等待连接的弧形更长一点，程序适配
      cameraWlanWaiting.post(
          new Runnable() {
            @Override
            public void run() {
              cameraWlanWaiting.getLayoutParams().width =
                  ScreenUtils.dpToPx(128);
            }
          }
      );
    }
    String desrc = null;
    // Only viewIds 1036 and 1037 get the built-in camera text and the shine point; every other
    // camera shows its joining step.
    switch(viewId) {
    case "1037":
    case "1036":
      positionShinePoint(viewId);
      desrc = getString(isWlan ?
          R.string.category_descr_camera_wlan
          : R.string.category_descr_camera_lan);
      break;
    default:
      desrc = childDevice.getJoiningStep();
      break;
    }
    tvDescrible.setText(desrc);
  }

  @SuppressLint("HandlerLeak")
  private Handler shineHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
      case 0x1012:
        // 指示灯每500ms切换一次，形成闪烁
        cameraLanShineP.setImageResource(shineOn ?
            R.drawable.camera_lan_shine_point_shine :
            R.drawable.camera_lan_shine_point);
        shineOn = !shineOn;
        shineHandler.sendEmptyMessageDelayed(msg.what, 500);
        break;
      }
    }
  };
  /**
   * Chooses which drawable the next tick shows; it flips on every tick.
   */
  private boolean shineOn = false;

  private void positionShinePoint(final String viewId) {
    // The shine point is drawn only for wired setup.
    if(isWlan) return;
    // Posted on tag so that tag.getWidth() is already measured.
    tag.post(
        new Runnable() {
          @Override
          public void run() {
            boolean cam1036 = viewId.equals("1036");
            RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                    cameraLanShineP.getLayoutParams());
            float shine1036_offsetX = 13.5f;
            float shine1036_offsetY = 59.1f;
            float shine1037_offsetX = 7.5f;
            float shine1037_offsetY = 57;
            float offsetX = cam1036 ?
                shine1036_offsetX : shine1037_offsetX;
            float offsetY = cam1036 ?
                shine1036_offsetY : shine1037_offsetY;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            int halfWidth = tag.getWidth() / 2;
            // The point is pinned to the bottom-right with a right margin of half the image width
            // plus the dp offset. For example, a 600 px wide image with viewId 1036 gives a right
            // margin of 300 px plus 13.5 dp.
            lp.setMargins(0, 0, ScreenUtils.dpToPx(offsetX) + halfWidth,
                ScreenUtils.dpToPx(offsetY));
            cameraLanShineP.setLayoutParams(lp);
            cameraLanShineP.setVisibility(View.VISIBLE);
            // Starts the self-repeating blink loop.
            shineHandler.sendEmptyMessageDelayed(0x1012, 500);
          }
        }
    );
  }

  @Override
  protected void onPreDestroy() {
    super.onPreDestroy();
    // Stops a pending camera add, closes the dialog and removes every queued handler message, so
    // neither the blink nor a callback touches the views after destruction.
    EzvizTasks.cancelAddTask();
    dismissWaitingDialog();
    shineHandler.removeCallbacksAndMessages(null);
  }

  @OnClick({R.id.scan_circle_text, R.id.tv_no_hint,
      R.id.base_top_left})
  public void onHandleClick(View v) {
    Intent intent = new Intent();
    // Every target screen receives childDevice.
    intent.putExtra("childDevice", childDevice);
    switch(v.getId()) {
    case R.id.tv_no_hint:
      CameraResetDialog resetDialog = new CameraResetDialog(this);
      resetDialog.setDeviceBean(childDevice);
      resetDialog.show();
      break;
    case R.id.scan_circle_text:
      if(mode == 2) {
        // 一般配网
        String vid = childDevice.getViewId();
        String pcode = childDevice.getProductCode();
        // viewId 1057 or product PLG001 opens the QR capture screen. Its break leaves the switch,
        // so the button label is not changed to rescan on this path.
        if("1057".equals(vid) ||
            "PLG001".equals(pcode)) {
          intent.setClass(EnterNetworkWayActivity.this,
              CaptureActivity.class);
          startActivity(intent);
          break;
        } else {
          intent.setClass(EnterNetworkWayActivity.this,
              ConnectWifiActivity.class);
          startActivity(intent);
        }
      } else if(mode == 3) {
        // 摄像头的配网
        if(isWlan) {
          // 无线扫描过程
          if("1052".equals(childDevice.getViewId())) {
            // The camera serial and check code are forwarded only for viewId 1052.
            intent.putExtra("ysCameraSerialNo",
                ysSerialNo);
            intent.putExtra("ysCameraSerialCode",
                ysSerialCode);
          }
          intent.setClass(EnterNetworkWayActivity.this,
              ConnectWifiActivity.class);
          startActivity(intent);
        } else {
          // 有线摄像头扫描
          if("1052".equals(childDevice.getViewId())) {
            // 萤石
            showWaitingDialog();
            EzvizTasks.addDevice(
                new AddToEzvizEvent(activityName, childDevice
                    , ysSerialNo, ysSerialCode), this);
          } else {
            intent.putExtra("isWlan", false);
            BaseScanDeviceActivity.startByType(this,
                mode, intent);
          }
        }
      } else if(mode == 1) {
        intent.putExtra("mainDevice", mainDevice);
        BaseScanDeviceActivity.startByType(
            EnterNetworkWayActivity.this, mode
            , intent);
      } else if(mode == 4) {
        // 网关无线配网，直接跳转到连接wifi页面
        intent.setClass(EnterNetworkWayActivity.this,
            ConnectWifiActivity.class);
        startActivity(intent);
      } else if(mode == 0)
        BaseScanDeviceActivity
            .startByType(EnterNetworkWayActivity.this, mode, intent);
      // Reached after every scan-button branch except the QR one.
      scanCircleText.setText(getString(R.string.category_descr_rescan));
      break;
    case R.id.base_top_left:
      finish();
      break;
    }
  }

  @Override
  public void onEvent(AddToEzvizEvent e) {
    // 判断是否是本activity发出的Event
    if(!activityName.equals(e.getActivityName())) return;
    dismissWaitingDialog();
    // Only a successful add acts; any other code just leaves the dialog closed.
    switch(e.getEzvizCode()) {
    case EzvizTasks.RESULT_DEVICE_ADDED: {
      // Builds the scanned-device record from the event serial and the product data. The check
      // code is stored as JSON in extendInfo, and then this screen is closed.
      ScannedDevice device = new ScannedDevice();
      device.deviceSn = e.getSerialNo();
      device.deviceName = childDevice.getProductName();
      device.productId = childDevice.getProductId();
      device.vendorId = childDevice.getVendorId();
      Map<String, Object> exInfo = new HashMap<>();
      exInfo.put("fluortieCheckCode",
          e.getSerialCode());
      device.extendInfo = new Gson().toJson(exInfo);
      Intent intent = new Intent(this,
          AddDeviceActivity.class);
      intent.putExtra("childDevice", device);
      intent.putExtra("device", childDevice);
      intent.putExtra("isMain", false);
      startActivity(intent);
      finish();
    }
    break;
    }
  }

  private LoadingDialog2 waitingDialog = null;

  private void showWaitingDialog() {
    // No dialog is shown on an activity that is finishing or destroyed.
    if(isFinishing() || isDestroyed()) return;
    // Created once and reused. A cancel by touch or back, or any other dismissal such as the ones
    // in onEvent and onPreDestroy, runs the listener and cancels the add task.
    if(waitingDialog == null) {
      waitingDialog =
          new LoadingDialog2(EnterNetworkWayActivity.this);
      waitingDialog.setCanceledOnTouchOutside(true);
      waitingDialog.setCancelable(true);
      waitingDialog.setOnDismissListener(
          new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              EzvizTasks.cancelAddTask();
            }
          });
    }
    waitingDialog.showCentered();
  }

  private void dismissWaitingDialog() {
    // Does nothing when the dialog was never created or is already hidden.
    if(waitingDialog != null && waitingDialog.isShowing()) {
      waitingDialog.dismiss();
    }
  }
}
