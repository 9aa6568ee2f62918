/*
 * Screen that shows a grid of Ezviz camera views and drives the selected one: play and stop,
 * sound, local recording, picture capture, two-way talk, video quality and PTZ control. It has a
 * portrait layout with a bottom panel and a landscape full-screen layout with a floating menu that
 * hides itself. The GridFrameLayout owns the camera views and reports back through the listener
 * interfaces this class implements. Each control acts on whatever EzvizFrameLayout the grid
 * reports as selected at that moment, and stream state changes arrive in onResult. Quality changes
 * and captures go through EzvizTasks and return in the two onEvent overloads. Adding a camera to
 * an empty cell loads its container record from the database or the server, fetches device info on
 * an AsyncTask and binds it to the cell. Every portrait button has a landscape twin, and the two
 * are always given the same selected state together.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalia.library.rockers.RockerState;
import com.zensalia.library.rockers.RockerView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseDaoDeviceActivity;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.cameras.yingshi.CaptureEzvizEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.EzvizControlEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.EzvizFrameLayout;
import com.obvifen.smarthome_app.widgets.GridFrameLayout;
import com.obvifen.smarthome_app.widgets.SampleCircleImageView;
import com.obvifen.smarthome_app.widgets.dialog.DeviceSelectDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.RockerDialog;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import app.events.ezviz.CaptureEzvizEventListener;
import app.events.ezviz.EzvizControlEventListener;
import okhttp3.Call;
import rocker.RockerListener;
import app.ezviz.EzvizTasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak,SimpleDateFormat,DefaultLocale")
public class CameraEzvizActivity extends BaseDaoDeviceActivity implements EzvizFrameLayout.AddCameraListener,
        EzvizFrameLayout.ResultListener, GridFrameLayout.ItemClickListener, GridFrameLayout.ItemRemoveListener,
        GridFrameLayout.ItemSelectListener, GridFrameLayout.MoveStateListener, DeviceSelectDialog.OnDeviceSelectedListener,
        RockerListener, CaptureEzvizEventListener, EzvizControlEventListener {
    @BindView(R.id.gfl_camera_top)
    GridFrameLayout gflCameraTop;
    @BindView(R.id.ll_camera_bottom)
    LinearLayout llCameraBottom;
    @BindView(R.id.v_camera_bottom_line)
    View vCameraBottomLine;
    @BindView(R.id.tv_camera_play_back)
    TextView tvCameraPlayBack;
    @BindView(R.id.fl_camera_bottom)
    FrameLayout flCameraBottom;
    @BindView(R.id.tv_video_level)
    TextView tvVideoLevel;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.iv_scale)
    ImageView ivScale;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_gird)
    ImageView ivGird;
    @BindView(R.id.space_plat)
    Space spacePlat;
    @BindView(R.id.iv_plat)
    ImageView ivPlat;
    @BindView(R.id.iv_shot)
    ImageView ivShot;
    @BindView(R.id.iv_talk)
    ImageView ivTalk;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.ll_blur_menu)
    LinearLayout llBlurMenu;
    @BindView(R.id.vsub_camera_plat)
    ViewStub vsubCameraPlat;
    @BindView(R.id.vsub_camera_talk)
    ViewStub vsubCameraTalk;
    @BindView(R.id.tv_ezviz_hori_level)
    TextView tvEzvizHoriLevel;
    @BindView(R.id.iv_ezviz_hori_sound)
    ImageView ivEzvizHoriSound;
    @BindView(R.id.iv_ezviz_hori_play)
    ImageView ivEzvizHoriPlay;
    @BindView(R.id.iv_ezviz_hori_grid)
    ImageView ivEzvizHoriGrid;
    @BindView(R.id.iv_ezviz_hori_plat)
    ImageView ivEzvizHoriPlat;
    @BindView(R.id.iv_ezviz_hori_capture)
    ImageView ivEzvizHoriCapture;
    @BindView(R.id.iv_ezviz_hori_talk)
    ImageView ivEzvizHoriTalk;
    @BindView(R.id.iv_ezviz_hori_record)
    ImageView ivEzvizHoriRecord;
    @BindView(R.id.iv_ezviz_hori_back)
    ImageView ivEzvizHoriBack;
    @BindView(R.id.llc_ezviz_hori_menu)
    LinearLayoutCompat llcEzvizHoriMenu;
    /**
     * Quality labels read from a string array. Indices 0, 1 and 2 stand for HD, balanced and
     * fluent, so the array needs at least three entries.
     */
    private String[] defLevelNames;
    /**
     * These popup views are looked up on the first showCapturePopup call and reused after that.
     */
    private FrameLayout pictureLayout;
    private SampleCircleImageView pictureImage;
    private TextView pictureText, pictureTextRight;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_camera_ezviz);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        setMiuiStatusBarDarkMode(this, true);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Device and camera info come from the starting intent and are bound to grid cell 0
        // further down.
        EZDeviceInfo deviceInfo = bundle.getParcelable("ezDeviceInfo");
        EZCameraInfo cameraInfo = bundle.getParcelable("ezCameraInfo");
        sendSensorCommandById("01000000F1");
        defLevelNames = getResources().getStringArray(R.array.ezviz_camera_def_list);
        // Play and sound start in the selected state, and both orientations' buttons are set
        // together.
        ivPlay.setSelected(true);
        ivEzvizHoriPlay.setSelected(true);
        ivSound.setSelected(true);
        ivEzvizHoriSound.setSelected(true);
        setDeviceInfo(deviceInfo);
        // -定位/布局
        gflCameraTop.postLayout();
        gflCameraTop.setMoveStateCallBack(this);
        gflCameraTop.setItemClickCallBack(this);
        gflCameraTop.setItemSelectCallBack(this);
        gflCameraTop.setItemRemoveCallBack(this);
        gflCameraTop.setAddEzvizClickCameraClick(this);
        // Cell 0 is bound to the intent's device together with roomDevice, which the base activity
        // supplies.
        gflCameraTop.bindCamera(0, roomDevice, deviceInfo, cameraInfo);
        gflCameraTop.setControlResultCallBack(this);
        // -没有选中摄像机不可操作
        setControlsEnabled(false);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Every camera view is stopped before the loading dialog is dismissed.
        gflCameraTop.stopAll();
        hideLoading();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
    }

    @Override
    protected boolean supportsFeature() {
        return true;
    }

    @Override
    protected void onOpenFeature() {
        // Opens the settings screen for the selected camera by serial and camera number. Nothing
        // happens when no cell is selected or the selected cell has no camera yet.
        EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
        if (frameLayout != null) {
            EZCameraInfo ezCameraInfo = frameLayout.getEzCameraInfo();
            if (ezCameraInfo != null) {
                Intent intent = new Intent(this, EzvizSettingActivity.class);
                intent.putExtra("ezDeviceSerial", ezCameraInfo.getDeviceSerial());
                intent.putExtra("ezCameraNo", ezCameraInfo.getCameraNo());
                startActivity(intent);
            }
        }
    }

    /**
     * Mirrors the grid's move state from onMoveStateChanged. While it is true, the back key is
     * swallowed and the top-left button does nothing in portrait.
     */
    private boolean isLoading = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The selected state of ivGird doubles as the grid-mode flag. In single view only the
        // selected camera restarts, while in grid mode every cell is refreshed.
        if (!ivGird.isSelected()) {
            EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
            if (frameLayout != null) {
                frameLayout.startPlay();
            }
        } else {
            gflCameraTop.refreshAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All streams stop when the screen leaves the foreground; they restart only through
        // onResume.
        gflCameraTop.stopPlayAll();
    }

    /**
     * Written only in onConfigurationChanged, so it stays false until the first configuration
     * change arrives.
     */
    private boolean isLandscape = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setToolbarVisible(!isLandscape);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The full-screen flag is set on the attributes object and also through addFlags or
        // clearFlags.
        if (isLandscape) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The bottom panel and blur menu are hidden in landscape, and the grid lays itself out
        // again for the new size.
        flCameraBottom.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        llBlurMenu.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        gflCameraTop.postLayout();
        // Leaving landscape hides the floating menu and removes its pending auto-hide message, so
        // that message cannot fire later in portrait.
        if (!isLandscape) {
            llcEzvizHoriMenu.setVisibility(View.GONE);
            ivEzvizHoriBack.setVisibility(View.GONE);
            removeMessages(UI_HORI_MENU);
        }
    }

    /**
     * Result codes from a picture capture: RESULT_CAPTURE_BUSY shows an in-progress toast, RESULT_CAPTURE_OK shows the
     * captured bitmap, and RESULT_CAPTURE_FAILED shows a failure toast. Other codes are ignored.
     */
    @Override
    public void onEvent(CaptureEzvizEvent event) {
        switch (event.getResultCode()) {
            case EzvizTasks.RESULT_CAPTURE_BUSY:
                showToast(R.string.ezviz_camera_ptz_capture_ing);
                break;
            case EzvizTasks.RESULT_CAPTURE_OK:
                showCapturePopup(event.getBitmap());
                break;
            case EzvizTasks.RESULT_CAPTURE_FAILED:
                showToast(R.string.camera_play_shot_fail);
                break;
        }
    }

    @Override
    public void onEvent(EzvizControlEvent event) {
        int resultCode = event.getResultCode();
        // 清晰度
        EZConstants.EZVideoLevel level = event.getEzVideoLevel();
        if (level != null) {
            // The result is applied to whichever cell is selected when it arrives, which may not
            // be the cell the request was sent for.
            EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
            if (frameLayout == null) {
                return;
            }
            EZCameraInfo ezCameraInfo = frameLayout.getEzCameraInfo();
            if (ezCameraInfo == null) {
                return;
            }
            // On RESULT_LEVEL_FAILED the camera is recorded as super-clear and the stream is not restarted.
            // updateVideoLevelViews has no index for super-clear, so the labels keep their old text in
            // that case.
            if (resultCode == EzvizTasks.RESULT_LEVEL_FAILED) {
                ezCameraInfo.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel());
                hideLoading();
            } else {
                ezCameraInfo.setVideoLevel(level.getVideoLevel());
                updateVideoLevelViews();
                // -停止播放后再开始播放
                frameLayout.pauseStream();
                hideLoading();
                frameLayout.startPlay();
            }
        }
        // 云台
        EZConstants.EZPTZCommand command = event.getCommand();
        EZConstants.EZPTZAction action = event.getAction();
        if (command != null && action != null) {
            int res;
            // RESULT_PTZ_OK ends the PTZ part without a toast. 160002 to 160005 map to the top, bottom,
            // left and right failure messages. Any other code gets the generic PTZ failure
            // message.
            switch (resultCode) {
                case EzvizTasks.RESULT_PTZ_OK: {
                    return;
                }
                case 160002:
                    res = R.string.ezviz_camera_ptz_fail_top;
                    break;
                case 160003:
                    res = R.string.ezviz_camera_ptz_fail_bottom;
                    break;
                case 160004:
                    res = R.string.ezviz_camera_ptz_fail_left;
                    break;
                case 160005:
                    res = R.string.ezviz_camera_ptz_fail_right;
                    break;
                default:
                    res = R.string.ezviz_camera_ptz_fail;
                    break;
            }
            showToast(res);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12297 is the request code that the capture thumbnail's gallery picker is started with in
        // showCapturePopup.
        if (requestCode == 12297) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Resolves the picked image to a file path through the DATA column, then opens
                // that path with any viewer that handles image types.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + picturePath), "image/*");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Message codes for uiHandler. Each is posted with a delay and removed through removeMessages
     * before it is posted again, so at most one of each is pending.
     */
    private static final int UI_HORI_MENU = 4104;
    private static final int UI_CAPTURE_HIDE = 4116;
    /**
     * Created during field initialisation on the UI thread, so it handles messages on the main
     * looper and may touch views directly.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_HORI_MENU:
                    llcEzvizHoriMenu.setVisibility(View.GONE);
                    ivEzvizHoriBack.setVisibility(View.GONE);
                    break;
                case UI_CAPTURE_HIDE: {
                    if (capturePopup != null && capturePopup.isShowing()) {
                        capturePopup.dismiss();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is swallowed while the grid is moving, and in landscape it returns to
        // portrait. In portrait it is refused with a toast while any cell is still active;
        // otherwise the activity finishes, and the key is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoading) {
                return true;
            } else if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                return true;
            } else {
                if (gflCameraTop.hasActiveChild()) {
                    Toast.makeText(this, R.string.camera_play_take_video_ing, Toast.LENGTH_SHORT).show();
                    return true;
                }
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResult(EzvizFrameLayout frameLayout, int requestCode, ErrorInfo errorInfo) {
        if (isFinishing()) {
            return;
        }
        // -只有当前选中的EzvizLayout状态改变时，才处理
        EzvizFrameLayout selectedLayout = gflCameraTop.getSelectedEzvizLayout();
        // A result is handled when it comes from the selected cell, and also for any cell when no
        // cell is selected.
        if (selectedLayout == null || frameLayout.getId() == selectedLayout.getId()) {
            // 102 marks the stream playing and enables device controls, and 103 marks it stopped
            // and disables them. 113 and 114 close the talk loading dialog and show the panel or
            // an error toast, 115 hides the panel, and 133 enables only the talk buttons.
            switch (requestCode) {
                case 102:
                    showPlaying();
                    break;
                case 103:
                    showStopped(errorInfo);
                    break;
                case 113:
                    hideLoading();
                    showTalkPanel();
                    break;
                case 114:
                    hideLoading();
                    showTalkError(errorInfo);
                    break;
                case 115:
                    hideTalkPanel();
                    break;
                case 133:
                    setControlsEnabled(true);
                    break;
            }
        }
    }

    @OnClick({R.id.iv_ezviz_hori_back, R.id.iv_scale, R.id.iv_play, R.id.iv_sound, R.id.iv_gird, R.id.iv_plat, R.id.iv_talk,
            R.id.iv_ezviz_hori_play, R.id.iv_ezviz_hori_sound, R.id.iv_ezviz_hori_grid, R.id.iv_ezviz_hori_plat,
            R.id.iv_ezviz_hori_talk, R.id.iv_shot, R.id.iv_ezviz_hori_capture, R.id.iv_record, R.id.iv_ezviz_hori_record,
            R.id.tv_video_level, R.id.tv_camera_play_back, R.id.base_top_left, R.id.base_top_right_img, R.id.tv_ezviz_hori_level})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The clicked view's selected state is the toggle's current value. Each branch writes the
        // negated value to both orientation twins so they stay in step.
        boolean selected = view.isSelected();
        EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
        switch (id) {
            case R.id.iv_play:
            case R.id.iv_ezviz_hori_play:
                if (frameLayout != null) {
                    EZCameraInfo cameraInfo = frameLayout.getEzCameraInfo();
                    // Play toggling needs camera info; an empty cell leaves the buttons unchanged.
                    if (cameraInfo != null) {
                        if (selected) {
                            frameLayout.stopPlay();
                        } else {
                            frameLayout.startPlay();
                        }
                        ivPlay.setSelected(!selected);
                        ivEzvizHoriPlay.setSelected(!selected);
                    }
                }
                break;
            case R.id.iv_sound:
            case R.id.iv_ezviz_hori_sound:
                // Sound toggles as long as a cell is selected, even when that cell has no camera
                // bound.
                if (frameLayout != null) {
                    ivSound.setSelected(!selected);
                    ivEzvizHoriSound.setSelected(!selected);
                    frameLayout.setSoundIsOpened(!selected);
                }
                break;
            case R.id.iv_gird:
            case R.id.iv_ezviz_hori_grid:
                // Switches the grid between grid mode and single view and records the new mode on
                // both grid buttons.
                gflCameraTop.setGridChild(!selected);
                ivGird.setSelected(!selected);
                ivEzvizHoriGrid.setSelected(!selected);
                break;
            case R.id.iv_scale:
            case R.id.iv_ezviz_hori_back:
                // The scale and back buttons flip orientation. onConfigurationChanged then
                // rearranges the layout.
                setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.iv_plat:
                // Portrait shows the inline rocker panel in place of the bottom bar, while
                // landscape uses a floating rocker dialog.
                showPlatControl();
                break;
            case R.id.iv_ezviz_hori_plat:
                showPtzPopup();
                break;
            case R.id.iv_record:
            case R.id.iv_ezviz_hori_record:
                setRecording(!selected);
                ivEzvizHoriRecord.setSelected(!selected);
                ivRecord.setSelected(!selected);
                break;
            case R.id.iv_shot:
            case R.id.iv_ezviz_hori_capture:
                capturePicture();
                break;
            case R.id.iv_talk:
                // The portrait talk button only opens talk; closing it is done with the talk
                // panel's stop button. The landscape button toggles talk.
                setVoiceTalk(true);
                break;
            case R.id.iv_ezviz_hori_talk:
                if (selected) {
                    setVoiceTalk(false);
                } else {
                    setVoiceTalk(true);
                }
                break;
            // Both quality labels open the same popup.
            case R.id.tv_video_level:
            case R.id.tv_ezviz_hori_level:
                // The level popup opens only after updateVideoLevelViews has written a label, meaning
                // the selected camera has a known level.
                if (!TextUtils.isEmpty(tvVideoLevel.getText())) {
                    showLevelPopup();
                }
                break;
            case R.id.tv_camera_play_back: {
                // The history screen needs camera info and the cell's extend info; without either,
                // the click does nothing.
                if (frameLayout != null) {
                    EZCameraInfo cameraInfo = frameLayout.getEzCameraInfo();
                    if (cameraInfo != null) {
                        DaoExtendInfo deviceExtendInfo = frameLayout.getExtendInfo();
                        if (deviceExtendInfo != null) {
                            Intent intent = new Intent(this, EzvizHistoryActivity.class);
                            intent.putExtra("ezCameraInfo", cameraInfo);
                            intent.putExtra("ezExtendInfo", deviceExtendInfo);
                            intent.putExtra("device", frameLayout.getCameraDevice());
                            startActivity(intent);
                        }
                    }
                }
                break;
            }
            case R.id.base_top_left:
                // Unlike the back key, landscape is checked before the loading state here, so
                // rotating back to portrait works even during a move.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    return;
                } else if (isLoading) {
                    return;
                } else if (gflCameraTop.hasActiveChild()) {
                    Toast.makeText(this, R.string.camera_play_take_video_ing, Toast.LENGTH_SHORT).show();
                    return;
                }
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    /**
     * The rocker dialog is created once with this activity as its listener, and it is placed from
     * the grid's current height each time it is shown.
     */
    private void showPtzPopup() {
        if (isFinishing()) {
            return;
        }
        if (ptzPopup == null) {
            ptzPopup = new RockerDialog(this, this);
        }
        ptzPopup.showAtHeight(gflCameraTop.getHeight());
    }

    private void setRecording(boolean selected) {
        EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
        if (frameLayout != null) {
            if (selected) {
                frameLayout.startRecord();
            } else {
                frameLayout.stopRecord();
            }
        }
    }

    /**
     * Without a selected cell or a player nothing starts, and no result reaches onEvent.
     */
    private void capturePicture() {
        EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
        if (frameLayout != null) {
            EZPlayer ezPlayer = frameLayout.getmEZPlayer();
            if (ezPlayer != null) {
                EzvizTasks.capturePicture(ezPlayer, this);
            }
        }
    }

    /**
     * Called on result 102: marks the stream playing, refreshes the quality labels and enables
     * controls according to the device's PTZ support.
     */
    private void showPlaying() {
        ivPlay.setSelected(true);
        ivEzvizHoriPlay.setSelected(true);
        updateVideoLevelViews();
        updateControlsForDevice();
    }

    /**
     * Passing false also disables the talk buttons, so every control is off after a stop.
     */
    private void showStopped(ErrorInfo errorInfo) {
        ivPlay.setSelected(false);
        ivEzvizHoriPlay.setSelected(false);
        setControlsEnabled(false);
    }

    /**
     * Shows a non-cancelable loading dialog, then sends the level change. The dialog is closed on
     * the resulting EzvizControlEvent.
     */
    private void setVideoLevel(EZConstants.EZVideoLevel ezVideoLevel) {
        EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
        if (frameLayout != null) {
            EZCameraInfo ezCameraInfo = frameLayout.getEzCameraInfo();
            if (ezCameraInfo != null) {
                showLoading(R.string.ezviz_camera_setting_level);
                // The request carries the selected camera's serial and number. The loading dialog
                // shown just before it stays up until onEvent receives the result.
                EzvizControlEvent event = new EzvizControlEvent(ezCameraInfo.getDeviceSerial(), ezCameraInfo.getCameraNo());
                event.setEzVideoLevel(ezVideoLevel);
                EzvizTasks.controlDevice(event, this);
            }
        }
    }

    /**
     * Maps the camera's level to label index 0, 1 or 2. Any other level returns early, leaving the
     * labels and the popup selection unchanged.
     */
    private void updateVideoLevelViews() {
        EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
        if (frameLayout != null) {
            EZCameraInfo ezCameraInfo = frameLayout.getEzCameraInfo();
            if (ezCameraInfo != null) {
                int def = -1;
                switch (ezCameraInfo.getVideoLevel()) {
                    case VIDEO_LEVEL_HD:
                        def = 0;
                        break;
                    case VIDEO_LEVEL_BALANCED:
                        def = 1;
                        break;
                    case VIDEO_LEVEL_FLUNET:
                        def = 2;
                        break;
                    default:
                        return;
                }
                tvVideoLevel.setText(defLevelNames[def]);
                tvEzvizHoriLevel.setText(defLevelNames[def]);
                // levelViews exists only after the popup has been built once; before that, only
                // the labels are updated.
                if (levelViews != null) {
                    for (int i = 0; i < levelViews.length; i++) {
                        levelViews[i].setSelected(i == def);
                    }
                }
            }
        }
    }

    private PopupWindow levelPopup = null;
    private AppCompatTextView[] levelViews = null;
    /**
     * Clicking the level that is already selected does nothing. An unknown view id falls back to
     * HD, and the popup closes before the request is sent.
     */
    private View.OnClickListener levelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                return;
            }
            EZConstants.EZVideoLevel videoLevel;
            switch (v.getId()) {
                case R.id.tv_h_def:
                    videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
                    break;
                case R.id.tv_s_def:
                    videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
                    break;
                case R.id.tv_sp_def:
                    videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                    break;
                default:
                    videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
                    break;
            }
            dismissPopup(levelPopup);
            setVideoLevel(videoLevel);
        }
    };

    /**
     * Built on first use. A call while the popup is showing dismisses it, so the quality label
     * works as a toggle.
     */
    private void showLevelPopup() {
        if (levelPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.layout_popupwindow_def, null);
            levelViews = new AppCompatTextView[3];
            levelViews[0] = (AppCompatTextView) popupView.findViewById(R.id.tv_h_def);
            levelViews[1] = (AppCompatTextView) popupView.findViewById(R.id.tv_s_def);
            levelViews[2] = (AppCompatTextView) popupView.findViewById(R.id.tv_sp_def);
            for (int i = 0, iSize = levelViews.length; i < iSize; i++) {
                levelViews[i].setText(defLevelNames[i]);
                levelViews[i].setOnClickListener(levelClickListener);
            }
            // 50 by 90 dp and focusable; the transparent background set next lets a touch outside
            // the popup dismiss it.
            levelPopup = new PopupWindow(popupView, ScreenUtils.dpToPx(50), ScreenUtils.dpToPx(90), true);
            levelPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else if (levelPopup.isShowing()) {
            levelPopup.dismiss();
            return;
        }
        updateVideoLevelViews();
        TextView popupTextView = isLandscape ? tvEzvizHoriLevel : tvVideoLevel;
        // Centres the popup on the label and lifts it above it. For example, a 120 px label and a
        // 100 px popup give an xOff of 20, shifted by 10. The y offset is the popup height plus 5
        // dp plus the label height, negated, because showAsDropDown places the popup below its
        // anchor.
        int xOff = popupTextView.getWidth() - levelPopup.getWidth();
        int popupHeight = levelPopup.getHeight() + ScreenUtils.dpToPx(5) + popupTextView.getHeight();
        levelPopup.showAsDropDown(popupTextView, xOff / 2, -popupHeight);
    }

    private RockerDialog ptzPopup = null;

    /**
     * -摇杆与加减按钮的方向控制
     *
     * @param view 触发控制的控件
     * @param state 方向
     */
    @Override
    public void onRockerDirection(View view, RockerState state) {
        // Events from the RockerView steer the camera's direction. Any other view, meaning the
        // plus and minus buttons, zooms using the same TOP and BOTTOM states.
        EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
        if (frameLayout != null) {
            if (view instanceof RockerView) {
                frameLayout.onRockerDirection(state, this);
            } else {
                frameLayout.onRockerZoom(state, this);
            }
        }
    }

    private LoadingDialog2 loadingDialog2 = null;

    /**
     * Skipped while the activity is finishing. The dialog is created once, cannot be cancelled by
     * back or an outside touch, and stays up until hideLoading is called.
     */
    private void showLoading(@android.support.annotation.StringRes int resId) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog2(this);
            loadingDialog2.setCanceledOnTouchOutside(false);
            loadingDialog2.setCancelable(false);
        }
        loadingDialog2.setMessage(resId);
        loadingDialog2.showCentered();
    }

    private void hideLoading() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * Shows or hides the bottom bar, its divider line and the playback entry together, so the
     * rocker or talk panel can take their place.
     */
    private void setBottomBarVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        llCameraBottom.setVisibility(visibility);
        vCameraBottomLine.setVisibility(visibility);
        tvCameraPlayBack.setVisibility(visibility);
    }

    /**
     * Inflated from the ViewStub on first use. A ViewStub can be inflated only once, so later
     * calls reuse this view.
     */
    private View platView = null;

    private void showPlatControl() {
        if (platView == null) {
            platView = vsubCameraPlat.inflate();
            platView.findViewById(R.id.iv_plat_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePlatControl();
                }
            });
            ((RockerView) platView.findViewById(R.id.rv_plat)).setRockerListener(this);
            platView.findViewById(R.id.iv_plat_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus sends TOP and minus sends BOTTOM. Since these views are not
                    // RockerViews, onRockerDirection turns both into zoom commands.
                    onRockerDirection(v, RockerState.TOP);
                }
            });
            platView.findViewById(R.id.iv_plat_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRockerDirection(v, RockerState.BOTTOM);
                }
            });
        }
        setBottomBarVisible(false);
        platView.setVisibility(View.VISIBLE);
    }

    private void hidePlatControl() {
        setBottomBarVisible(true);
        if (platView != null) {
            // INVISIBLE rather than GONE, so the panel keeps its space in the layout.
            platView.setVisibility(View.INVISIBLE);
        }
    }

    private void setVoiceTalk(boolean open) {
        EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
        // Talk needs a player. Opening shows the loading dialog, which onResult closes on code 113
        // or 114; closing talk shows no dialog.
        if (frameLayout != null && frameLayout.getmEZPlayer() != null) {
            if (open) {
                showLoading(R.string.ezviz_camera_be_talking);
            }
            frameLayout.setVoiceTalk(open);
        }
    }

    private void showTalkError(ErrorInfo errorInfo) {
        int res;
        // Groups of SDK error codes pick specific messages. Any other code gets the generic talk
        // failure text.
        switch (errorInfo.errorCode) {
            case 382101:
            case 382102:
            case 382103:
                res = R.string.ezviz_camera_talk_network;
                break;
            case 400901:
                res = R.string.camera_play_offline;
                break;
            case 400904:
                res = R.string.ezviz_camera_talk_fail_ison;
                break;
            case 400905:
                res = R.string.ezviz_camera_talk_fail_privacy;
                break;
            case 360001:
            case 360002:
            case 361001:
            case 361002:
                res = R.string.ezviz_camera_talk_timeout;
                break;
            default:
                res = R.string.ezviz_camera_talk_fail;
                break;
        }
        showToast(res);
    }

    private View talkView = null;

    /**
     * Replaces the bottom bar with the talk panel. Its stop button ends talk and hides the panel
     * at once, without waiting for code 115.
     */
    private void showTalkPanel() {
        if (talkView == null) {
            talkView = vsubCameraTalk.inflate();
            talkView.findViewById(R.id.rtv_talk_stop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVoiceTalk(false);
                    hideTalkPanel();
                }
            });
        }
        setBottomBarVisible(false);
        ivEzvizHoriTalk.setSelected(true);
        talkView.setVisibility(View.VISIBLE);
    }

    private void hideTalkPanel() {
        setBottomBarVisible(true);
        ivEzvizHoriTalk.setSelected(false);
        if (talkView != null) {
            talkView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built on the first capture and reused. Its dismiss listener removes any pending auto-hide
     * message.
     */
    private PopupWindow capturePopup = null;

    private void showCapturePopup(@NonNull Bitmap bitmap) {
        if (capturePopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.layout_popupwindow_pict, null);
            pictureLayout = (FrameLayout) popupView.findViewById(R.id.layout_camera_pict);
            pictureImage = (SampleCircleImageView) popupView.findViewById(R.id.img_camera_pict);
            pictureText = (TextView) popupView.findViewById(R.id.tv_camera_pict);
            pictureTextRight = (TextView) popupView.findViewById(R.id.tv_camera_pict_right);
            pictureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 12297);
                }
            });
            capturePopup = new PopupWindow(popupView);
            capturePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            capturePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    removeMessages(UI_CAPTURE_HIDE);
                }
            });
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Landscape uses a 2 dp margin and the right-hand caption; portrait uses no margin and the
        // lower caption.
        int padding = ScreenUtils.dpToPx(isLandscape ? 2f : 0);
        layoutParams.setMargins(padding, padding, padding, padding);
        pictureLayout.setLayoutParams(layoutParams);
        pictureText.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        pictureTextRight.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        // In landscape the popup is half the grid's width and 55 dp tall. In portrait it is 76 by
        // 52.5 dp, the same size as the thumbnail EzvizTasks produces.
        int popupHeight = ScreenUtils.dpToPx(isLandscape ? 55f : 52.5f);
        int popupWidth = isLandscape ? gflCameraTop.getWidth() / 2 : ScreenUtils.dpToPx(76);
        capturePopup.setWidth(popupWidth);
        capturePopup.setHeight(popupHeight);
        pictureImage.setSrc(bitmap);
        // Drops down from the grid and is then raised by its own height, so its bottom edge lines
        // up with the grid's bottom edge.
        capturePopup.showAsDropDown(gflCameraTop, 0, -capturePopup.getHeight());
        // Any earlier hide message is removed, so the 3-second timer restarts with each capture.
        removeMessages(UI_CAPTURE_HIDE);
        uiHandler.sendEmptyMessageDelayed(UI_CAPTURE_HIDE, 3000);
    }

    private void dismissPopup(PopupWindow popupWindow) {
        // Dismisses only a popup that exists and is showing, and never while the activity is
        // finishing.
        if (popupWindow != null && popupWindow.isShowing() && (!isFinishing())) {
            popupWindow.dismiss();
        }
    }

    private void removeMessages(int what) {
        // Shared by both message codes, and safe to call when no such message is queued.
        if (uiHandler != null && uiHandler.hasMessages(what)) {
            uiHandler.removeMessages(what);
        }
    }

    private void showToast(@android.support.annotation.StringRes int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    private EZDeviceInfo deviceInfo = null;

    /**
     * Only disables the PTZ buttons for a device without PTZ and never enables them again;
     * updateControlsForDevice enables them when the device allows it.
     */
    private void setDeviceInfo(EZDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        if (this.deviceInfo != null && (!this.deviceInfo.isSupportPTZ())) {
            setViewsEnabled(false, ivPlat, ivEzvizHoriPlat);
        }
    }

    /**
     * Enables capture, recording, quality, sound and talk in both layouts. PTZ is added when the
     * device supports it or when no device info is known.
     */
    private void updateControlsForDevice() {
        View[] portraitViews, landscapeViews;
        if (deviceInfo != null && (!deviceInfo.isSupportPTZ())) {
            portraitViews = new View[]{ivShot, ivRecord, tvVideoLevel, ivSound, ivTalk};
            landscapeViews = new View[]{ivEzvizHoriCapture, ivEzvizHoriRecord, tvEzvizHoriLevel, ivEzvizHoriSound, ivEzvizHoriTalk};
        } else {
            portraitViews = new View[]{ivPlat, ivShot, ivRecord, tvVideoLevel, ivSound, ivTalk};
            landscapeViews = new View[]{ivEzvizHoriPlat, ivEzvizHoriCapture, ivEzvizHoriRecord, tvEzvizHoriLevel, ivEzvizHoriSound,
                    ivEzvizHoriTalk};
        }
        setViewsEnabled(true, portraitViews);
        setViewsEnabled(true, landscapeViews);
    }

    /**
     * Always disables the main controls, clears the recording selection and hides both panels; the
     * argument only decides the two talk buttons. Full enabling comes from
     * updateControlsForDevice.
     */
    private void setControlsEnabled(boolean enabled) {
        ivRecord.setSelected(false);
        ivEzvizHoriRecord.setSelected(false);
        setViewsEnabled(false, ivPlat, ivShot, ivRecord, tvVideoLevel, ivSound);
        setViewsEnabled(false, ivEzvizHoriPlat, ivEzvizHoriCapture, ivEzvizHoriRecord, tvEzvizHoriLevel, ivEzvizHoriSound);
        hideTalkPanel();
        hidePlatControl();
        setViewsEnabled(enabled, ivTalk, ivEzvizHoriTalk);
    }

    /**
     * Disabled views are dimmed to 30 percent opacity, and enabled ones are restored to full
     * opacity.
     */
    private void setViewsEnabled(boolean enabled, View... views) {
        float alpha = enabled ? 1.0f : 0.3f;
        for (View view : views) {
            view.setEnabled(enabled);
            view.setAlpha(alpha);
        }
    }

    @Override
    public void onMoveStateChanged(boolean loading) {
        isLoading = loading;
        if (loading) {
            ivEzvizHoriBack.setEnabled(false);
            ivScale.setEnabled(false);
        } else {
            EzvizFrameLayout frameLayout = gflCameraTop.getSelectedEzvizLayout();
            if (frameLayout != null && frameLayout.getEzCameraInfo() == null) {
                setControlsEnabled(false);
            }
            ivEzvizHoriBack.setEnabled(true);
            ivScale.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(EzvizFrameLayout frameLayout, String cameraId) {
        // In landscape a tap toggles the floating menu. Showing it schedules a hide after 6
        // seconds, and any pending hide is removed first; in portrait a tap does nothing.
        if (isLandscape) {
            removeMessages(UI_HORI_MENU);
            if (llcEzvizHoriMenu.getVisibility() != View.VISIBLE) {
                llcEzvizHoriMenu.setVisibility(View.VISIBLE);
                ivEzvizHoriBack.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessageDelayed(UI_HORI_MENU, 6000);
            } else {
                llcEzvizHoriMenu.setVisibility(View.GONE);
                ivEzvizHoriBack.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemLongClick(EzvizFrameLayout frameLayout, String cameraId) {
    }

    @Override
    public void onItemSelected(EzvizFrameLayout selectedLayout) {
        // Recomputes every control from the newly selected cell, starting with the rocker panel. A
        // cell that has both camera info and a device record takes its state from its play status.
        // Otherwise the grid buttons are disabled, the top-right button and the title are cleared,
        // and controls are reset with talk off.
        EZCameraInfo cameraInfo = selectedLayout.getEzCameraInfo();
        DaoRoomDeviceBean cameraBean = selectedLayout.getCameraDevice();
        // -隐藏方向控制按钮
        hidePlatControl();
        if (cameraInfo != null && cameraBean != null) {
            // -更新设备信息
            setDeviceInfo(selectedLayout.getEzDeviceInfo());
            updateDevice(cameraBean);
            // -更新网格按钮状态
            setTopRightVisible(true);
            ivGird.setEnabled(true);
            ivEzvizHoriGrid.setEnabled(true);
            // -更新播放和摄像机消息状态
            switch (selectedLayout.getCameraPlayStatus()) {
                // Status 0 resets everything with talk off, and 2 resets everything with talk on.
                // Statuses 1 and 3 restore the playing controls from the cell's sound, recording
                // and talk flags; any other value leaves the controls as they were.
                case 0:
                    resetControls(false);
                    break;
                case 1:
                case 3:
                    updateControlsForDevice();
                    // -进入正在播放状态
                    ivPlay.setSelected(true);
                    ivEzvizHoriPlay.setSelected(true);
                    ivSound.setSelected(selectedLayout.isSoundOpened());
                    ivEzvizHoriSound.setSelected(selectedLayout.isSoundOpened());
                    // --录制按钮状态
                    ivRecord.setSelected(selectedLayout.isRecording());
                    ivEzvizHoriRecord.setSelected(selectedLayout.isRecording());
                    // --对讲按钮状态
                    ivEzvizHoriTalk.setSelected(selectedLayout.isTalking());
                    if (selectedLayout.isTalking()) {
                        showTalkPanel();
                    } else {
                        hideTalkPanel();
                    }
                    break;
                case 2:
                    resetControls(true);
                    break;
            }
        } else {
            // -屏蔽网格按钮
            ivGird.setEnabled(false);
            ivEzvizHoriGrid.setEnabled(false);
            setTopRightVisible(false);
            setTopCenterText("");
            resetControls(false);
        }
    }

    /**
     * Disables the controls through setControlsEnabled and also clears the play and record
     * selections, so the buttons show a stopped, idle cell.
     */
    private void resetControls(boolean enabled) {
        setControlsEnabled(enabled);
        ivRecord.setSelected(false);
        ivEzvizHoriRecord.setSelected(false);
        ivPlay.setSelected(false);
        ivEzvizHoriPlay.setSelected(false);
    }

    @Override
    public void onItemRemoved(EzvizFrameLayout removedLayout) {
        // Selection is recomputed only when the removed cell was the selected one, passing that
        // same cell in.
        if (removedLayout.getCameraIsSelected()) {
            onItemSelected(removedLayout);
        }
    }

    @Override
    public void onAddClick(EzvizFrameLayout ezvizLayout) {
        showCameraSelector(ezvizLayout);
    }

    /**
     * -当前网格中的摄像机设备
     */
    public List<DaoRoomDeviceBean> getCameraDevices() {
        return gflCameraTop.getCameraDeviceBeans();
    }

    /**
     * -更新网格中的摄像机设备
     */
    public void addCameraDevice(DaoRoomDeviceBean roomDeviceBeans) {
        gflCameraTop.updateCameraDevice(roomDeviceBeans);
    }

    private void showCameraSelector(EzvizFrameLayout ezvizLayout) {
        if (isFinishing()) {
            return;
        }
        DeviceSelectDialog deviceSelectDialog = new DeviceSelectDialog(this, ezvizLayout, getCameraDevices(), this);
        // In landscape the dialog gets the grid's height and two fifths of its width and is
        // anchored to the right edge. In portrait it gets the bottom panel's size and is anchored
        // to the bottom centre.
        int yOff = isLandscape ? gflCameraTop.getHeight() : flCameraBottom.getHeight();
        int xOff = isLandscape ? gflCameraTop.getWidth() * 2 / 5 : flCameraBottom.getWidth();
        int gravity = isLandscape ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int anim = isLandscape ? R.style.popup_ezviz_camera_right_left : R.style.popup_ezviz_camera_down_up;
        deviceSelectDialog.showAtPosition(xOff, yOff, gravity, anim);
    }

    @Override
    public void onDeviceSelected(DaoRoomDeviceBean cameraBean, EzvizFrameLayout ezvizLayout) {
        if (ezvizLayout == null) {
            return;
        }
        // The loading dialog stays up until onDeviceLoaded runs or the server request fails. A
        // container already stored in the database skips the network request.
        showLoading(R.string.ezviz_camera_pro_device_info);
        String containerId = cameraBean.getContainerIdStr();
        DaoContainerInfoBean containerInfoBean = DatabaseManager.getInstance().getContainerInfoBeanDao().load(containerId);
        if (containerInfoBean == null) {
            Map<String, String> params = new HashMap<>();
            params.put("containerId", containerId);
            HttpHelper.getInstance().get(ApiUrls.CONTAINER_INFO, params,
                    new JsonCallback<RoomContainerBean>(this, RoomContainerBean.class, null) {
                @Override
                public void onSuccess(List<RoomContainerBean> roomContainerBeans) {
                    // An empty server reply ends with a toast. Otherwise the first container and
                    // its first device are saved to the database before the device info is loaded.
                    if (roomContainerBeans.isEmpty()) {
                        hideLoading();
                        Toast.makeText(CameraEzvizActivity.this, getString(R.string.room_device_info_fail), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        RoomContainerBean containerBean = roomContainerBeans.get(0);
                        DaoContainerInfoBean daoContainerInfoBean = DeviceDbHelper.saveContainer(containerBean, containerBean
                                .getDeviceList().get(0));
                        new LoadDeviceInfoTask().execute(new DeviceLoadParams(ezvizLayout, cameraBean, daoContainerInfoBean));
                    }
                }

                @Override
                public void onFailure(String content, Call error, Throwable throwable) {
                    hideLoading();
                    if (TextUtils.isEmpty(content)) {
                        content = getString(R.string.room_device_info_fail);
                    }
                    Toast.makeText(CameraEzvizActivity.this, content, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            new LoadDeviceInfoTask().execute(new DeviceLoadParams(ezvizLayout, cameraBean, containerInfoBean));
        }
    }

    // -获取设备信息
    private class LoadDeviceInfoTask extends AsyncTask<DeviceLoadParams, Void, DeviceLoadParams> {
        @Override
        protected DeviceLoadParams doInBackground(DeviceLoadParams... params) {
            DeviceLoadParams loadParams = params[0];
            try {
                // Device info is fetched by the container's serial, and the first camera in its
                // list is used. A device with no cameras leaves cameraInfo null, and on an SDK
                // error deviceInfo stays null while the code is kept.
                loadParams.deviceInfo = BaseApplication.getEzOpenSdk().getDeviceInfo(loadParams.containerBean.getDeviceSn());
                List<EZCameraInfo> cameraInfos = loadParams.deviceInfo.getCameraInfoList();
                if (CommonUtils.isNotEmpty(cameraInfos)) {
                    loadParams.cameraInfo = cameraInfos.get(0);
                }
            } catch (BaseException e) {
                loadParams.errorCode = e.getErrorCode();
            }
            return loadParams;
        }

        @Override
        protected void onPostExecute(DeviceLoadParams loadParams) {
            onDeviceLoaded(loadParams);
        }

        protected void onDeviceLoaded(DeviceLoadParams loadParams) {
            // A null deviceInfo means the fetch failed. 120028 gets its own message and every
            // other code gets the generic failure text.
            if (loadParams.deviceInfo == null) {
                // -给出错误提示
                int res;
                if (loadParams.errorCode == 120028) {
                    res = R.string.ezviz_camera_devices_band_other;
                } else {
                    res = R.string.room_device_info_fail;
                }
                Toast.makeText(CameraEzvizActivity.this, res, Toast.LENGTH_SHORT).show();
            } else {
                loadParams.layout.bindCamera(loadParams.cameraBean, loadParams.deviceInfo, loadParams.cameraInfo);
                // Binding always happens, but controls are refreshed only when the cell being
                // filled is the selected one.
                if (loadParams.layout.getCameraIsSelected()) {
                    onItemSelected(loadParams.layout);
                }
            }
            // The loading dialog opened in onDeviceSelected is closed on both outcomes.
            hideLoading();
        }
    }

    /**
     * Carries the request into LoadDeviceInfoTask and its results back to the UI thread. errorCode
     * stays 0 unless the SDK throws.
     */
    private class DeviceLoadParams {
        DaoRoomDeviceBean cameraBean;
        DaoContainerInfoBean containerBean;
        EZDeviceInfo deviceInfo;
        EZCameraInfo cameraInfo;
        int errorCode = 0;
        EzvizFrameLayout layout;

        DeviceLoadParams(EzvizFrameLayout layout, DaoRoomDeviceBean cameraBean, DaoContainerInfoBean containerBean) {
            this.layout = layout;
            this.cameraBean = cameraBean;
            this.containerBean = containerBean;
        }
    }
}
