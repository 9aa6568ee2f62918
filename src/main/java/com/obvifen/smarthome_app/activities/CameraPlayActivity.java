/*
 * Plays a live camera stream and turns touch and button input into device commands. The bridge
 * service calls back with status codes (onStatus), video frames (onShortData), audio frames
 * (onFrame) and talk payloads (onPayload). These callbacks set shared fields and post messages to
 * the main-thread handler, which draws frames, updates the hint and enables the controls once
 * video flows. Boolean flags such as streaming, relaxing, recording, soundOn and talking gate the
 * gestures and buttons, and setStreamControlsEnabled(false) stops recording, sound and talk
 * together. Delayed handler messages hide the menu, blink the record dot, close popups and put the
 * stream into a relax state three minutes after it is armed.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.animation.AnimatorListenerAdapter;

import app.ezviz.listener.FrameListener;
import app.ezviz.listener.PayloadListener;
import app.ezviz.listener.ShortDataListener;
import app.ezviz.listener.StatusListener;

import butterknife.BindView;
import butterknife.OnClick;

import camera.AudioPlayer;
import camera.AudioRecorder;
import camera.DeviceCommands;
import camera.GlRenderer;
import camera.ScreenshotSaver;
import camera.TalkController;

import com.flyco.roundview.RoundTextView;
import com.zensalia.waveviews.waves.RippleWaveView;
import com.obvifen.smarthome_app.BridgeService;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.camerabeans.AudioDataBean;
import com.obvifen.smarthome_app.daobeans.camerabeans.AudioHeadBean;
import com.obvifen.smarthome_app.events.cameras.ScreenShotEvent;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.SampleCircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listeners.RippleListener;

/**
 * The activity is its own click, touch, chronometer, ripple and bridge-callback listener, so the
 * flags declared further down are shared between UI events and stream callbacks.
 */
