/*
 * Plays back one day of Ezviz camera recordings on a surface view, driven by a draggable time
 * ruler, a date picker and previous/next day arrows. Choosing a day starts an asynchronous history
 * search, and its result arrives in onEvent. There it is turned into time areas, measured in
 * seconds of the day, on the ruler, and the first area starts playing. The EZPlayer posts its
 * status codes to playbackHandler, which moves playState, enables the playback controls and runs a
 * 500 ms loop that writes the player's on-screen time back to the ruler. Portrait controls and a
 * landscape overlay inflated from a ViewStub mirror each other, and their state is copied across
 * on every orientation change. Capture results come back through CaptureEzvizEvent and are shown
 * briefly in a popup.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.zensalia.library.rulers.TimeRulerView;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.events.ShareDeleteEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.CaptureEzvizEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.SearchEzHistoryEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.SampleCircleImageView;
import com.obvifen.smarthome_app.widgets.dialog.CalendarDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.CollectionUtil;
import com.videogo.util.Utils;

import app.events.ezviz.CaptureEzvizEventListener;
import app.events.ezviz.SearchEzHistoryEventListener;
import app.ezviz.EzvizTasks;
import filepaths.FileUtils;
import timearea.TimeAreaInfo;
import listener.TimeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * 萤石云的历史回放界面
 */
@SuppressLint("HandlerLeak")
public class EzvizHistoryActivity extends BaseActivity implements CalendarDialog.OnDateSelectedListener, TimeListener, CaptureEzvizEventListener, SearchEzHistoryEventListener {


    /**
     * Self-posted message that refreshes the on-screen time; it shares the handler with the codes
     * the player sends, so its value must not clash with them.
     */
    public static final int MSG_UPDATE_TIME = 6;
    /**
     * Playback states held in playState; capturePicture, updateOsdTime and the time refresh loop
     * act only in STATE_PLAYING.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_SEEKING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PREPARING = 4;
    public static final int STATE_PLAYING = 5;

    @BindView(R.id.fl_top_layout)
    FrameLayout flTopLayout;
    @BindView(R.id.rtv_ezviz_history_date)
    RoundTextView rtvEzvizHistoryDate;
    @BindView(R.id.time_ruler_history)
    TimeRulerView timeRulerHistory;
    @BindView(R.id.rtv_ezviz_history_time)
    RoundTextView rtvEzvizHistoryTime;
    @BindView(R.id.tv_center_date)
    TextView tvCenterDate;
    @BindView(R.id.iv_ezviz_history_data_next)
    ImageView ivEzvizHistoryDataNext;
    @BindView(R.id.iv_ezviz_history_data_pre)
    ImageView ivEzvizHistoryDataPre;
    @BindView(R.id.ll_history_bottom)
    LinearLayout llHistoryBottom;
    @BindView(R.id.iv_history_play)
    ImageView ivHistoryPlay;
    @BindView(R.id.iv_history_sound)
    ImageView ivHistorySound;
    @BindView(R.id.cm_history_record)
    Chronometer cmHistoryRecord;
    @BindView(R.id.ll_ezviz_history_menu)
    LinearLayout llEzvizHistoryMenu;
    @BindView(R.id.tv_ezviz_no_history)
    TextView tvEzvizNoHistory;
    @BindView(R.id.iv_ezviz_hori_back)
    ImageView ivEzvizHoriBack;
    @BindView(R.id.tv_ezviz_no_history_hint)
    TextView tvEzvizNoHistoryHint;
    @BindView(R.id.iv_ezviz_history_bot_cap)
    ImageView ivEzvizHistoryBotCap;
    @BindView(R.id.iv_ezviz_history_bot_record)
    ImageView ivEzvizHistoryBotRecord;
    @BindView(R.id.ll_ezviz_history_bottom)
    LinearLayout llEzvizHistoryBottom;
    @BindView(R.id.vsub_ezviz_history)
    ViewStub vsubEzvizHistory;
    @BindView(R.id.sv_ezviz_history)
    SurfaceView svEzvizHistory;
    @BindView(R.id.ll_ezviz_history_root)
    LinearLayout llEzvizHistoryRoot;

    /**
     * Created on first use in showDatePicker and reused; it reports the chosen day back through
     * onDateSelected.
     */
    private CalendarDialog datePickerDialog = null;
    private DaoRoomDeviceBean device;
    private EZCameraInfo cameraInfo;

