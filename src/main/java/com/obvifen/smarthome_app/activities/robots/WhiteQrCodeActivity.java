/*
 * Reads an account id, a key code and a DaoWifiBean from the intent extras, builds a JSON text
 * with them and the Wi-Fi SSID and password, and shows that text as a QR code. When the
 * main-thread subscriber receives a YunBarScanDeviceModel whose body has a container id, it stores
 * that device in the local database, posts a ReAddDeviceEvent and shows a success dialog. Closing
 * the dialog finishes this screen and calls logoutExcept keeping MainActivity.
 */
package com.obvifen.smarthome_app.activities.robots;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.activities.MainActivity;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.model.YunBarScanDeviceModel;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.QrCodeUtil;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二维码配网界面（扫圆吧配子设备）
 */
public class WhiteQrCodeActivity extends BaseActivity {
  @BindView(R.id.iv_robot_qrcode)
  ImageView ivRobotQrcode;

  @Override
  protected void initViews() {

    setContentLayout(R.layout.activity_robot_qrcode);
    applyStatusBarStyle(R.color.value_EDEDEE,this);
    setTopCenterText(getString(R.string.robot_qrcode_title));
  }

  @Override
  protected void initData(Bundle bundle) {
    // With no extras, or with no wifiDao, the screen finishes without drawing a QR code.
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      finish();
    } else {
      // A missing accountId or keyCode becomes empty text in the JSON instead of the word null.
      String accountId = extras.getString("accountId", "");
      String keyCode = extras.getString("keyCode", "");
      DaoWifiBean wifiDao = (DaoWifiBean) extras.getSerializable("wifiDao");
      if (wifiDao == null) {
        finish();
      }else {
        String psw = wifiDao.getPassword();
        // A null password is turned into empty text so the JSON holds "psw":"" instead of the
        // string null.
        if(psw ==null)psw="";
        // Only the password and SSID go through escapeJson. For example, a password a"b is written
        // as a\"b, so the quote does not end the JSON string early.
        String qrcodeText = "{\"data\":{\"accountId\":\""+accountId+"\",\"randomCode\":\""+keyCode+"\",\"env\":\"prod\"},\"psw\":\""+escapeJson(psw)+"\",\"company\":\"examplecorp\",\"ssid\":\""+escapeJson(wifiDao.getSsid())+"\"}";
        //json格式字符转
        int px = ScreenUtils.dpToPx(200.0F);
        // The QR bitmap is square, 200 dp converted to pixels on each side, so it keeps the same
        // physical size on different screen densities.
        Bitmap  qrCode = QrCodeUtil.createQrCode(qrcodeText, px, px);
        ivRobotQrcode.setImageBitmap(qrCode);

      }
    }
  }

  /**
   * Runs on the main thread because it shows a dialog and the dialog's dismissal finishes the
   * activity.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChildDeviceScaned(YunBarScanDeviceModel model) {
    ScannedDevice body = model.body;
    // Events with no body, or with an empty container id, are ignored, so nothing is stored and no
    // dialog appears.
    if (body != null && !TextUtils.isEmpty(body.containerId)) {
      DaoRoomDeviceBean daoRoomDeviceBean = new DaoRoomDeviceBean();
      daoRoomDeviceBean.setAccountId(body.accountId);
      daoRoomDeviceBean.setContainerIdStr(body.containerId);
      daoRoomDeviceBean.setContainerAvatar(body.containerAvatar);
      daoRoomDeviceBean.setContainerName(body.containerName);
      daoRoomDeviceBean.setContainerCategory(body.containerCategory);
      daoRoomDeviceBean.setContainerType(body.containerType);
      daoRoomDeviceBean.setPermissionType(body.permissionType);
      daoRoomDeviceBean.setRoomId(body.roomId);
      daoRoomDeviceBean.setRoomName(body.roomName);
      daoRoomDeviceBean.setStatusCode(body.statusCode);
      daoRoomDeviceBean.setViewId(body.viewId);
      daoRoomDeviceBean.setUpdateTime(body.updateTime);
      // insertOrReplace overwrites an existing row with the same key instead of failing, so a
      // repeated scan result updates the stored device.
      DatabaseManager.getInstance().getRoomDeviceBeanDao().insertOrReplace(daoRoomDeviceBean);
      // The event carries the device's room and container id so that other subscribers can pick up
      // the newly added device.
      ReAddDeviceEvent event = new ReAddDeviceEvent();
      event.setRoomId(body.roomId);
      event.setHasNormal(true);
      event.setDeviceId(body.containerId);
      EventBus.getDefault().post(event);
      showSuccessDialog();

    }
  }

  /**
   * Shows a one-button dialog with an icon and no title. All navigation happens in the dismiss
   * listener, so closing the dialog in any way finishes this screen, not only pressing the button.
   */
  private void showSuccessDialog() {
    final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        finish();
        BaseApplication.getInstance().logoutExcept(false,
          MainActivity.class);
      }
    });
    dialog.content(getString(R.string.add_device_add_success)).btnNum(1).isTitleShow(false).showIcon(true).setIconRes(R.drawable.add_suceess).btnText(
      new String[]{getString(R.string.add_device_return_main)}).show();
    // The button only dismisses the dialog, which triggers the dismiss listener set above.
    dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
      @Override
      public void onClick() {
        dialog.dismiss();
      }
    }});
  }

  /**
   * Backslashes are doubled before quotes are escaped. Otherwise the backslash added in front of a
   * quote would be doubled too: a"b would become a\\"b and leave the quote unescaped, where this
   * order gives a\"b. A null input returns null.
   */
  private static String escapeJson(String s) {
    if (s == null) return null;
    return s.replace("\\", "\\\\").replace("\"", "\\\"");
  }
}