@SuppressLint("HandlerLeak,SimpleDateFormat")
public class CameraPlayActivity extends BaseDaoDeviceActivity implements View.OnClickListener,
        View.OnTouchListener, Chronometer.OnChronometerTickListener, RippleListener,
        FrameListener, StatusListener, PayloadListener, ShortDataListener {

    /**
     * Handler message codes count up from 4104, with a gap after MSG_HINT_DOTS: 4104, 4105, then
     * 4112 through 4119. MSG_HIDE_CONTROLS and MSG_DISMISS_PICT_POPUP are public.
     */
    public static final int MSG_HIDE_CONTROLS = 4104;
    private static final int MSG_HINT_DOTS = MSG_HIDE_CONTROLS + 1;

    private static final int MSG_REPORT_CONNECT = MSG_HINT_DOTS + 7;
    private static final int MSG_DRAW_FRAME = MSG_REPORT_CONNECT + 1;
    private static final int MSG_UPDATE_STATE = MSG_DRAW_FRAME + 1;
    private static final int MSG_DISMISS_DEF_POPUP = MSG_UPDATE_STATE + 1;
    public static final int MSG_DISMISS_PICT_POPUP = MSG_DISMISS_DEF_POPUP + 1;
    private static final int MSG_SEND_MOVE = MSG_DISMISS_PICT_POPUP + 1;
    private static final int MSG_AUTO_RELAX = MSG_SEND_MOVE + 1;

    private static final int MSG_BLINK_RECORD_DOT = MSG_AUTO_RELAX + 1;

    /**
     * The menu hides after 6 s, popups close after 3 s, and relax fires after 3 × 60 × 1000 =
     * 180000 ms.
     */
    private static final long HIDE_DELAY_MS = 6000;
    public static final long POPUP_DELAY_MS = 3000;
    private static final long RELAX_DELAY_MS = 3 * 60 * 1000;


    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Holds the latest frame from onShortData. MSG_DRAW_FRAME reads it later, so if several frames
     * arrive before the handler runs, each pending draw shows whichever frame is stored at that
     * moment.
     */
    private byte[] frameData;
    private int frameWidth, frameHeight;

    /**
     * Bounds that ZoomListener clamps zoomScale to.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 2f;
    /**
     * Minimum travel, 5 dp converted to pixels, needed on at least one axis for a fling to count
     * as a pan command.
     */
    private static final int SWIPE_THRESHOLD_PX = ScreenUtils.dpToPx(5);
    /**
     * String resource that MSG_UPDATE_STATE shows; onStatus picks it from the status code.
     */
    private int loadingHintRes;
    /**
     * Index into definitionNames and into the definition popup rows (0, 1, 2). It is read from
     * UserSession with a default of 1 and saved back in onPreDestroy.
     */
    private int definitionIndex;
    private String[] definitionNames;

    private GlRenderer renderer;

    private TalkController talkController;
    private AudioPlayer audioPlayer;
    private AudioRecorder audioRecorder;

    private AppCompatTextView[] definitionViews;
    private PopupWindow defPopup;
    private View defPopupView;
    private PopupWindow pictPopup;
    private View pictPopupView;
    private SampleCircleImageView pictImage;
    private TextView pictLeftText;
    private TextView pictRightText;
    private FrameLayout pictLayout;
    private View takeView;
    private View recordDot;
    private Chronometer recordTimer;
    private View relaxView;

    @BindView(R.id.glsv_camera)
    GLSurfaceView glsvCamera;
    @BindView(R.id.ll_camera_menu)
    LinearLayout llCameraMenu;
    @BindView(R.id.rl_camera_menu)
    RelativeLayout rlCameraMenu;
    @BindView(R.id.ll_camera_center)
    LinearLayout llCameraCenter;
    @BindView(R.id.aciv_camera_lr_top)
    AppCompatImageView acivCameraLrTop;
    @BindView(R.id.aciv_camera_lr)
    AppCompatImageView acivCameraLr;
    @BindView(R.id.aciv_camera_ub_top)
    AppCompatImageView acivCameraUbTop;
    @BindView(R.id.aciv_camera_ub)
    AppCompatImageView acivCameraUb;
    @BindView(R.id.ll_camera_bottom)
    LinearLayout llCameraBottom;
    @BindView(R.id.rwv_camera_talk)
    RippleWaveView rwvCameraTalk;
    @BindView(R.id.rtv_camera_def_top)
    RoundTextView rtvCameraDefTop;
    @BindView(R.id.aciv_camera_monitor_top)
    AppCompatImageView acivCameraMonitorTop;
    @BindView(R.id.rtv_camera_def)
    RoundTextView rtvCameraDef;
    @BindView(R.id.ll_camera_screen)
    LinearLayout llCameraScreen;
    @BindView(R.id.aciv_camera_screen_top)
    AppCompatImageView acivCameraScreenTop;
    @BindView(R.id.aciv_camera_screen)
    AppCompatImageView acivCameraScreen;
    @BindView(R.id.aciv_camera_talk_top)
    AppCompatImageView acivCameraTalkTop;
    @BindView(R.id.ll_camera_take)
    LinearLayout llCameraTake;
    @BindView(R.id.aciv_camera_take_top)
    AppCompatImageView acivCameraTakeTop;
    @BindView(R.id.aciv_camera_take)
    AppCompatImageView acivCameraTake;
    @BindView(R.id.fl_camera_bottom)
    FrameLayout flCameraBottom;
    @BindView(R.id.aciv_camera_monitor)
    AppCompatImageView acivCameraMonitor;
    @BindView(R.id.actv_camera_hint)
    AppCompatTextView actvCameraHint;
    @BindView(R.id.vsub_camera_relax)
    ViewStub vsubCameraRelax;
    @BindView(R.id.vsub_camera_take)
    ViewStub vsubCameraTake;

    /**
     * The default-constructed handler binds to the looper of the thread that builds the activity,
     * the main thread. Every case below therefore runs on the UI thread and may touch views, and
     * stream callbacks post here instead of touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String pointHint;

            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    animateMenu(false);
                    break;
                // Animates trailing dots on the hint. hintDotCount cycles 0–3: at 0 all dots are
                // stripped, and 1–3 each append one. With "Loading" the text goes "Loading",
                // "Loading·", "Loading··", "Loading···" and back, one step every 800 ms. The loop
                // ends when the hint text is empty or the message is cancelled.
                case MSG_HINT_DOTS:
                    pointHint = actvCameraHint.getText().toString();
                    if (!TextUtils.isEmpty(pointHint)) {
                        pointHint = 0 == hintDotCount ? pointHint.replaceAll("·", "") : pointHint + "·";
                        actvCameraHint.setText(pointHint);
                        hintDotCount += 1;
                        hintDotCount = hintDotCount >= 4 ? 0 : hintDotCount;
                        handler.sendEmptyMessageDelayed(msg.what, 800);
                    }
                    break;
                // onStatus posts this 200 ms after status code 2.
                case MSG_REPORT_CONNECT:
                    DeviceCommands.sendCommand(getDeviceSn(), 2, 0);
                    break;
                // The first drawn frame marks the stream live and enables the controls. Until
                // then, every button that checks streaming does nothing.
                case MSG_DRAW_FRAME:
                    if (frameData != null) {
                        if (!streaming) {
                            setStreamControlsEnabled(true);
                            streaming = true;
                        }
                        renderer.setFrame(frameData, frameWidth, frameHeight);
                    }
                    break;
                // onStatus sends this after status changes. If the stream was live, it is marked
                // down and its controls disabled, which also stops recording, sound and talk. The
                // hint text then shows loadingHintRes.
                case MSG_UPDATE_STATE:
                    if (streaming) {
                        setStreamControlsEnabled(false);
                        streaming = false;
                    }
                    actvCameraHint.setText(loadingHintRes);
                    break;
                case MSG_DISMISS_DEF_POPUP:
                    if (null != defPopup && defPopup.isShowing()) {
                        defPopup.dismiss();
                    }
                    break;
                case MSG_DISMISS_PICT_POPUP:
                    if (null != pictPopup && pictPopup.isShowing()) {
                        pictPopup.dismiss();
                    }
                    break;
                case MSG_SEND_MOVE:
                    // Follow-up command that ends the move started by the fling
                    if (streaming && !relaxing) {
                        // Each fling direction code gets its follow-up by adding one: 6→7, 4→5,
                        // 0→1, and anything else becomes 3, which from onFling can only be 2. A
                        // missing key reads as 6. Nothing is sent once the stream is down or
                        // relaxing.
                        Bundle move = msg.getData();
                        int value = move.getInt("moveType", 6);
                        if (6 == value) {
                            value = 7;
                        } else if (4 == value) {
                            value = 5;
                        } else if (0 == value) {
                            value = 1;
                        } else {
                            value = 3;
                        }
                        DeviceCommands.sendCommand(getDeviceSn(), 5, value);
                    }
                    break;
                case MSG_AUTO_RELAX:
                    // relaxing is set before setStreamControlsEnabled so that call keeps the hint
                    // hidden. streaming stays true; relaxing is what blocks gestures and buttons.
                    if (!relaxing) {
                        relaxing = true;
                        setStreamControlsEnabled(false);
                        // Sends the same command that onPause uses, then shows the relax overlay,
                        // whose button resumes the stream in onClick.
                        DeviceCommands.sendCommand(getDeviceSn(), 4, 0);
                        startRelax();
                    }
                    break;
                case MSG_BLINK_RECORD_DOT:
                    // Toggles the dot every 700 ms while recording. The loop needs recording to be
                    // true already when setRecording posts the first message, so callers flip the
                    // flag first.
                    if (null != recordDot && recording) {
                        recordDot.setVisibility(View.VISIBLE == recordDot.getVisibility() ? View.INVISIBLE : View.VISIBLE);
                        handler.sendEmptyMessageDelayed(msg.what, 700);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registers this activity with BridgeService for status, video and audio callbacks before
     * starting the service; onPreDestroy clears all three.
     */
    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_camera_play);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        BridgeService.setStateListener(this);
        BridgeService.setVideoDataListener(this);
        BridgeService.setAudioDataListener(this);
        startService(new Intent(this, BridgeService.class));
    }

    /**
     * Builds the gesture, audio and render helpers and wires the touch listeners. Stream controls
     * start disabled and come on only when MSG_DRAW_FRAME sees the first frame. The last command
     * is sent once per creation; onPreDestroy sends command 1 on the way out.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        definitionIndex = UserSession.getInt(getContainerId(), 1);
        rwvCameraTalk.setRippleListener(this);

        gestureDetector = new GestureDetector(glsvCamera.getContext(), new GestureListener());
        scaleDetector = new ScaleGestureDetector(glsvCamera.getContext(), new ZoomListener());
        talkController = new TalkController(this);
        audioPlayer = new AudioPlayer();
        // The recorder wraps the player. setSoundEnabled toggles its running state, and onFrame
        // checks that state before queueing audio.
        audioRecorder = new AudioRecorder(audioPlayer);
        renderer = new GlRenderer(glsvCamera);
        glsvCamera.setRenderer(renderer);
        glsvCamera.setOnTouchListener(this);
        acivCameraTalkTop.setOnTouchListener(this);
        definitionNames = getResources().getStringArray(R.array.camera_play_def_list);
        loadingHintRes = R.string.camera_play_loading;

        sendSensorCommandById("01000000F1");

        // 36 dp and 48 dp are how far animateMenu slides the portrait menu down and the landscape
        // menu up.
        bottomOffset = ScreenUtils.dpToPx(36);
        menuOffset = ScreenUtils.dpToPx(48);
        this.setStreamControlsEnabled(false);
        scheduleHideControls();
        this.refreshDefinition();
        DeviceCommands.sendCommand(getDeviceSn(), 0, 0);
    }

    /**
     * Resumes only what onPause paused, since pausedStreaming is set there. A stream that was
     * relaxing, recording or not yet live is left alone. soundOn keeps its value through the
     * pause, which lets sound come back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (streaming && pausedStreaming && !relaxing) {
            pausedStreaming = false;
            DeviceCommands.sendCommand(getDeviceSn(), 3, 0);
            if (soundOn) {
                setSoundEnabled(true);
            }
        }
    }

    /**
     * Skipped while recording, so the stream is not paused under an active recording. Skipped
     * while relaxing, because the relax path already sent the same command.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!recording && streaming && !relaxing) {
            pausedStreaming = true;
            DeviceCommands.sendCommand(getDeviceSn(), 4, 0);
            if (soundOn) {
                setSoundEnabled(false);
            }
        }
    }

    /**
     * Handles orientation changes in place. Landscape adds FLAG_FULLSCREEN and hides the toolbar;
     * portrait removes both. The menu translation is reset and controlsVisible forced true,
     * because the hidden state belonged to the other menu view. The portrait bar and bottom area
     * then swap with the landscape bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setToolbarVisible(!landscape);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (landscape) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getMenuView().setTranslationY(0);
        controlsVisible = true;
        flCameraBottom.setVisibility(landscape ? View.GONE : View.VISIBLE);
        llCameraMenu.setVisibility(landscape ? View.GONE : View.VISIBLE);
        rlCameraMenu.setVisibility(landscape ? View.VISIBLE : View.GONE);
        scheduleHideControls();
        refreshSoundIcon();
        refreshRecordIcons();

        // Deferred with post so updateTakeLayout reads glsvCamera.getWidth() on a later UI-thread
        // turn rather than inside this callback.
        glsvCamera.post(new Runnable() {
            @Override
            public void run() {
                updateTakeLayout();
            }
        });
    }

    /**
     * Unhooks the bridge callbacks and drops every pending message before teardown, so no delayed
     * hide, blink or relax message runs against a finishing activity. The chosen definition is
     * stored under the container id for the next launch.
     */
    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        BridgeService.setStateListener(null);
        BridgeService.setVideoDataListener(null);
        BridgeService.setAudioDataListener(null);
        handler.removeCallbacksAndMessages(null);
        DeviceCommands.sendCommand(getDeviceSn(), 1, 0);
        UserSession.putInt(getContainerId(), definitionIndex);
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
    }

    /**
     * EventBus delivers this on the main thread. A null bitmap means the capture failed and gets a
     * toast instead of the preview popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenShotEvent(ScreenShotEvent screenShotEvent) {
        Bitmap bitmap = screenShotEvent.getBitmap();
        if (null == bitmap) {
            Toast.makeText(this, this.getString(R.string.camera_play_shot_fail), Toast.LENGTH_SHORT).show();
        } else {
            this.showPictPopup(bitmap);
        }
    }

    /**
     * Back key order: an open popup is closed first, presses during a menu animation are
     * swallowed, landscape returns to portrait, and an active recording blocks leaving with a
     * toast. Only after all that does the activity finish. The top-left button follows the same
     * order without the popup step.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (hidePopupsIfShowing()) {
                return true;
            } else if (animating) {
                return true;
            }

            if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                return true;
            } else if (recording) {
                Toast.makeText(this, R.string.camera_play_take_video_ing, Toast.LENGTH_SHORT).show();
                return true;
            } else {
                this.finish();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each control exists twice, a _top copy in the landscape menu and a plain one in portrait,
     * and both ids share a case. Stream controls require streaming and not relaxing. The plain
     * take and screen buttons skip the animation check that the others apply.
     */
    @OnClick({R.id.base_top_left, R.id.tv_camera_play_back, R.id.aciv_camera_back, R.id.aciv_camera_amplify,
            R.id.aciv_camera_lr_top, R.id.aciv_camera_lr, R.id.aciv_camera_ub_top, R.id.aciv_camera_ub,
            R.id.aciv_camera_monitor_top, R.id.aciv_camera_monitor, R.id.aciv_camera_take_top,
            R.id.aciv_camera_take, R.id.aciv_camera_screen_top, R.id.aciv_camera_screen, R.id.base_top_right_img, R.id.rtv_camera_def_top, R.id.rtv_camera_def})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                if (animating) {
                    return;
                }
                if (landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                } else if (recording) {
                    Toast.makeText(this, R.string.camera_play_take_video_ing, Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                break;
            case R.id.base_top_right_img:
                if (animating) {
                    return;
                }
                showMoreMenu();
                break;
            // Playback needs a live stream; the device serial goes along as the "cameraUid" extra.
            case R.id.tv_camera_play_back:
                if (!streaming) {
                    Toast.makeText(this, this.getString(R.string.camera_play_cannot_tf), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(this, CameraPlayBackActivity.class);
                intent.putExtra("cameraUid", this.getDeviceSn());
                startActivity(intent);
                break;
            case R.id.aciv_camera_back:
            case R.id.aciv_camera_amplify:
                if (animating) {
                    return;
                }
                setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT :
                        ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.aciv_camera_lr_top:
            case R.id.aciv_camera_lr:
                if (!animating && streaming && !relaxing) {
                    scheduleHideControls();
                    cyclePtz(false);
                }
                break;
            case R.id.aciv_camera_ub_top:
            case R.id.aciv_camera_ub:
                if (!animating && streaming && !relaxing) {
                    scheduleHideControls();
                    cyclePtz(true);
                }
                break;
            case R.id.aciv_camera_monitor_top:
            case R.id.aciv_camera_monitor:
                if (!animating && streaming && !relaxing) {
                    scheduleHideControls();
                    soundOn = !soundOn;
                    // soundPreference keeps the user's choice, so onShortData can turn sound back
                    // on after setStreamControlsEnabled(false) cleared soundOn.
                    soundPreference = soundOn ? 1 : 0;
                    refreshSoundIcon();
                    setSoundEnabled(soundOn);
                }
                break;
            // The hide timer is cancelled rather than restarted, so the menu stays up while the
            // popup is open; the popup's dismiss listener schedules it again.
            case R.id.rtv_camera_def_top:
            case R.id.rtv_camera_def:
                if (!animating && streaming && !relaxing) {
                    cancelMessage(MSG_HIDE_CONTROLS);
                    showDefPopup();
                }
                break;
            case R.id.aciv_camera_take_top:
            case R.id.aciv_camera_take:
                if (streaming && !relaxing) {

                    if (view.getId() == R.id.aciv_camera_take_top) {
                        if (animating) {
                            return;
                        }
                        scheduleHideControls();
                    }

                    // The flag flips before setRecording so the blink message, which checks
                    // recording, keeps looping when recording starts.
                    recording = !recording;
                    refreshRecordIcons();
                    setRecording(recording);
                }
                break;

            case R.id.aciv_camera_screen_top:
            case R.id.aciv_camera_screen:
                if (streaming && !relaxing) {
                    if (view.getId() == R.id.aciv_camera_screen_top) {
                        if (animating)
                            return;
                        scheduleHideControls();
                    }
                    // Only sets a flag; the capture itself happens on the next frame in
                    // onShortData.
                    screenshotPending = true;
                }
                break;
        }
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.tv_h_def:
                handler.sendEmptyMessage(MSG_DISMISS_DEF_POPUP);
                if (0 != definitionIndex) {
                    definitionIndex = 0;
                    DeviceCommands.sendCommand(getDeviceSn(), 6, definitionIndex);
                    refreshDefinition();
                }
                break;
            case R.id.tv_s_def:
                handler.sendEmptyMessage(MSG_DISMISS_DEF_POPUP);
                if (1 != definitionIndex) {
                    definitionIndex = 1;
                    DeviceCommands.sendCommand(getDeviceSn(), 6, definitionIndex);
                    refreshDefinition();
                }
                break;
            case R.id.tv_sp_def:
                handler.sendEmptyMessage(MSG_DISMISS_DEF_POPUP);
                if (2 != definitionIndex) {
                    definitionIndex = 2;
                    DeviceCommands.sendCommand(getDeviceSn(), 6, definitionIndex);
                    refreshDefinition();
                }
                break;
            case R.id.img_camera_pict:
                cancelMessage(MSG_DISMISS_PICT_POPUP);
                handler.sendEmptyMessage(MSG_DISMISS_PICT_POPUP);
                // Request code 12297 is matched in onActivityResult to open the picked image.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 12297);
                break;
            // Leaves relax: hides the overlay, clears relaxing so gestures and buttons work again,
            // re-enables the controls and rearms the three-minute relax timer. It then sends the
            // same command onResume uses and turns sound back on if the user last chose it.
            case R.id.aciv_camera_relax:
                if (null != relaxView) {
                    relaxView.setVisibility(View.GONE);
                }
                relaxing = false;
                setStreamControlsEnabled(true);
                cancelMessage(MSG_AUTO_RELAX);
                handler.sendEmptyMessageDelayed(MSG_AUTO_RELAX, RELAX_DELAY_MS);
                DeviceCommands.sendCommand(getDeviceSn(), 3, 0);
                if (soundPreference == 1) {
                    soundOn = true;
                    setSoundEnabled(true);
                }
                break;
        }
    }

    /**
     * Reads the chronometer text as digits: "02:59" becomes 259 and returns, while "03:00" becomes
     * 300 and stops the recording. Stopping here uses the same path as a manual stop.
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Recording stops automatically once the timer reaches 03:00
        if (!recording || Integer.parseInt(chronometer.getText().toString().replace(":", "")) < 300) {
            return;
        }

        recording = false;
        setRecording(false);
        refreshRecordIcons();
    }

    /**
     * Resolves the picked content URI to a file path through the MediaStore DATA column and opens
     * it in an image viewer. An empty cursor or a missing column yields a null path, and nothing
     * opens. The cursor is closed before the intent is built.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (12297 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            Uri uri = data.getData();
            final String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();

                if (null != imagePath) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + imagePath), "image/*");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onStatus(int event) {
        // Connection status codes reported by the bridge service
        switch (event) {
            // Code 2 posts MSG_REPORT_CONNECT after 200 ms, replacing any pending one, then falls
            // through to the loading branch.
            case 2:
                cancelMessage(MSG_REPORT_CONNECT);
                handler.sendEmptyMessageDelayed(MSG_REPORT_CONNECT, 200);
            case 0:
            case 1:
                // Repeated loading codes return here, so the update message and the dot animation
                // start only once per loading phase.
                if (loading) {
                    return;
                }
                loading = true;
                loadingHintRes = R.string.camera_play_loading;
                break;
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
                loading = false;
                loadingHintRes = R.string.camera_play_connect_failed;
                break;
            case 6:
                loading = false;
                loadingHintRes = R.string.camera_play_offline;
                break;
            case 7:
                loading = false;
                loadingHintRes = R.string.camera_play_timeout;
                break;
            default:
                loading = false;
                loadingHintRes = R.string.camera_play_unknown;
                break;
        }

        // Every path that reaches here updates the hint. While loading, the dot loop starts only
        // if it is not already queued. On failure the loop stops, and command 1 is sent for every
        // non-loading code except 4.
        handler.sendEmptyMessage(MSG_UPDATE_STATE);
        if (loading) {
            if (!handler.hasMessages(MSG_HINT_DOTS)) {
                handler.sendEmptyMessage(MSG_HINT_DOTS);
            }
        } else {
            cancelMessage(MSG_HINT_DOTS);
            if (4 != event) {
                DeviceCommands.sendCommand(getDeviceSn(), 1, 0);
            }
        }
    }

    /**
     * Runs for each video frame. The first frame after creation reapplies the saved definition.
     * When no relax message is pending, the stream leaves relax, sound is restored per
     * soundPreference, and a relax message is queued for three minutes later. Frames that arrive
     * while it is pending do not push it back, so relax fires three minutes after arming even
     * while video keeps flowing.
     */
    @Override
    public void onShortData(byte[] data, int w, int h, int extra, short flags) {
        if (firstVideoFrame) {
            DeviceCommands.sendCommand(getDeviceSn(), 6, definitionIndex);
            firstVideoFrame = false;
        }

        if (!handler.hasMessages(MSG_AUTO_RELAX)) {
            relaxing = false;
            if (soundPreference == 1) {
                soundOn = true;
                setSoundEnabled(true);
            }
            handler.sendEmptyMessageDelayed(MSG_AUTO_RELAX, RELAX_DELAY_MS);
        }

        // A frame means loading is over, so the dot animation stops.
        cancelMessage(MSG_HINT_DOTS);

        frameData = data;
        frameWidth = w;
        frameHeight = h;
        handler.sendEmptyMessage(MSG_DRAW_FRAME);
        // A screenshot requested in onViewClicked is taken from this frame's raw data at its own
        // width and height, with the current orientation.
        if (screenshotPending) {
            screenshotPending = false;
            ScreenshotSaver.save(data, w, h, landscape);
        }
    }

    /**
     * Device audio is queued for playback only while the recorder is running, which
     * setSoundEnabled controls; otherwise it is dropped.
     */
    @Override
    public void onFrame(byte[] data, int size) {
        if (audioRecorder.isRunning()) {
            audioPlayer.addData(new AudioDataBean(new AudioHeadBean(0xFF00FF, size), data));
        }
    }

    /**
     * Payloads are forwarded to the device only while talking is true, which setTalking maintains.
     */
    @Override
    public void onPayload(@NonNull byte[] data, int size) {
        if (talking) {
            DeviceCommands.sendTalkData(getDeviceSn(), data, size);
        }
    }

    /**
     * Holding the portrait talk button hides the center and bottom rows and mutes playback for the
     * duration; release shows them again and restores sound. soundOn itself is not changed, so
     * release knows whether to restore.
     */
    @Override
    public void rippleStart(View view) {
        llCameraCenter.setVisibility(View.GONE);
        llCameraBottom.setVisibility(View.GONE);
        if (soundOn) {
            setSoundEnabled(false);
        }
        setTalking(true);
    }

    @Override
    public void rippleEnd(View view) {
        llCameraCenter.setVisibility(View.VISIBLE);
        llCameraBottom.setVisibility(View.VISIBLE);
        if (soundOn) {
            setSoundEnabled(true);
        }
        setTalking(false);
    }

    /**
     * While a popup is open, the first touch anywhere only closes it and is consumed, so it does
     * not also reach the control underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (hidePopupsIfShowing()) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The landscape talk button goes to handleTalkTouch. The video surface routes one-finger input
     * to gestureDetector and two-finger input to scaleDetector, but only while the stream is live
     * and not relaxing. Three or more pointers fall back to the default handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int viewId = view.getId();

        if (viewId == R.id.aciv_camera_talk_top) {
            return this.handleTalkTouch(event) || super.onTouchEvent(event);
        } else if (viewId == R.id.glsv_camera) {
            if (!streaming || relaxing) {
                return super.onTouchEvent(event);
            }
            int touchCount = event.getPointerCount();
            if (touchCount == 1) {
                return gestureDetector.onTouchEvent(event);
            } else if (touchCount == 2) {
                return scaleDetector.onTouchEvent(event);
            }

            return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    /**
     * A tap toggles the menu. A fling sends a pan command at once and its follow-up one second
     * later through MSG_SEND_MOVE.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            animateMenu(!controlsVisible);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
            float swipeX, swipeY;

            float x1 = motionEvent1.getX();
            float x2 = motionEvent2.getX();
            float y1 = motionEvent1.getY();
            float y2 = motionEvent2.getY();

            // Absolute travel per axis. The fling is ignored when both values are under the
            // threshold, or when they are exactly equal and neither axis dominates.
            swipeX = x1 > x2 ? x1 - x2 : x2 - x1;
            swipeY = y1 > y2 ? y1 - y2 : y2 - y1;
            if ((swipeX < SWIPE_THRESHOLD_PX && swipeY < SWIPE_THRESHOLD_PX) || swipeX == swipeY) {
                return false;
            }

            cancelMessage(MSG_HIDE_CONTROLS);
            if (controlsVisible) {
                animateMenu(false);
            }

            int moveType = 0;
            // The horizontal axis wins when its travel is larger: leftward (x shrinks) is 6 and
            // rightward is 4. Otherwise upward (y shrinks) is 2 and downward is 0. Example: a
            // fling from (100, 100) to (40, 120) gives swipeX 60 and swipeY 20, so 6 is sent now
            // and 7 follows after 1000 ms.
            if (swipeX > swipeY) {
                if (x1 > x2) {
                    moveType = 6;
                } else {
                    moveType = 4;
                }
            } else if (swipeX <= swipeY) {
                if (y1 > y2) {
                    moveType = 2;
                } else {
                    moveType = 0;
                }
            }
            DeviceCommands.sendCommand(getDeviceSn(), 5, moveType);
            Message move = new Message();
            move.what = MSG_SEND_MOVE;
            Bundle bundle = new Bundle();
            bundle.putInt("moveType", moveType);
            move.setData(bundle);
            handler.sendMessageDelayed(move, 1000);
            return true;
        }
    }

    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            return true;
        }

        /**
         * Adds each step's change to zoomScale and clamps the result to 1–2. Three steps with
         * factor 1.1, starting from 1.0, give 1.3; further spreading stops at 2.0.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomScale += (detector.getScaleFactor() - 1);
            if (zoomScale < MIN_ZOOM) {
                zoomScale = MIN_ZOOM;
            } else if (zoomScale > MAX_ZOOM) {
                zoomScale = MAX_ZOOM;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    /**
     * Returns the landscape top bar or the portrait bar, whichever the current orientation shows.
     */
    private View getMenuView() {
        return landscape ? rlCameraMenu : llCameraMenu;
    }


    /**
     * Removes every queued message with that code, so timers can be restarted without stacking
     * duplicates.
     */
    private void cancelMessage(int what) {
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
    }

    /**
     * Shared UI state. animating is true only while the menu animator runs, and controlsVisible
     * changes only when that animation ends.
     */
    private boolean animating = false;
    private boolean controlsVisible = true;
    private boolean firstVideoFrame = true;
    private boolean relaxing = false;
    private boolean screenshotPending = false;

    private int hintDotCount = 0;

    private int bottomOffset = 0, menuOffset = 0;

    private float zoomScale = 1.0f;
    /**
     * Set to 1 when the user last turned sound on and 0 otherwise. Unlike soundOn it survives
     * setStreamControlsEnabled(false), so onShortData and the relax button can restore sound.
     */
    private int soundPreference = 0;

    /**
     * Slides the current menu. Hiding moves it to -menuOffset in landscape (up) or bottomOffset in
     * portrait (down); showing moves it to 0. Example: a portrait hide with bottomOffset of 36 dp
     * animates translationY to 36 dp over 1000 ms, while a show takes 800 ms. Calls during an
     * animation, or for the state already shown, do nothing. After a show, the hide timer
     * restarts.
     */
    private void animateMenu(final boolean show) {
        if (animating || controlsVisible == show) {
            return;
        }

        final int targetOffset = landscape ? -menuOffset : bottomOffset;
        float fromY = 0, toY = show ? 0 : targetOffset;
        long duration = show ? 800 : 1000;

        cancelMessage(MSG_HIDE_CONTROLS);
        cancelMessage(0);

        ObjectAnimator animMenu = ObjectAnimator.ofFloat(getMenuView(), "translationY", fromY, toY)
                .setDuration(duration);
        animMenu.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                controlsVisible = show;
                if (show) {
                    scheduleHideControls();
                }
            }
        });
        animMenu.start();
    }

    /**
     * Each call pushes the hide back to a full 6 s from now.
     */
    private void scheduleHideControls() {
        cancelMessage(MSG_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    /**
     * definitionIndex must be a valid index into definitionNames. Both the portrait and landscape
     * labels are updated, and so is the popup row selection once the popup exists.
     */
    private void refreshDefinition() {
        updateDefSelection();
        rtvCameraDef.setText(definitionNames[definitionIndex]);
        rtvCameraDefTop.setText(definitionNames[definitionIndex]);
    }

    /**
     * Does nothing until showDefPopup has built the rows.
     */
    private void updateDefSelection() {
        if (definitionViews != null) {
            int l = definitionViews.length;
            for (int i = 0; i < l; i++) {
                definitionViews[i].setSelected(i == definitionIndex);
            }
        }
    }

    private void refreshRecordIcons() {
        acivCameraTakeTop.setSelected(recording);
        acivCameraTake.setSelected(recording);
    }

    /**
     * Updates only the icon in the current orientation's menu; onConfigurationChanged calls this
     * again after a rotation.
     */
    private void refreshSoundIcon() {
        AppCompatImageView imageView = landscape ? acivCameraMonitorTop : acivCameraMonitor;
        imageView.setImageResource(soundOn ? R.drawable.icon_sound : R.drawable.icon_no_sound);
    }

    // Steps through the four pan/tilt cruise states and sends the new one
    private void cyclePtz(boolean up) {
        // The state behaves as two bits. The up-down button toggles the low bit (0↔1, 2↔3), and
        // the left-right button toggles the high bit (0↔2, 1↔3). Example: from 0, left-right gives
        // 2, then up-down gives 3, and the new state goes out with command 7.
        switch (ptzState) {
            case 0:
                ptzState = up ? 1 : 2;
                break;
            case 1:
                ptzState = up ? 0 : 3;
                break;
            case 2:
                ptzState = up ? 3 : 0;
                break;
            default:
                ptzState = up ? 2 : 1;
                break;
        }
        DeviceCommands.sendCommand(getDeviceSn(), 7, ptzState);
    }

    /**
     * Sends the start or stop command. On start it begins the timer overlay and the dot blinking;
     * on stop it toasts the save folder and hides the overlay. Any earlier blink message is
     * cancelled first so only one blink loop runs.
     */
    private void setRecording(final boolean record) {
        DeviceCommands.sendCommand(getDeviceSn(), 9, record ? 1 : 0);
        cancelMessage(MSG_BLINK_RECORD_DOT);
        if (!record) {
            Toast.makeText(this, getString(R.string.camera_play_video_saved, "examplevendor/smarthome/videos/"), Toast.LENGTH_SHORT).show();
            if (null != takeView && View.VISIBLE == takeView.getVisibility()) {
                takeView.setVisibility(View.GONE);
                recordTimer.stop();
            }
        } else {
            startRecordTimer();
            handler.sendEmptyMessage(MSG_BLINK_RECORD_DOT);
        }
    }

    /**
     * Queued audio is discarded on every toggle, so a restart does not play frames queued before
     * it.
     */
    private void setSoundEnabled(boolean enabled) {
        audioPlayer.clear();
        audioRecorder.setRunning(enabled);
        DeviceCommands.sendCommand(getDeviceSn(), 8, enabled ? 1 : 0);
    }

    /**
     * Returns early on repeats, so the command goes out once per change even though rippleStart,
     * rippleEnd, handleTalkTouch and setStreamControlsEnabled all call it.
     */
    private void setTalking(boolean talk) {
        if (talking == talk) {
            return;
        }
        talking = talk;
        talkController.setTalking(talk);
        DeviceCommands.sendCommand(getDeviceSn(), 10, talk ? 1 : 0);
    }

    /**
     * Filled lazily by initControlViews with the menu controls that are dimmed together.
     */
    private List<View> controlViews = new ArrayList<>();

    /**
     * Core stream flags. streaming becomes true on the first drawn frame and false on a status
     * update. pausedStreaming marks a stream that onPause stopped. loading is set by status codes
     * 0–2 and cleared by every other code.
     */
    private boolean streaming = false;
    private boolean pausedStreaming = false;
    private boolean loading = false;
    private boolean landscape = false;
    private boolean recording = false;
    private boolean talking = false;
    private boolean soundOn = false;

    /**
     * Dims the stream controls to 0.3 alpha or restores them. The hint shows only while disabled
     * and not relaxing. Disabling also ends any recording, sound and talk, clearing soundOn but
     * leaving soundPreference, so callers that disable need not undo these themselves.
     */
    private void setStreamControlsEnabled(boolean enabled) {
        actvCameraHint.setVisibility(relaxing || enabled ? View.GONE : View.VISIBLE);
        rwvCameraTalk.setAlpha(enabled ? 1.0f : 0.3f);
        rwvCameraTalk.setFilterTouch(enabled);
        if (!enabled) {
            rwvCameraTalk.stop();
        }

        acivCameraTalkTop.setAlpha(enabled ? 1.0f : 0.3f);
        llCameraScreen.setAlpha(enabled ? 1.0f : 0.3f);
        llCameraTake.setAlpha(enabled ? 1.0f : 0.3f);
        acivCameraScreen.setClickable(enabled);
        acivCameraTake.setClickable(enabled);

        acivCameraScreen.setImageResource(enabled ? R.drawable.pressed_screen_shot : R.drawable.screen_shot);
        acivCameraTake.setImageResource(enabled ? R.drawable.selected_camera_take : R.drawable.record_video);

        acivCameraScreenTop.setImageResource(enabled ? R.drawable.pressed_screen_shot_top : R.drawable.screen_shot_top);
        acivCameraTakeTop.setImageResource(enabled ? R.drawable.selected_camera_take_top : R.drawable.record_video_top);

        setControlsEnabled(enabled);

        if (!enabled && recording) {
            recording = false;
            setRecording(false);
        }

        if (!enabled && soundOn) {
            soundOn = false;
            setSoundEnabled(false);
        }

        if (!enabled && talking) {
            setTalking(false);
        }
    }

    /**
     * Applies the same alpha and clickability to each view in controlViews, filling the list on
     * the first call.
     */
    private void setControlsEnabled(boolean enabled) {
        initControlViews();
        for (View view : controlViews) {
            view.setAlpha(enabled ? 1.0f : 0.3f);
            view.setClickable(enabled);
        }
    }

    private synchronized void initControlViews() {
        // Filled only once. The bottom take and screen buttons are left out because
        // setStreamControlsEnabled dims their rows itself.
        if (CommonUtils.isNotEmpty(controlViews)) {
            return;
        }

        controlViews.add(acivCameraLr);
        controlViews.add(acivCameraLrTop);
        controlViews.add(acivCameraUb);
        controlViews.add(acivCameraUbTop);
        controlViews.add(acivCameraMonitor);
        controlViews.add(acivCameraMonitorTop);
        controlViews.add(rtvCameraDef);
        controlViews.add(rtvCameraDefTop);
        controlViews.add(acivCameraTakeTop);
        controlViews.add(acivCameraScreenTop);
    }

    /**
     * A ViewStub can be inflated only once, so the overlay is inflated on first use and its button
     * wired to onClick; later calls only make it visible.
     */
    private synchronized void startRelax() {
        if (null == relaxView) {
            relaxView = vsubCameraRelax.inflate();
            relaxView.findViewById(R.id.aciv_camera_relax).setOnClickListener(this);
        }
        if (View.VISIBLE != relaxView.getVisibility()) {
            relaxView.setVisibility(View.VISIBLE);
        }
        actvCameraHint.setVisibility(View.GONE);
    }

    /**
     * In landscape the recording overlay shifts down 27 dp and right by half the surface width
     * minus 48 dp, and grows to 1.2×. Example: a 1920 px wide surface at density 3 gives 960 − 144
     * = 816 px. Portrait resets all four values.
     */
    private void updateTakeLayout() {
        if (null != takeView) {
            takeView.setTranslationY(landscape ? ScreenUtils.dpToPx(27) : 0);
            float translationX = landscape ? glsvCamera.getWidth() * 0.5f - ScreenUtils.dpToPx(48) : 0;
            takeView.setTranslationX(translationX);
            takeView.setScaleX(landscape ? 1.2f : 1.0f);
            takeView.setScaleY(landscape ? 1.2f : 1.0f);
        }
    }

    /**
     * First use inflates the stub and registers the tick listener that enforces the three-minute
     * limit. Setting the base to the current time makes the timer start at 00:00 for every
     * recording.
     */
    private void startRecordTimer() {
        if (null == takeView) {
            takeView = vsubCameraTake.inflate();
            recordDot = takeView.findViewById(R.id.v_camera_take);
            recordTimer = (Chronometer) takeView.findViewById(R.id.cm_camera_take);
            recordTimer.setOnChronometerTickListener(this);
        }

        if (View.VISIBLE != takeView.getVisibility()) {
            takeView.setVisibility(View.VISIBLE);
        }

        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.start();

        updateTakeLayout();
    }

    /**
     * Closes at most one popup per call, the definition popup first, and reports whether it closed
     * anything.
     */
    private synchronized boolean hidePopupsIfShowing() {
        if (null != defPopup && defPopup.isShowing()) {
            defPopup.dismiss();
            return true;
        } else if (null != pictPopup && pictPopup.isShowing()) {
            pictPopup.dismiss();
            return true;
        }

        return false;
    }

    /**
     * A press is refused unless the stream is live, not relaxing and the menu is not animating;
     * returning false lets onTouch fall back to default handling. An accepted press holds the menu
     * open, swaps the icon, mutes playback and starts talking. Release or cancel reverses each
     * step and restarts the hide timer. Other actions are not consumed.
     */
    private boolean handleTalkTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animating || !streaming || relaxing) {
                    return false;
                }
                cancelMessage(MSG_HIDE_CONTROLS);
                acivCameraTalkTop.setImageResource(R.drawable.webp_camera_talk_top_pressed);
                if (soundOn) {
                    setSoundEnabled(false);
                }
                setTalking(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scheduleHideControls();
                acivCameraTalkTop.setImageResource(R.drawable.webp_camera_talk_top);
                if (soundOn) {
                    setSoundEnabled(true);
                }
                setTalking(false);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Builds the popup once and reuses it. In portrait it is 82 × 56 dp, 18 dp from the left; in
     * landscape it is half the surface width by 55 dp, centred and 28 dp higher. Its top is the
     * surface height minus half the popup height: an 800 px surface and a 112 px popup give 744 in
     * portrait. It closes itself after 3 s, and a manual dismiss cancels that pending message.
     */
    private void showPictPopup(@NonNull Bitmap bitmap) {
        if (null == pictPopup) {
            if (null == pictPopupView) {
                pictPopupView = getLayoutInflater().inflate(R.layout.layout_popupwindow_pict, null);
                pictLayout = (FrameLayout) pictPopupView.findViewById(R.id.layout_camera_pict);
                pictImage = (SampleCircleImageView) pictPopupView.findViewById(R.id.img_camera_pict);
                pictLeftText = (TextView) pictPopupView.findViewById(R.id.tv_camera_pict);
                pictRightText = (TextView) pictPopupView.findViewById(R.id.tv_camera_pict_right);
                pictImage.setOnClickListener(this);
            }
            pictPopup = new PopupWindow(pictPopupView);
            pictPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelMessage(MSG_DISMISS_PICT_POPUP);
                }
            });
        }

        pictImage.setSrc(bitmap);
        RelativeLayout.LayoutParams pictLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dpToPx(landscape ? 2 : 0);
        pictLayoutParams.setMargins(margin, margin, margin, margin);
        pictLayout.setLayoutParams(pictLayoutParams);

        pictLeftText.setVisibility(landscape ? View.GONE : View.VISIBLE);
        pictRightText.setVisibility(landscape ? View.VISIBLE : View.GONE);
        int height = ScreenUtils.dpToPx(landscape ? 55 : 56);
        int width = landscape ? glsvCamera.getWidth() / 2 : ScreenUtils.dpToPx(82);
        pictPopup.setHeight(height);
        pictPopup.setWidth(width);
        final int marginLeft = ScreenUtils.dpToPx(18);
        final int marginBottom = ScreenUtils.dpToPx(28);

        int left = landscape ? (glsvCamera.getWidth() - width) / 2 : marginLeft;
        int top = glsvCamera.getHeight() - height / 2 - (landscape ? marginBottom : 0);

        pictPopup.showAtLocation(glsvCamera, Gravity.NO_GRAVITY, left, top);

        cancelMessage(MSG_DISMISS_PICT_POPUP);
        handler.sendEmptyMessageDelayed(MSG_DISMISS_PICT_POPUP, POPUP_DELAY_MS);
    }

    /**
     * A tap while the popup is open closes it instead of reopening it. The popup is centred on the
     * tapped label using xOff = (labelWidth − popupWidth) / 2; a 100 px label and a 300 px popup
     * give −100. Portrait places it above the label by its own height plus half the label height.
     * Landscape places it below the label by the label height plus 20 dp. Any dismissal, whether
     * after 3 s or by tap, restarts the menu hide timer.
     */
    private synchronized void showDefPopup() {
        if (null == defPopup) {
            if (null == defPopupView) {
                defPopupView = getLayoutInflater().inflate(R.layout.layout_popupwindow_def, null);
                definitionViews = new AppCompatTextView[3];
                definitionViews[0] = (AppCompatTextView) defPopupView.findViewById(R.id.tv_h_def);
                definitionViews[1] = (AppCompatTextView) defPopupView.findViewById(R.id.tv_s_def);
                definitionViews[2] = (AppCompatTextView) defPopupView.findViewById(R.id.tv_sp_def);

                for (int i = 0, l = definitionViews.length; i < l; i++) {
                    definitionViews[i].setText(definitionNames[i]);
                    definitionViews[i].setOnClickListener(this);
                }
            }

            defPopup = new PopupWindow(defPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            defPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelMessage(MSG_DISMISS_DEF_POPUP);
                    scheduleHideControls();
                }
            });
        } else if (defPopup.isShowing()) {
            defPopup.dismiss();
            return;
        }

        updateDefSelection();

        View targetView = landscape ? rtvCameraDefTop : rtvCameraDef;
        int[] loc = new int[2];
        targetView.getLocationOnScreen(loc);
        defPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (-defPopupView.getMeasuredWidth() + targetView.getWidth()) / 2;
        int yOff = defPopupView.getMeasuredHeight() + targetView.getHeight() / 2;
        defPopup.showAtLocation(targetView, Gravity.NO_GRAVITY, loc[0] + xOff,
                loc[1] + (landscape ? targetView.getHeight() + ScreenUtils.dpToPx(20) : -yOff));

        handler.sendEmptyMessageDelayed(MSG_DISMISS_DEF_POPUP, POPUP_DELAY_MS);
    }

    /**
     * Current pan/tilt state 0–3 for cyclePtz; it starts at 0 on every creation.
     */
    private int ptzState = 0;

}