    /**
     * Receives both the player's status messages (the player is given this handler in initData)
     * and messages this activity posts to itself: MSG_UPDATE_TIME, and 4116 for closing the
     * capture popup.
     */
    private Handler playbackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.debug("playBackHandler msg.what == " + msg.what);
            switch (msg.what) {

                // These four codes all end playback the same way: state becomes STOPPED, the
                // waiting dialog closes, any recording stops, and the play buttons are turned off
                // with their dependent controls disabled.
                case 201:
                case 206:
                case 221:
                case 380061:
                    playState = STATE_STOPPED;
                    dismissWaitingDialog();
                    stopLocalRecord();
                    stopPlaybackUi();
                    break;
                case 205:
                    // With no pending seek, code 205 marks playback as running, closes the dialog,
                    // starts the time refresh loop and enables the controls.
                    if (pendingSeekTime == null) {
                        // 无需点击,自动回放流程调用的方法
                        playState = STATE_PLAYING;
                        dismissWaitingDialog();
                        playbackHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                        startPlaybackUi();
                    } else {
                        // 滚动时间精准seek回放位置
                        playState = STATE_SEEKING;
                        // A seek stored by seekToTime while switching areas is applied once the
                        // new segment answers with 205, then cleared so that the next 205 takes
                        // the first branch.
                        player.seekPlayback(pendingSeekTime);
                        pendingSeekTime = null;
                    }
                    break;
                case MSG_UPDATE_TIME:
                    updateOsdTime();
                    // The loop re-posts itself every 500 ms only while playing; any other state
                    // ends it until the next code 205 starts it again.
                    if (playState == STATE_PLAYING) {
                        playbackHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 500);
                    }
                    break;
                // Posted with a 3000 ms delay by showCapturePopup, so the capture preview closes
                // on its own.
                case 4116:
                    // 截图小窗到时关闭
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 萤石云时间轴对象
    private List<TimeAreaInfo> timeAreaList = new ArrayList<>();
    // 当前已播放的片段
    private TimeAreaInfo currentTimeArea = null;
    /**
     * Stays null until the delayed task in initData runs; stopped and released in onPreDestroy.
     */
    private EZPlayer player = null;
    /**
     * Seek target kept while a different area's segment is being started; consumed and cleared by
     * the handler on code 205.
     */
    private Calendar pendingSeekTime = null;// 等待播放的时间
    private int playState = STATE_NONE;
    /**
     * Set only in onConfigurationChanged; chooses which set of controls is shown and which way
     * syncHorizontalViews copies.
     */
    private boolean isLandscape = false;

    // 首次onResume时不处理播放框
    private boolean skipNextResume = false;
    /**
     * The landscape overlay and its controls stay null until the first switch to landscape
     * inflates the ViewStub in initHorizontalViews.
     */
    private View horizontalView;
    private TimeRulerView horizontalTimeRuler;
    private RoundTextView horizontalTimeText;
    private ImageView horizontalPlayButton, horizontalSoundButton, horizontalRecordButton, horizontalCaptureButton;

