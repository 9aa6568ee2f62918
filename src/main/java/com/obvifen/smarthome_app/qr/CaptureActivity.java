/*
 * Scans QR codes from the live camera preview or from a gallery photo and sends the decoded text
 * to the matching device-adding, sharing or sign-in screen. startCamera opens the camera once the
 * preview surface exists, either at once or through surfaceCreated. CaptureActivityHandler then
 * reports decodes to onDecodeSuccess, which beeps and, after a delay, passes the text to
 * handleScanResult. That method stops the camera and tests the text against four patterns in a
 * fixed order, then falls back to the line-separated serial parser. Short links and sign-in codes
 * go through network calls before a screen opens. Failures end in one of three dialogs from
 * showResultDialog, and each of them finishes the activity when dismissed. Gallery images are
 * decoded on the application executor and come back on the UI thread to the same handleScanResult.
 */
package com.obvifen.smarthome_app.qr;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.AddDeviceActivity;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.activities.QrLoginActivity;
import com.obvifen.smarthome_app.activities.RealityDeviceActivity;
import com.obvifen.smarthome_app.activities.SelectDeviceToAddActivity;
import com.obvifen.smarthome_app.activities.ShareAllowActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.QrCodeConfirmKey;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.photoselector.ui.PhotoSelectorActivity;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.videogo.util.LocalValidate;