    /**
     * Click handling for the landscape overlay, parallel to onViewClicked; each toggle applies the
     * inverse of the selection read before the flip.
     */
    private View.OnClickListener horizontalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final boolean isSelected = v.isSelected();
            switch (v.getId()) {
                case R.id.iv_history_horiz_sound:
                    v.setSelected(!isSelected);
                    // toggleSound reads the portrait sound button, so that button is updated
                    // before the call or sound would follow its old state.
                    ivHistorySound.setSelected(!isSelected);
                    toggleSound();
                    break;
                case R.id.iv_history_horiz_scale:
                    // Only requests the orientation; the layout switch itself happens in
                    // onConfigurationChanged.
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    break;
                case R.id.iv_history_horiz_play:
                    v.setSelected(!isSelected);
                    setPlaying(!isSelected);
                    break;
                case R.id.iv_history_horiz_record:
                    v.setSelected(!isSelected);
                    if (!isSelected) {
                        startLocalRecord();
                    } else {
                        stopLocalRecord();
                    }
                    break;
                case R.id.iv_history_horiz_cap:
                    capturePicture();
                    break;
            }
        }
    };
    /**
     * Capture preview popup and its parts, built once in showCapturePopup and reused.
     */
    private PopupWindow popupWindow = null;
    private FrameLayout popupLayout;
    private SampleCircleImageView popupImage;
    private TextView popupTimeText, popupRightText;
    /**
     * Non-cancelable wait dialog shown during searches and segment starts, and closed through
     * dismissWaitingDialog.
     */
    private LoadingDialog2 waitingDialog = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_ezviz_camera_history);
        applyStatusBarStyle(R.color.lucency, this);
        // Makes the first onResume after creation leave the surface view alone.
        skipNextResume = true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarVisible(false);
        // Starts with the play button off, and with sound, capture and record disabled until the
        // player reports playback.
        stopPlaybackUi();

        // Top padding equal to the status bar height keeps content below the status bar;
        // updateRootLayout removes it in landscape.
        llEzvizHistoryRoot.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        device = (DaoRoomDeviceBean) getIntent().getExtras().getSerializable("device");
        cameraInfo = getIntent().getExtras().getParcelable("ezCameraInfo");
        final DaoExtendInfo extendInfo = getIntent().getExtras().getParcelable("ezExtendInfo");

        // All three extras are required; if any is missing, the screen closes before listeners or
        // the player are set up.
        if (null == device || null == cameraInfo || extendInfo == null) {
            finish();
            return;
        }
        svEzvizHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 工具栏显示和关闭的切换
                // Tapping the video toggles the overlay and its back icon together, and does
                // nothing in portrait.
                if (isLandscape) {
                    if (horizontalView != null) {
                        if (horizontalView.getVisibility() != View.VISIBLE) {
                            horizontalView.setVisibility(View.VISIBLE);
                            ivEzvizHoriBack.setVisibility(View.VISIBLE);
                        } else {
                            horizontalView.setVisibility(View.GONE);
                            ivEzvizHoriBack.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        cmHistoryRecord.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {// 触发录像标示会每秒闪动一次
                // Flipping the selection on each tick makes the recording indicator blink once a
                // second.
                cmHistoryRecord.setSelected(!cmHistoryRecord.isSelected());
            }
        });
        timeRulerHistory.setOnScrollTimeListener(this);

        // The player is created 100 ms later on playbackHandler; if the screen closes first, this
        // runnable is removed with the other callbacks in onPreDestroy.
        playbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                player = BaseApplication.getEzOpenSdk().createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
                player.setPlayVerifyCode(extendInfo.getFluortieCheckCode());
                // Routing the player's messages to playbackHandler is what drives playState and
                // the controls.
                player.setHandler(playbackHandler);
                player.setSurfaceHold(svEzvizHistory.getHolder());
                // 固定时间为当天起始
                setCurrentDate(new LocalDate().toDateTimeAtStartOfDay());
            }
        }, 100);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Tears down in order: the wait dialog, the pending search task, every handler message and
        // callback (the time loop, the popup timeout and the delayed player setup), the date
        // picker, and finally the player.
        dismissWaitingDialog();
        EzvizTasks.cancelSearchTask();
        playbackHandler.removeCallbacksAndMessages(null);
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        // The player is still null if the screen closes within the 100 ms before it is created.
        if (player != null) {
            player.stopPlayback();
            player.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareDeteEvet(ShareDeleteEvent event) {
        // Closes the screen when the share-deletion event names this device's container id.
        if (event.getContainerId().equals(device.getContainerIdStr())) {
            this.finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape, back only returns to portrait; in portrait it is blocked with a toast
        // while the record button is selected, and otherwise the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                return true;
            } else {
                if (ivEzvizHistoryBotRecord.isSelected()) {
                    Toast.makeText(this, R.string.camera_play_take_video_ing, Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Derives landscape from the new configuration, then switches fullscreen, the portrait
        // chrome and the overlay to match.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (isLandscape) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        updateRootLayout();
        updateHorizontalOverlay();
        // Copies state between the two rulers and button sets 100 ms after the layout changes
        // above, posted on the surface view.
        svEzvizHistory.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncHorizontalViews();
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag set in initViews is consumed once; later resumes make the surface visible
        // again.
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            svEzvizHistory.setVisibility(View.VISIBLE);
        }
    }

    // 同步两个时间轴间信息
    private void syncHorizontalViews() {
        // Copy direction follows the new orientation: entering landscape copies the portrait views
        // to the overlay, and returning to portrait copies the overlay back.
        if (isLandscape) {
            // 当前是横屏模式，要将时间轴和图标同步到横屏
            horizontalTimeText.setText(rtvEzvizHistoryTime.getText());
            horizontalTimeRuler.setAreaTimeList(timeRulerHistory.getAreaTimeList());
            horizontalTimeRuler.scrollToTime(timeRulerHistory.getCurrentIndex());
            copyViewState(horizontalPlayButton, ivHistoryPlay);
            copyViewState(horizontalSoundButton, ivHistorySound);
            copyViewState(horizontalRecordButton, ivEzvizHistoryBotRecord);
            copyViewState(horizontalCaptureButton, ivEzvizHistoryBotCap);
        } else {
            // 当前是竖屏模式，要将时间轴和图标同步到竖屏
            rtvEzvizHistoryTime.setText(horizontalTimeText.getText());
            timeRulerHistory.setAreaTimeList(horizontalTimeRuler.getAreaTimeList());
            timeRulerHistory.scrollToTime(horizontalTimeRuler.getCurrentIndex());
            copyViewState(ivHistoryPlay, horizontalPlayButton);
            copyViewState(ivHistorySound, horizontalSoundButton);
            copyViewState(ivEzvizHistoryBotRecord, horizontalRecordButton);
            copyViewState(ivEzvizHistoryBotCap, horizontalCaptureButton);
        }
    }

    /**
     * Destination comes first; copying selection, alpha and enabled state together carries the
     * dimmed or active look across.
     */
    private void copyViewState(View dest, View src) {
        dest.setSelected(src.isSelected());
        dest.setAlpha(src.getAlpha());
        dest.setEnabled(src.isEnabled());
    }

    private void updateRootLayout() {
        // Portrait chrome is hidden in landscape and shown in portrait, and the status bar padding
        // is dropped or restored to match.
        final int visibility = isLandscape ? View.GONE : View.VISIBLE;
        llEzvizHistoryRoot.setPadding(0, isLandscape ? 0 : ScreenUtils.getStatusBarHeight(this), 0, 0);

        llEzvizHistoryMenu.setVisibility(visibility);
        llHistoryBottom.setVisibility(visibility);
        flTopLayout.setVisibility(visibility);
        llEzvizHistoryBottom.setVisibility(visibility);
    }

    private void updateHorizontalOverlay() {
        int visibility = isLandscape ? View.VISIBLE : View.GONE;
        ivEzvizHoriBack.setVisibility(visibility);
        // Inflates the overlay on the first entry to landscape; on later switches it is only shown
        // or hidden.
        if (isLandscape) {
            initHorizontalViews();
            horizontalView.setVisibility(visibility);
        } else if (horizontalView != null) {
            horizontalView.setVisibility(visibility);
        }
    }

    // 初始化横屏view
    private void initHorizontalViews() {
        // ViewStub.inflate may be called only once, so this null check keeps later landscape
        // switches from inflating again.
        if (horizontalView == null) {
            horizontalView = vsubEzvizHistory.inflate();
            horizontalTimeRuler = (TimeRulerView) horizontalView.findViewById(R.id.time_ruler_history_horiz);
            horizontalTimeText = (RoundTextView) horizontalView.findViewById(R.id.rtv_ezviz_history_horiz_time);
            horizontalPlayButton = (ImageView) horizontalView.findViewById(R.id.iv_history_horiz_play);
            horizontalSoundButton = (ImageView) horizontalView.findViewById(R.id.iv_history_horiz_sound);
            horizontalRecordButton = (ImageView) horizontalView.findViewById(R.id.iv_history_horiz_record);
            horizontalCaptureButton = (ImageView) horizontalView.findViewById(R.id.iv_history_horiz_cap);
            ImageView scaleButton = (ImageView) horizontalView.findViewById(R.id.iv_history_horiz_scale);

            // The overlay ruler reports to the same onTimeChanged as the portrait ruler.
            horizontalTimeRuler.setOnScrollTimeListener(this);
            horizontalPlayButton.setOnClickListener(horizontalClickListener);
            horizontalSoundButton.setOnClickListener(horizontalClickListener);
            horizontalRecordButton.setOnClickListener(horizontalClickListener);
            horizontalCaptureButton.setOnClickListener(horizontalClickListener);
            scaleButton.setOnClickListener(horizontalClickListener);
        }
    }


    @OnClick({R.id.iv_ezviz_history_data_pre, R.id.rtv_ezviz_history_date, R.id.iv_ezviz_history_data_next, R.id.iv_ezviz_history_bot_cap,
            R.id.iv_ezviz_history_bot_record, R.id.iv_history_play, R.id.iv_history_sound, R.id.iv_top_left, R.id.iv_history_scale, R.id.iv_ezviz_hori_back})
    public void onViewClicked(View view) {
        // 包括横屏和竖屏的点击事件处理
        final boolean isSelected = view.isSelected();
        // The selection is captured before any flip; the toggle cases act on its inverse.
        switch (view.getId()) {
            case R.id.iv_ezviz_history_data_pre:
                // Moves one day back; setCurrentDate then searches that day.
                shiftDate(false);
                break;
            case R.id.rtv_ezviz_history_date:// 选择日期
                // The calendar opens at the date currently shown.
                showDatePicker(rtvEzvizHistoryDate.getText().toString());
                break;
            case R.id.iv_ezviz_history_data_next:
                shiftDate(true);
                break;
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.iv_ezviz_history_bot_cap:// 截取屏幕图片
                capturePicture();
                break;
            case R.id.iv_ezviz_history_bot_record:// 录像操作
                // Selected means recording was requested.
                view.setSelected(!isSelected);
                if (!isSelected) {
                    startLocalRecord();
                } else {
                    stopLocalRecord();
                }
                break;
            case R.id.iv_history_play:// 播放和暂停
                view.setSelected(!isSelected);
                setPlaying(!isSelected);
                break;
            case R.id.iv_history_sound:
                view.setSelected(!isSelected);
                toggleSound();
                break;
            case R.id.iv_history_scale:// 伸缩界面显示
            case R.id.iv_ezviz_hori_back:
                // Both the scale button and the landscape back icon flip the orientation.
                setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
        }
    }

    @Override
    public void onDateSelected(DateTime dateTime) {
        // Closes the calendar before loading the chosen day.
        datePickerDialog.dismiss();
        setCurrentDate(dateTime);// 选择回调
    }

    /**
     * 时间轴滚动回调
     */
    @Override
    public void onTimeChanged(TimeRulerView view, String curStrTime, int curSecond, int state) {
        // Both rulers report here, so both time labels are kept in step.
        rtvEzvizHistoryTime.setText(curStrTime);
        if (horizontalTimeText != null) {
            horizontalTimeText.setText(curStrTime);
        }
        // Only state 1 leads to a seek; other states only update the label text.
        if (state == 1) {// 跳转到对应时间播放
            seekToTime(curSecond);
        }
    }

    @Override
    public void onEvent(SearchEzHistoryEvent event) {
        // Kept in playBackList for updateTimeRuler, which reads it in the non-empty case.
        playBackList = event.getPlayBackListLocalItems();
        // An empty or null list shows the no-history text and stops playback.
        final boolean empty = CollectionUtil.isEmpty(playBackList);
        showNoHistory(empty);
        updateTimeRuler(empty);
    }

    @Override
    public void onEvent(CaptureEzvizEvent event) {
        // Capture runs through EzvizTasks and reports one of three results here; any other code is
        // ignored.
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

    /**
     * 弹出截屏的小图看
     */
    private void showCapturePopup(@NonNull Bitmap bitmap) {
        // The popup is built once; its dismiss listener drops any pending 4116, so no auto-close
        // stays queued after a manual dismissal.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_popupwindow_pict, null);
            popupLayout = (FrameLayout) view.findViewById(R.id.layout_camera_pict);
            popupImage = (SampleCircleImageView) view.findViewById(R.id.img_camera_pict);
            popupTimeText = (TextView) view.findViewById(R.id.tv_camera_pict);
            popupRightText = (TextView) view.findViewById(R.id.tv_camera_pict_right);
            popupWindow = new PopupWindow(view);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    removeHandlerMessage(4116);
                }
            });
        }

        // Landscape gives a 2 dp margin, the right-side text and a popup half the surface width;
        // portrait uses no margin, the lower text and a fixed 76 dp width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dpToPx(isLandscape ? 2F : 0F);
        params.setMargins(margin, margin, margin, margin);
        popupLayout.setLayoutParams(params);
        popupTimeText.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        popupRightText.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        int popupHeight = ScreenUtils.dpToPx(isLandscape ? 55F : 52.5F);
        // For example, a 1920 px wide surface in landscape gives a 960 px wide popup.
        int popupWidth = isLandscape ? (svEzvizHistory.getWidth() / 2) : ScreenUtils.dpToPx(76F);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupImage.setSrc(bitmap);
        // showAsDropDown places the popup under the surface's bottom edge, so an upward offset of
        // its own height lifts it onto the video; in landscape the overlay height is added so the
        // popup sits above the overlay.
        int locationHeight = popupWindow.getHeight();
        if (isLandscape && horizontalView != null) {
            locationHeight += horizontalView.getHeight();// 把上面的时间轴和回放时间高度加上
        }
        popupWindow.showAsDropDown(svEzvizHistory, 0, -locationHeight);
        // Removing the old timeout first restarts the 3000 ms countdown on each new capture.
        removeHandlerMessage(4116);
        playbackHandler.sendEmptyMessageDelayed(4116, 3000);
    }


    /**
     * 继续或暂停回放
     */
    private void setPlaying(boolean play) {
        // Resuming re-enables sound, capture and record; pausing first ends any recording, then
        // disables them.
        if (player != null) {
            if (play) {
                player.resumePlayback();
                enableControls();
            } else {
                stopLocalRecord();
                player.pausePlayback();
                disableControls();
            }
        }
    }

    private void startPlaybackUi() {
        // Called on code 205 when no seek is pending; turns the play buttons on in both
        // orientations.
        svEzvizHistory.setVisibility(View.VISIBLE);
        ivHistoryPlay.setSelected(true);
        if (horizontalPlayButton != null) {
            horizontalPlayButton.setSelected(true);
        }
        enableControls();
    }

    private void stopPlaybackUi() {
        // Turns both play buttons off and disables the dependent controls; the overlay button is
        // skipped while the overlay is not inflated.
        ivHistoryPlay.setSelected(false);
        if (horizontalPlayButton != null) {
            horizontalPlayButton.setSelected(false);
        }
        disableControls();
    }

    private void startLocalRecord() {
        if (player != null && cameraInfo != null) {
            // The path comes from FileUtils; the chronometer starts only when
            // startLocalRecordWithFile returns true, and otherwise both record buttons are reset.
            String videoPath = FileUtils.getVideoPathName();
            if (player.startLocalRecordWithFile(videoPath)) {
                startRecordTimer();
            } else {
                stopLocalRecord();
                ivEzvizHistoryBotRecord.setSelected(false);
                if (horizontalRecordButton != null) {
                    horizontalRecordButton.setSelected(false);
                }
            }
        }
    }

    private void stopLocalRecord() {
        stopRecordTimer();
        // The timer is always hidden; the player is told to stop only while the portrait record
        // button is still selected.
        if (player != null && ivEzvizHistoryBotRecord.isSelected()) {
            player.stopLocalRecord();
        }
    }

    private void startRecordTimer() {
        cmHistoryRecord.setVisibility(View.VISIBLE);
        cmHistoryRecord.setSelected(false);
        // Counting from now makes the shown recording time start at zero.
        cmHistoryRecord.setBase(SystemClock.elapsedRealtime());
        cmHistoryRecord.start();
    }

    private void stopRecordTimer() {
        cmHistoryRecord.setVisibility(View.GONE);
        cmHistoryRecord.stop();
    }

    // 捕获镜头

    private void capturePicture() {
        // Capture only runs while playing; the bitmap or the failure arrives later through
        // onEvent(CaptureEzvizEvent).
        if (player != null && playState == STATE_PLAYING) {
            EzvizTasks.capturePicture(player, this);
        }
    }

    private void toggleSound() {
        if (player != null) {
            // Sound follows the portrait sound button's selection, which callers set before
            // calling this method.
            final boolean sound = ivHistorySound.isSelected();
            if (sound) {
                player.openSound();
            } else {
                player.closeSound();
            }
        }
    }

    private void enableControls() {
        // Overlay buttons are updated only when the overlay exists; syncHorizontalViews copies the
        // portrait state to them when it is shown.
        setViewsEnabled(true, ivHistorySound, ivEzvizHistoryBotCap, ivEzvizHistoryBotRecord);
        if (horizontalView != null) {
            setViewsEnabled(true, horizontalSoundButton, horizontalCaptureButton, horizontalRecordButton);
        }
    }

    private void disableControls() {
        setViewsEnabled(false, ivHistorySound, ivEzvizHistoryBotCap, ivEzvizHistoryBotRecord);
        // 关闭按钮状态
        ivEzvizHistoryBotRecord.setSelected(false);
        if (horizontalView != null) {
            horizontalRecordButton.setSelected(false);
            setViewsEnabled(false, horizontalSoundButton, horizontalCaptureButton, horizontalRecordButton);
        }
    }

    private void setViewsEnabled(boolean enabled, View... views) {
        // Disabled views are dimmed to 30% opacity, and enabled ones are fully opaque.
        final float alpha = enabled ? 1f : 0.3f;
        for (View v : views) {
            v.setEnabled(enabled);
            v.setAlpha(alpha);
        }
    }

    private void showDatePicker(String queryDate) {
        // No calendar is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (datePickerDialog == null) {
            datePickerDialog = new CalendarDialog(EzvizHistoryActivity.this, this);
        }
        datePickerDialog.showCalendar(queryDate);
    }

    /**
     * 左右切换日期
     */
    private void shiftDate(boolean isNext) {
        // The current day is read back from the label, which setCurrentDate writes as yyyy-MM-dd
        // so that LocalDate can parse it.
        String queryDateStr = rtvEzvizHistoryDate.getText().toString();
        LocalDate queryDate = new LocalDate(queryDateStr);
        // 下一天
        if (isNext) {
            queryDate = queryDate.plusDays(1);
        }
        // 前一天
        else {
            queryDate = queryDate.minusDays(1);
        }
        setCurrentDate(queryDate.toDateTimeAtStartOfDay());// 设置日期
    }

    /**
     * 设置当天日期
     */
    private void setCurrentDate(DateTime date) {
        // Starts the search before updating the label; the arrows are then limited to the range
        // from getEarliestDate to today.
        searchHistory(date);// 加载资源
        rtvEzvizHistoryDate.setText(date.toString("yyyy-MM-dd"));// 显示选中的日期
        // Previous is disabled on the earliest day and next on today, so the arrows cannot move
        // outside that range.
        ivEzvizHistoryDataPre.setEnabled(date.getMillis() > getEarliestDate().getMillis());
        ivEzvizHistoryDataNext.setEnabled(date.getMillis() < getToday().getMillis());
    }

    /**
     * The start of the current day.
     */
    private DateTime getToday() {
        return new LocalDate().toDateTimeAtStartOfDay();
    }

    /**
     * Returns the first day of the month eleven months before the current one: month 3 of year Y
     * gives day 1 of month 4 of year Y-1, and month 12 gives day 1 of month 1 of the same year.
     */
    private DateTime getEarliestDate() {
        DateTime today = getToday();
        int year = today.getYear();
        int month = today.getMonthOfYear();
        if (month == 12) {
            month = 1;
        } else {
            year = year - 1;
            month = month + 1;
        }
        return new LocalDate(year, month, 1).toDateTimeAtStartOfDay();
    }

    /**
     * Latest search result, replaced on each SearchEzHistoryEvent.
     */
    private List<CloudPartInfoFile> playBackList;

    /**
     * 搜索某天的历史录像
     */
    private void searchHistory(DateTime queryDate) {
        // The wait dialog stays up until playback answers or the result proves empty; the result
        // comes back through onEvent(SearchEzHistoryEvent).
        showWaitingDialog();
        SearchEzHistoryEvent event = new SearchEzHistoryEvent();
        event.setCameraNo(cameraInfo.getCameraNo());
        event.setCameraSerial(cameraInfo.getDeviceSerial());
        // The camera is identified by serial and camera number, and the day is passed on as a
        // java.util.Date.
        event.setQueryDate(queryDate.toDate());
        EzvizTasks.searchHistory(event, this);
    }


    /**
     * 处理当没有历史数据的情况
     */
    private void showNoHistory(boolean noHistory) {
        // Without history, the ruler and the time label become INVISIBLE rather than GONE, so the
        // layout keeps their space.
        if (noHistory) {
            tvEzvizNoHistory.setVisibility(View.VISIBLE);
            rtvEzvizHistoryTime.setVisibility(View.INVISIBLE);
            timeRulerHistory.setVisibility(View.INVISIBLE);
        } else {
            tvEzvizNoHistory.setVisibility(View.GONE);
            rtvEzvizHistoryTime.setVisibility(View.VISIBLE);
            timeRulerHistory.setVisibility(View.VISIBLE);
        }
    }

    private void updateTimeRuler(boolean noData) {
        // timeAreaList is cleared and refilled in place, and seekToTime searches this same list.
        timeAreaList.clear();
        // 有历史数据更新到时间轴
        if (noData) {
            // With no recordings, the ruler gets the empty list, and any running playback and
            // recording are stopped.
            timeRulerHistory.setAreaTimeList(timeAreaList);
            playState = STATE_STOPPED;
            stopLocalRecord();
            player.stopPlayback();
            stopPlaybackUi();
            dismissWaitingDialog();
        } else {
            for (CloudPartInfoFile playBack : playBackList) {
                String startStr = playBack.getStartTime();
                String endStr = playBack.getEndTime();
                DateTime startDate = parseTime(startStr);
                DateTime endDate = parseTime(endStr);
                // Each recording becomes an area in seconds of the day: a start time ending in
                // 013000 (01:30:00) gives 5400.
                int startSecond = startDate.getSecondOfDay();
                int endSecond = endDate.getSecondOfDay();
                TimeAreaInfo area = new TimeAreaInfo();// 包含的历史数据对象.开始秒数/结束秒数/开始时间/结束时间
                area.setStartSecond(startSecond);
                area.setEndSecond(endSecond);
                area.setStartTime(startStr);
                area.setEndTime(endStr);
                timeAreaList.add(area);
            }
            timeRulerHistory.setAreaTimeList(timeAreaList);
            // 播放第一个
            final TimeAreaInfo firstTimeArea = timeAreaList.get(0);
            timeRulerHistory.scrollToTime(firstTimeArea.getStartSecond());// 时间游标直接跳到第一个数据
            pendingSeekTime = null;
            startPlaybackSegment(firstTimeArea);// 播放第一个数据
        }

    }

    private DateTime parseTime(String time) {
        // Times are 14-digit yyyyMMddHHmmss strings.
        long millis = CommonUtils.parseToMillis("yyyyMMddHHmmss", time);
        return new DateTime(millis);
    }

    /**
     * 从头开始播放指定的录像片段
     */
    private void startPlaybackSegment(TimeAreaInfo area) {
        // Sets playState to SEEKING and remembers the area, so seekToTime can tell whether a later
        // seek stays inside the segment now loaded.
        showWaitingDialog();
        svEzvizHistory.setVisibility(View.INVISIBLE);
        svEzvizHistory.setVisibility(View.VISIBLE);// 显示萤石云录制视频轨迹界面
        if (player != null) {
            playState = STATE_SEEKING;
            currentTimeArea = area;
            EZDeviceRecordFile recordFile = new EZDeviceRecordFile();
            fillRecordFile(recordFile, area);
            player.startPlayback(recordFile);
        }
    }


    private void fillRecordFile(EZDeviceRecordFile recordFile, TimeAreaInfo area) {
        // The area's start and end strings become the record file's start and stop times through
        // Utils.convert14Calender.
        recordFile.setStartTime(Utils.convert14Calender(area.getStartTime()));
        recordFile.setStopTime(Utils.convert14Calender(area.getEndTime()));
    }

    /**
     * 跳到对应的时间
     */
    private void seekToTime(int second) {
        // Finds the first area whose start and end seconds, both inclusive, contain the target;
        // where areas overlap, the earlier one in list order wins.
        TimeAreaInfo inArea = null;
        for (TimeAreaInfo area : timeAreaList) {
            if (second >= area.getStartSecond() && second <= area.getEndSecond()) {
                inArea = area;
                break;
            }
        }
        // 跳转到没有录像的时段
        if (inArea == null) {
            // A gap with no recording stops playback, disables every control including play, and
            // shows the no-record hint over a hidden surface.
            playState = STATE_STOPPED;
            player.stopPlayback();
            stopLocalRecord();
            disableControls();
            ivHistoryPlay.setEnabled(false);
            if (horizontalPlayButton != null) {
                horizontalPlayButton.setEnabled(false);
            }
            tvEzvizNoHistoryHint.setVisibility(View.VISIBLE);
            svEzvizHistory.setVisibility(View.INVISIBLE);
        } else {
            ivHistoryPlay.setEnabled(true);
            if (horizontalPlayButton != null) {
                horizontalPlayButton.setEnabled(true);
            }
            tvEzvizNoHistoryHint.setVisibility(View.GONE);
            svEzvizHistory.setVisibility(View.VISIBLE);
            playState = STATE_SEEKING;
            // 在当前历史记录的范围内
            if (currentTimeArea != null && currentTimeArea.toString().equals(inArea.toString())) {
                DateTime seekTime;
                // If the target is in the segment already loaded (compared by string form), the
                // player seeks straight to start plus offset: an area starting at 01:00:00 dragged
                // to second 3700 seeks to 01:01:40.
                int offset = second - inArea.getStartSecond();// 平移的秒数
                long startMillis = CommonUtils.parseToMillis("yyyyMMddHHmmss", inArea.getStartTime());// 萤石云点播开始时间
                DateTime startTime = new DateTime(startMillis);// 转换到joda时间对象
                seekTime = startTime.plusSeconds(offset);// 开始时间 加 平移时间;
                pendingSeekTime = null;
                player.seekPlayback(seekTime.toCalendar(null));
            } else {// 不在当前历史记录的范围内
                // Another area must be loaded first: within 5 seconds of its start it is simply
                // played from the beginning, and further in, the target is kept as pendingSeekTime
                // and applied on the new segment's code 205.
                int offset = second - inArea.getStartSecond();
                DateTime seekTime;
                // 跳转位置到开始位置5秒钟之内,重新开始播放
                if (offset <= 5) {
                    pendingSeekTime = null;
                    startPlaybackSegment(inArea);
                } else {
                    long startMillis = CommonUtils.parseToMillis("yyyyMMddHHmmss", inArea.getStartTime());
                    DateTime startTime = new DateTime(startMillis);
                    seekTime = startTime.plusSeconds(offset);
                    pendingSeekTime = seekTime.toCalendar(null);
                    startPlaybackSegment(inArea);
                }
            }
        }
    }


    /**
     * 更新时间文本
     */
    private void updateOsdTime() {
        // Acts only while playing: the player's OSD time moves the ruler and is written as
        // HH:mm:ss to the center text and both time labels.
        if (player != null && playState == STATE_PLAYING) {
            Calendar calendar = player.getOSDTime();
            if (calendar != null) {
                DateTime osdTime = new DateTime(calendar.getTimeInMillis());// 得到当前播放点
                // scrollToTime takes the second of the day, the same unit used for the area
                // bounds.
                timeRulerHistory.scrollToTime(osdTime.getSecondOfDay());// 播放到当前秒的位置;
                String osdTimeStr = osdTime.toString("HH:mm:ss");
                rtvEzvizHistoryTime.setText(osdTimeStr);
                tvCenterDate.setText(osdTimeStr);
                if (horizontalTimeText != null) {
                    horizontalTimeText.setText(osdTimeStr);
                }
            }
        }
    }

    private void showWaitingDialog() {
        // No dialog is created or shown once the activity is finishing; otherwise a single
        // non-cancelable dialog is reused.
        if (isFinishing()) {
            return;
        }
        if (null == waitingDialog) {
            waitingDialog = new LoadingDialog2(this);
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.setMessage(R.string.waiting);
        waitingDialog.show();
    }

    private void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    private void removeHandlerMessage(int msg) {
        // Removes the message only when one is queued.
        if (playbackHandler != null && playbackHandler.hasMessages(msg))
            playbackHandler.removeMessages(msg);
    }

    private void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