import app.photo.model.Photo;
import app.sync.CategorySync;
import app.ui.animation.IntentHelper;
import app.util.Logger;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import okhttp3.Call;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the preview surface callback in startCamera, so surfaceCreated can open the
 * camera when startCamera could not.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceView previewView = null;
    private CameraManager cameraManager;
    /**
     * Created in initCamera2 once the camera opens, and set to null by startCamera and stopCamera;
     * onDecodeSuccess posts its delayed work on it.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Crop area in preview-frame pixels, set by calculateFramingRect after each camera open; null
     * until the first open.
     */
    private Rect framingRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed. startCamera reads it to choose between
     * opening the camera at once and waiting for the callback, and stopCamera leaves the callback
     * registered while it is true.
     */
    private boolean hasSurface = false;
    private InactivityTimer inactivityTimer;
    private ScanBeepManager beepManager;
    private RelativeLayout containerLayout;
    private RelativeLayout cropLayout;
    private ImageView scanLineView;
    private Call shortLinkCall;
    private LoadingDialog2 loadingDialog = null;
    /**
     * Filled by parseSerialText and read by the last branch of handleScanResult; the same Bundle
     * is kept across scans and cleared before each fill.
     */
    private Bundle resultBundle = null;
    /**
     * Request code for the photo picker opened by onHandleClick and matched in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CODE = 2;

    /**
     * Null before the camera opens and after stopCamera.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Paired with stopCamera in onPause, so the camera is held only while the activity is in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    private void startCamera() {
        containerLayout.setVisibility(View.VISIBLE);
        // A fresh CameraManager on each start, because stopCamera closed the previous driver.
        cameraManager = new CameraManager(getApplication());
        // Cleared so initCamera2 builds a new handler for this session.
        captureHandler = null;
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(previewView.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            previewView.getHolder().addCallback(this);
        }
        // Started on every start; stopCamera cancels it.
        inactivityTimer.start();

    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    /**
     * Shuts the session down in a fixed order: hide the preview, stop the decode handler, then the
     * inactivity timer and beeper, and last the camera driver. It runs from onPause, after a
     * camera failure and at the start of every scan result, so it can run twice for one session;
     * the null check keeps the handler from being quit twice.
     */
    public void stopCamera() {
        containerLayout.setVisibility(View.GONE);
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.cancel();
        beepManager.close();
        cameraManager.closeDriver();

        // While the surface still exists the callback stays registered. Once the surface is gone,
        // removing the callback means a later surfaceCreated is not delivered here until
        // startCamera adds it again.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
    }

    /**
     * Opens the camera on the given surface and starts decoding. A null holder throws, and an
     * already open camera returns with no change. An IOException or RuntimeException from opening,
     * or from starting the handler's preview, stops everything and shows the camera-failure
     * dialog, which finishes the activity.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Logger.debug("initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (captureHandler == null) {
                // 768: 解码模式
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // Computed only after openDriver, because it needs the camera resolution.
            calculateFramingRect();
        } catch (IOException | RuntimeException ioe) {
            handleCameraFailure();
        }
    }

    private void handleCameraFailure() {
        stopCamera();
        showResultDialog(0);
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Converts the on-screen crop box into preview-frame pixels by scaling its position and size
     * by the ratio of preview size to container size. The resolution's y is used as the width and
     * its x as the height, so the frame is treated as turned to the upright layout. Multiplying
     * before dividing keeps integer precision. Example: a 1920x1080 resolution gives a preview
     * 1080 wide and 1920 high; a 720x1280 container with a 400x400 crop at left 160, top 320 gives
     * Rect(240, 480, 840, 1080).
     */
    private void calculateFramingRect() {
        int previewWidth = cameraManager.getCameraResolution().y;
        int previewHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropLayout.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int cropLeft = location[0];
        // The top is measured from below the status bar, not from the window's top edge.
        int cropTop = location[1] - ScreenUtils.getStatusBarHeight(this);

        int cropWidth = cropLayout.getWidth();
        int cropHeight = cropLayout.getHeight();
        // 获取布局容器的宽高
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();
        // 计算最终截取的矩形的左上角顶点x坐标
        int x = cropLeft * previewWidth / containerWidth;
        // 计算最终截取的矩形的左上角顶点y坐标
        int y = cropTop * previewHeight / containerHeight;
        // 计算最终截取的矩形的宽度
        int width = cropWidth * previewWidth / containerWidth;
        // 计算最终截取的矩形的高度
        int height = cropHeight * previewHeight / containerHeight;
        // 生成最终的截取的矩形
        framingRect = new Rect(x, y, width + x, height + y);

    }


    /**
     * Called with each successful live decode. The timer is reset and the beep and vibration start
     * at once. handleScanResult, which stops the camera and may leave the screen, runs 800 ms
     * later on the capture handler.
     */
    public void onDecodeSuccess(Result result, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        captureHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleScanResult(result.getText());
            }
        }, 800);
    }

    /**
     * Only the first creation while no surface is recorded opens the camera; a repeated callback
     * is ignored by the flag, and initCamera2 also returns early for an already open camera.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Logger.error("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    /**
     * Only the flag is cleared; stopCamera from onPause closes the camera itself.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    /**
     * Tries four patterns in this order, so text that fits several goes to the first:
     * vendor/product codes, a direct share code, a short link and a sign-in code. Anything else
     * goes to the serial-text parser. Each branch either opens the next screen and finishes,
     * starts a network request, or shows a result dialog that finishes on dismissal.
     */
    private void handleScanResult(String result) {
        Logger.info("二维码扫描的字符串长度 = " + result.length());
        // The camera stops first so that no further decode arrives while this result is handled.
        stopCamera();
        Intent intent = new Intent();
        // Example: text ending in VCODE=AB&PCODE=CD&MAC=12 gives vendor AB in group 2 and
        // CD&MAC=12 in group 3, which is split below.
        String vcodePacodeRegex = "(.*)VCODE=(.*)&PCODE=(.*)?$";
        Matcher macodeMatcher = Pattern.compile(vcodePacodeRegex).matcher(result);
        // The container id may contain only word characters; the shared key is group 4.
        String scannedVcodeRegex = "^.*containerId=(\\w+)&vendorCode=(.*)&productCode=(.*)&sharedKey=(.*)?$";
        Matcher scannedVcodeMatcher = Pattern.compile(scannedVcodeRegex).matcher(result);
        // Matches an http short link on one host, with or without an extra 't2.' label; group 1 is
        // the path after the host.
        String shortLinkRegex = "^http://t\\.(?:t2\\.|)shortlink.example/(.*)?$";
        Matcher shortLinkMatcher = Pattern.compile(shortLinkRegex).matcher(result);
        // Group 2 is the serial and group 3 the sign-in key, which may still carry an &appId=
        // suffix.
        String loginRegex = "(.*)/qrSignin/code\\?s=(.*)&k=(.*)?$";
        Matcher loginMatcher = Pattern.compile(loginRegex).matcher(result);
        if (macodeMatcher.matches())
        {
            String vcode = macodeMatcher.group(2);
            String pcodePlusMacString = macodeMatcher.group(3);
            boolean isMainDevice = false; //是否是网关(主设备)
            String deviceSn = null;    //序列号
            String productCode = pcodePlusMacString;
            // Without &MAC= the whole group is the product code and the serial stays null.
            if (pcodePlusMacString.contains("&MAC=")) {
                String[] pcodeAndMac = pcodePlusMacString.split("&MAC=");
                productCode = pcodeAndMac[0];
                deviceSn = pcodeAndMac[1];
            }

            // One fixed vendor/product pair always goes to AddDeviceActivity through this branch,
            // whether or not a serial was scanned.
            boolean scanPlCamera = "HUADI".equals(vcode) && "PLG001".equals(productCode);
            // Codes without a serial need only the catalogue entry. An unknown pair here gets the
            // unrecognised-code dialog (1), while the serial branch below uses the no-match dialog
            // (2).
            if (TextUtils.isEmpty(deviceSn) || scanPlCamera) {
                final DaoJsonDeviceBean json_deviceBean = CategorySync.findDevice(vcode, productCode);
                if (json_deviceBean == null) {//设备为空
                    showResultDialog(1);
                    return;
                }
                // That pair is added as a non-gateway device with the scanned codes and a serial
                // that may be null.
                if (scanPlCamera) {
                    intent.setClass(this, AddDeviceActivity.class);
                    ScannedDevice scannedDevice = new ScannedDevice();
                    scannedDevice.vendorId = vcode;
                    scannedDevice.productId = productCode;
                    scannedDevice.deviceSn = deviceSn;
                    intent.putExtra("isMain", false);
                    intent.putExtra("device", json_deviceBean);
                    intent.putExtra("childDevice", scannedDevice);
                } else {
                    intent.setClass(this, RealityDeviceActivity.class);
                    intent.putExtra("childDevice", json_deviceBean);
                }
                // Set for both targets of this branch.
                intent.putExtra("qr_vCode_pCode", true);
            } else {
                final DaoJsonDeviceBean json_deviceBean = CategorySync.findDevice(vcode, productCode);
                if (json_deviceBean == null) {//匹配不到相应的设备
                    showResultDialog(2);
                    return;
                }
                String rootId = json_deviceBean.getParentId(); //父id
                // The device counts as a gateway when GATEWAY_ID ends with the catalogue entry's
                // parent id.
                isMainDevice = ApiUrls.GATEWAY_ID.endsWith(rootId); //判断是否为主设备
                intent.putExtra("isMain", isMainDevice);
                ScannedDevice scannedDevice = new ScannedDevice();
                scannedDevice.vendorId = vcode;
                scannedDevice.productId = productCode;
                // A gateway's scanned serial is passed as its deviceId with child index 0. A
                // sub-device keeps it as deviceSn and also sends the catalogue entry as device.
                if (isMainDevice)  //为网关(主设备)
                {
                    int selectedChildIndex = 0;
                    scannedDevice.deviceId = deviceSn; //网关id
                    intent.putExtra("selectedChildIndex", selectedChildIndex);
                } else { //子设备
                    scannedDevice.deviceSn = deviceSn;//序列号
                    intent.putExtra("device", json_deviceBean);
                }
                intent.setClass(this, AddDeviceActivity.class);
                intent.putExtra("childDevice", scannedDevice);
                // A sub-device that is not on WIFI binds through a gateway (AddDeviceActivity sends its
                // gatewaySn): RealityDeviceActivity chooses it, as for a code without a serial.
                if (!isMainDevice && !json_deviceBean.getProtocol().startsWith("WIFI")) {
                    // Replaces the target, and replaces the ScannedDevice under childDevice with
                    // the catalogue entry; isMain and device stay in the intent.
                    intent.setClass(this, RealityDeviceActivity.class);
                    intent.putExtra("childDevice", json_deviceBean);
                    intent.putExtra("qr_vCode_pCode", true);
                }
            }
            // Every successful path of this branch ends here, and the scanner closes behind the
            // new screen.
            startActivity(intent);
            finish();
        } else if (scannedVcodeMatcher.matches()) //分享的二维码
        {
            // Scanned directly, so no shareKey is forwarded.
            handleContainerCode(result, false);
        } else if (shortLinkMatcher.matches()) {
            String shortCode = shortLinkMatcher.group(1);
            // The code is resolved on the server, and the answer comes back to
            // handleContainerCode.
            requestShortLink(shortCode);
        } else if (loginMatcher.matches()) {
            String serialNumber = loginMatcher.group(2);
            String signinKey = loginMatcher.group(3);
            handleQrLoginCode(serialNumber, signinKey);
        } else {    //萤石
            // Anything else is tried as line-separated camera text; a parse failure gives the
            // unrecognised-code dialog.
            if (parseSerialText(result)) {
                if (resultBundle == null || resultBundle.isEmpty()) //若扫描的二维码字符串不是萤石特定的字符串时,则提示
                {
                    showResultDialog(1);
                    return;
                }
                // Missing keys read as empty strings and are looked up as such.
                String vcode = resultBundle.getString("ysCameraVCode", ""); //厂商编号
                String pcode = resultBundle.getString("ysCameraPCode", ""); //产品编号
                final DaoJsonDeviceBean json_deviceBean = CategorySync.findDevice(vcode, pcode);
                if (json_deviceBean == null) {//匹配不到相应的设备
                    showResultDialog(2);
                    return;
                }
                // All parsed camera fields travel on to RealityDeviceActivity together with the
                // catalogue entry.
                resultBundle.putSerializable("childDevice", json_deviceBean);
                resultBundle.putBoolean("qr_vCode_pCode", true);
                intent.setClass(this, RealityDeviceActivity.class);
                intent.putExtras(resultBundle);
                startActivity(intent);
                finish();
            } else {
                showResultDialog(1);
            }
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // Nothing is shown once the activity is finishing. The dialog is built once and reused,
        // and the user cannot dismiss it, so only code hides it.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.showCentered();
        }
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoading() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取短连接
     */
    private void requestShortLink(String shortLink) {
        // The handle is kept so onPreDestroy can cancel a request still running when the
        // activity goes away.
        showLoading();
        Map<String, String> params = new HashMap<>(2);
        params.put("shortLinkInfo", shortLink);
        // Sends a GET with the code as shortLinkInfo. A successful reply with an empty list shows
        // the no-match dialog; otherwise the first string is parsed as a share code, with its key
        // forwarded.
        shortLinkCall = HttpHelper.getInstance().get(ApiUrls.SHORT_LINK_URL, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> data) {
                if (data.isEmpty()) { //没有获取到短连接,退出(请求一切正常,只是没有获取到我们的短链服务)
                    showResultDialog(2);
                } else {
                    String containerCode = data.get(0);
                    handleContainerCode(containerCode, true);
                }
            }

            @Override
            public void onFailure(String msg, Call handle, Throwable e) {
                // Any request failure ends in the same no-match dialog.
                showResultDialog(2);
            }
        });
    }

    /**
     * 处理分享设备的二维码
     *
     * @param isFromShortLink 是否是从短连接传过来的字符串
     */
    private void handleContainerCode(String scannedVcodeStr, boolean isFromShortLink) {
        // Parses a share code and opens ShareAllowActivity with the catalogue entry and container
        // id. Example: ...containerId=abc&vendorCode=V&productCode=P&sharedKey=K gives id abc,
        // vendor V, product P and key K. The key is forwarded only when the text came from a short
        // link. An unknown pair, or text that does not fit the pattern, shows the no-match dialog.
        Intent intent = new Intent();
        String scannedVcodeRegex = "^.*containerId=(\\w+)&vendorCode=(.*)&productCode=(.*)&sharedKey=(.*)?$";
        Matcher scannedVcodeMatcher = Pattern.compile(scannedVcodeRegex).matcher(scannedVcodeStr);
        if (scannedVcodeMatcher.matches()) {
            String id = scannedVcodeMatcher.group(1);
            String vcode = scannedVcodeMatcher.group(2);
            String pcode = scannedVcodeMatcher.group(3);
            DaoJsonDeviceBean deviceBean = CategorySync.findDevice(vcode, pcode);
            if (deviceBean == null) {
                showResultDialog(2);
            } else {
                intent.setClass(this, ShareAllowActivity.class);
                intent.putExtra("childDevice", deviceBean);
                intent.putExtra("containerId", id);
                if (isFromShortLink) {
                    String shareKey = scannedVcodeMatcher.group(4);
                    intent.putExtra("shareKey", shareKey);
                }
                startActivity(intent);
                finish();
            }
        } else { //没有获取到containerId
            showResultDialog(2);
        }
    }

    /**
     * 解析萤石二维码
     */
    private boolean parseSerialText(@NonNull String result) {
        String mSerialNoStr;
        String mVcodeStr;
        String mPCodeStr;
        boolean parsed = false;
        try {
            String mSerialNoSubStr = "";
            int mSerialNoConIndex = -1;
            String mSerialVeryCodeSubStr = "";
            int mSerialVeryCodeConIndex = -1;
            String mVcodeSubStr = "";
            int mVcodeConIndex = -1;
            // 最近一次匹配到的换行符长度
            int conStrLength = 1;
            // Two-character separators come first, so a CR-LF pair is consumed as one separator
            // rather than split at its \r.
            final String[] conStrList = {"\n\r", "\r\n", "\r", "\n"};
            for (String separator : conStrList) {
                if (mVcodeConIndex == -1) {
                    mVcodeConIndex = result.indexOf(separator);
                    // A separator in the last two characters does not end the vendor code; in
                    // ABC\n, for example, index 3 is greater than 4 - 3.
                    if (mVcodeConIndex > result.length() - 3) {
                        mVcodeConIndex = -1;
                    }
                    if (mVcodeConIndex != -1) {
                        conStrLength = separator.length();
                        mVcodeConIndex += conStrLength;
                    }
                }
            }
            // The vendor part keeps its separator here; it is stripped when stored.
            if (mVcodeConIndex != -1) {
                mVcodeSubStr = result.substring(0, mVcodeConIndex);
                result = result.substring(mVcodeConIndex);
            }

            for (String separator : conStrList) {
                if (mSerialNoConIndex == -1) {
                    mSerialNoConIndex = result.indexOf(separator);
                    if (mSerialNoConIndex != -1) {
                        mSerialNoSubStr = result.substring(0, mSerialNoConIndex);
                        conStrLength = separator.length();
                        mSerialNoConIndex += conStrLength;
                    }
                }
            }
            // Example: after the vendor split, SN\nCODE\nPC gives serial SN and leaves CODE\nPC.
            if (mSerialNoConIndex != -1 && mSerialNoConIndex <= result.length()) {
                result = result.substring(mSerialNoConIndex);
            }

            for (String separator : conStrList) {
                if (mSerialVeryCodeConIndex == -1) {
                    mSerialVeryCodeConIndex = result.indexOf(separator);
                    if (mSerialVeryCodeConIndex != -1) {
                        mSerialVeryCodeSubStr = result.substring(0, mSerialVeryCodeConIndex);
                    }
                }
            }
            // The loop above does not update conStrLength, so the skip uses the separator length
            // found after the serial.
            if (mSerialVeryCodeConIndex != -1 && mSerialVeryCodeConIndex + conStrLength <= result.length()) {
                result = result.substring(mSerialVeryCodeConIndex + conStrLength);
            }
            mPCodeStr = "";
            if (result.length() > 0) {
                mPCodeStr = result;
            }
            // With no separator after the vendor code, the remainder serves as both serial and
            // product code; V\nSN, for example, gives SN for both.
            if (mSerialNoConIndex == -1) {
                mSerialNoStr = result;
            } else {
                mSerialNoStr = mSerialNoSubStr;
            }
            mVcodeStr = mVcodeSubStr;
            Logger.info("vCode = " + mVcodeSubStr + ",mSerialNoStr = " + mSerialNoStr +
                    ",pCode = " + result);
            final LocalValidate localValidate = new LocalValidate();
            // Only an exception from this check changes the outcome, through the catch below.
            localValidate.localValidatSerialNo(mSerialNoStr);
            // Cleared so that values from an earlier parse cannot carry over.
            if (resultBundle == null) {
                resultBundle = new Bundle();
            } else {
                resultBundle.clear();
            }

            String regex = "\\r";
            mPCodeStr = mPCodeStr.replaceAll(regex, "");
            mPCodeStr = mPCodeStr.replaceAll("\\n", ""); //过滤掉\n
            // Codes that begin with these two model prefixes are cut to the prefix before the
            // lookup.
            if (mPCodeStr.startsWith("CS-C6")) {
                mPCodeStr = "CS-C6";
            } else if (mPCodeStr.startsWith("CS-C2")) {
                mPCodeStr = "CS-C2";
            }

            resultBundle.putString("ysCameraVCode", mVcodeStr.replaceAll(regex, "").replaceAll("\\n", "")); //过滤掉\n
            resultBundle.putString("ysCameraPCode", mPCodeStr);
            resultBundle.putString("ysCameraSerialNo", mSerialNoStr.replaceAll(regex, "").replaceAll("\\n", ""));
            resultBundle.putString("ysCameraSerialCode", mSerialVeryCodeSubStr.replaceAll(regex, "").replaceAll("\\n", ""));

            parsed = true; //能获取到相关信息
        } catch (Exception e) {
            // 解析或校验失败, parsed 保持 false
        }
        return parsed;
    }

    /**
     * 处理二维码登录
     */
    private void handleQrLoginCode(String serialNumber, String shortSigninKey) {
        // Strips an optional &appId= suffix from the key; abc&appId=X, for example, gives key abc
        // and app id X. A different app id shows the scan-failure toast and closes without a
        // request. Otherwise the serial and key are posted. A returned confirm key opens
        // QrLoginActivity with both, an empty reply shows the network error, and every outcome
        // finishes this screen.
        String signinKey = shortSigninKey;
        if (signinKey.contains("&appId=")) {
            String[] keyAndAppId = signinKey.split("&appId=");
            signinKey = keyAndAppId[0];
            String appId = keyAndAppId[1];
            if (!TextUtils.equals(appId, ApiUrls.APP_ID)) {//appId 不一致
                //提示
                Toast.makeText(CaptureActivity.this, getString(R.string.qr_scan_fail), Toast.LENGTH_SHORT).show();
                finish();//退出
                return;
            }
        }
        final String finalSigninKey = signinKey;
        Map<String, String> params = new HashMap<>();
        params.put("serialNumber", serialNumber);
        params.put("signinKey", signinKey);
        HttpHelper.getInstance().post(ApiUrls.QR_SIGNIN_URL, params, new JsonCallback<QrCodeConfirmKey>(CaptureActivity.this, QrCodeConfirmKey.class, null) {
            @Override
            public void onSuccess(List<QrCodeConfirmKey> data) {
                if (CommonUtils.isNotEmpty(data)) {
                    QrCodeConfirmKey qrCodeConfirmKey = data.get(0);
                    Intent intent = new Intent(CaptureActivity.this, QrLoginActivity.class);
                    intent.putExtra("serialNumber", serialNumber);
                    intent.putExtra("signinKey", finalSigninKey);
                    intent.putExtra("QrCodeConfirmKey", qrCodeConfirmKey.getConfirmKey());
                    startActivity(intent);
                } else {
                    Toast.makeText(CaptureActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onFailure(String msg, Call handle, Throwable e) {
                // Falls back to the generic network message when the server sends none.
                String message = msg;
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.net_error);
                }
                Toast.makeText(CaptureActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        // The status bar is made transparent below, so the 45 dp top bar gets a top margin equal
        // to the status bar height to sit under it.
        setToolbarVisible(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentLayout(R.layout.activity_qr_scan);
        applyStatusBarStyle(android.R.color.transparent, this);
        FrameLayout toolbar = (FrameLayout) findViewById(R.id.capture_top_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(45));
        params.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        toolbar.setLayoutParams(params);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // startCamera and stopCamera use these two, so they must exist before the first onResume.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new ScanBeepManager(this);
        // The scan line slides from the top of its parent to 90% of the parent's height in 4.5 s
        // and restarts from the top without end (repeat count -1).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLineView.startAnimation(animation);
    }

    /**
     * The picker's result comes back through onActivityResult under PHOTO_REQUEST_CODE.
     */
    @OnClick(value = {R.id.left, R.id.right})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                //从相册选相
                IntentHelper.startPhotoSelectorWithCamera(this, PhotoSelectorActivity.class, true, false, PHOTO_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPreDestroy() {
        hideLoading();
        if (shortLinkCall != null && !shortLinkCall.isCanceled()) {
            shortLinkCall.cancel();
        }
    }

    /**
     * Only the first selected photo is decoded; no data, no extras or an empty list does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_CODE:
                if (null != data && null != data.getExtras()) {
                    @SuppressWarnings("unchecked")
                    List<Photo> list = (List<Photo>) data.getExtras().getSerializable("photos");
                    if (CommonUtils.isNotEmpty(list)) {
                        String imgPath = list.get(0).getOriginalPath();
                        decodeImageFile(imgPath);
                    }
                }
                break;
        }
    }

    /**
     * 解析图片
     */
    private void decodeImageFile(final String filePath) {
        // Decodes a picked image on the app executor, off the UI thread, and always reports to
        // onImageDecoded, passing null when the file cannot be read or holds no readable QR code.
        BaseApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                Hashtable<DecodeHintType, String> hints = new Hashtable<>();
                hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size, without loading pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                // 缩放的比例
                float widthRatio = (float) options.outWidth / ScreenUtils.getScreenWidth(CaptureActivity.this);
                float heightRatio = (float) options.outHeight / ScreenUtils.getScreenHeight(CaptureActivity.this);
                // The sample size is the smaller of the two image-to-screen ratios, truncated and
                // at least 1. Example: a 4000x3000 image on a 1080x1920 screen gives ratios 3.70
                // and 1.56, so 1; a 4320x7680 image gives 4 and 4, so 4.
                int inSampleSize = (int) Math.min(widthRatio, heightRatio);
                if (inSampleSize <= 0) {
                    inSampleSize = 1;
                }
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // The width*height pixel ints feed the luminance source, and the hybrid
                    // binarizer turns it into the black-and-white bitmap the QR reader scans.
                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                    HybridBinarizer binarizer = new HybridBinarizer(source);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
                    QRCodeReader mQrDecoder = new QRCodeReader();
                    try {
                        // Not-found, checksum and format errors leave result null.
                        result = mQrDecoder.decode(binaryBitmap, hints);
                    } catch (NotFoundException | ChecksumException | FormatException ignored) {
                    }

                }
                onImageDecoded(result);
            }
        });
    }

    /**
     * 解析完毕
     */
    private void onImageDecoded(final Result result) {
        // Runs on the UI thread because handleScanResult changes views and starts screens. A null
        // result only shows a toast, and the scanner stays open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    Toast.makeText(CaptureActivity.this, R.string.qr_scan_fail, Toast.LENGTH_SHORT).show();
                } else {
                    handleScanResult(result.getText());
                }
            }
        });
    }

    /**
     * 显示提示对话框
     */
    private void showResultDialog(int what) {
        // Shows one of three dialogs: 0 for camera failure, 1 for an unrecognised code, 2 for no
        // matching device; any other value shows nothing. Each dialog finishes the activity in its
        // dismiss listener, so its buttons only dismiss.
        switch (what) {
            case 0://相机打开失败
            {
                final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
                dialog.title(getString(R.string.add_type_fail_camera))
                        .content(getString(R.string.add_type_camera_permissions, getString(R.string.app_name)))
                        .btnText(new String[]{getString(R.string.add_type_ok)})
                        .btnNum(1)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CaptureActivity.this.finish();
                            }
                        });
                dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                                              @Override
                                              public void onClick() {
                                                  dialog.dismiss();
                                              }
                                          }}
                );
                dialog.show();
                break;
            }
            case 1://无法识别的类型
            {
                // A one-element array lets the button listeners set a flag that the dismiss
                // listener reads. Only the confirm button sets it, so cancelling or any other
                // dismissal just finishes, while confirming opens manual device selection first.
                final boolean[] isPositive = new boolean[1];
                final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
                dialog.title(getString(R.string.add_type_fail_scan))
                        .content(getString(R.string.add_type_fail_identi))
                        .btnText(new String[]{getString(R.string.add_type_cancel), getString(R.string.add_type_ok)})
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (isPositive[0]) {
                                    Intent intent = new Intent(CaptureActivity.this, SelectDeviceToAddActivity.class);
                                    startActivity(intent);
                                }
                                CaptureActivity.this.finish();
                            }
                        });
                dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                                              @Override
                                              public void onClick() {
                                                  isPositive[0] = false;
                                                  dialog.dismiss();
                                              }
                                          }, new DialogButtonListener() {
                                              @Override
                                              public void onClick() {
                                                  isPositive[0] = true;
                                                  dialog.dismiss();
                                              }
                                          }}
                );
                dialog.show();
                break;
            }
            case 2://没有匹配到相应的设备
            {
                final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
                dialog.title(getString(R.string.add_type_fail_scan))
                        .content(getString(R.string.add_type_fail_share))
                        .btnText(new String[]{getString(R.string.add_type_ok)})
                        .btnNum(1)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CaptureActivity.this.finish();
                            }
                        });
                dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                                              @Override
                                              public void onClick() {
                                                  dialog.dismiss();
                                              }
                                          }}
                );
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
}
