/*
 * A camera tile that inflates its own play layout, plays one EZVIZ camera's live stream on a
 * SurfaceView, and overlays loading, talk, record and traffic hints. Callers bind the device and
 * camera with bindCamera; startPlay then creates the EZPlayer lazily and gives it this view's
 * Handler. Player messages come back through handleMessage, which moves playStatus between
 * loading, playing and stopped and forwards them to the ResultListener. rockerListener turns
 * touches into taps, long presses and digital zoom, while onRockerDirection and onRockerZoom send
 * PTZ STOP/START pairs through EzvizTasks. clearCamera releases the player and resets all binding
 * state.
 */
package com.obvifen.smarthome_app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zensalia.library.rockers.RockerState;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.cameras.yingshi.EzvizControlEvent;
import app.util.ScreenUtils;
import app.ezviz.EzvizTasks;
import app.events.ezviz.EzvizControlEventListener;
import filepaths.FileUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

@SuppressLint("HandlerLeak,SimpleDateFormat,DefaultLocale")
public class EzvizFrameLayout extends FrameLayout implements Handler.Callback, SurfaceHolder.Callback {
    /**
     * These codes are posted by this view to itself and share the switch in handleMessage with the
     * player's codes (102, 103, 113–115, 133), so they must stay distinct from those.
     */
    public static final int MSG_FLOW_UPDATE = 200;
    public static final int MSG_HIDE_HINT = 202;
    /**
     * Milliseconds a tapped-open traffic hint stays visible before MSG_HIDE_HINT hides it.
     */
    private static final int STREAM_HINT_DELAY = 6000;

    @BindView(R.id.sv_camera) SurfaceView svCamera;
    @BindView(R.id.v_border) View vBorder;
    @BindView(R.id.iv_direct_top) ImageView ivDirectTop;
    @BindView(R.id.iv_direct_down) ImageView ivDirectDown;
    @BindView(R.id.iv_direct_left) ImageView ivDirectLeft;
    @BindView(R.id.iv_direct_right) ImageView ivDirectRight;
    @BindView(R.id.tv_talk_record) TextView tvTalkRecord;
    @BindView(R.id.cm_talk_record) Chronometer cmTalkRecord;
    @BindView(R.id.tv_stream_circle) TextView tvStreamCircle;
    @BindView(R.id.tv_stream) TextView tvStream;
    @BindView(R.id.pb_loading) ProgressBar pbLoading;
    @BindView(R.id.ll_camera_hint) LinearLayout llCameraHint;
    @BindView(R.id.actv_camera_hint) AppCompatTextView actvCameraHint;
    @BindView(R.id.iv_camera_resume) ImageView ivCameraResume;

    private SurfaceHolder surfaceHolder = null;
    private DaoRoomDeviceBean cameraDevice = null;
    private EZPlayer player = null;
    private EZDeviceInfo deviceInfo = null;
    private EZCameraInfo cameraInfo = null;
    private DaoExtendInfo extendInfo = null;
    private Handler handler = null;
    private LocalInfo localInfo = null;

    private String containerIdStr = null;

    /**
     * startPlay ignores calls at status 1 or 3. Only status 3 allows rocker zoom, PTZ drag and the
     * tap-toggled hints.
     */
    private int playStatus = 0; // 0 未播放 1 加载中 2 已停止 3 播放中
    /**
     * Stream byte total at the previous flow update, used to derive per-second speed; reset to 0
     * on bind and on clear.
     */
    private long lastFlow = 0;
    /**
     * Last display zoom that was applied; lets setDisplayZoom skip repeated resets to 1.
     */
    private float zoomLevel = 1;

    /**
     * Only a selected tile plays sound and sends PTZ commands; see setCameraIsSelected.
     */
    private boolean cameraSelected = false;
    private boolean soundOpened = true;
    private boolean recording = false;
    /**
     * In grid mode the round traffic hint is never used, even in landscape.
     */
    private boolean gridable = false;
    /**
     * Follows landscape orientation. In landscape outside a grid, the round hint replaces the
     * single-line hint.
     */
    private boolean streamCircleMode = false;
    private boolean talking = false;

    /**
     * The last PTZ command started, so the next direction change or release can send its STOP
     * first; null when nothing is running.
     */
    private EZConstants.EZPTZCommand ptzCommand = null;

    /**
     * Reused bounds buffer for measuring hint text on each one-second update without allocating.
     */
    private Rect textBounds = new Rect();
    /**
     * Touch handler installed on the SurfaceView. It decides whether zoom and drag gestures are
     * allowed and turns taps and long presses into callbacks.
     */
    private RockerListener rockerListener = new RockerListener() {
        @Override
        public boolean canZoom(float changeDis) {
            return playStatus == 3;
        }

        @Override
        public boolean canDrag(int direct) {
            // Drag is allowed only while playing a PTZ-capable device, and only for direction
            // codes 0 to 3.
            return player != null && deviceInfo != null && playStatus == 3 && deviceInfo
                    .isSupportPTZ() && direct >= 0 && direct <= 3;
        }

        @Override
        public void onSingleClick() {
            if (cameraClickListener != null) {
                cameraClickListener.onCameraClick(EzvizFrameLayout.this, containerIdStr);
            }
            // A tap while playing toggles one traffic hint: the round one in landscape outside a
            // grid, otherwise the text line. Each time a hint is shown, MSG_HIDE_HINT is scheduled
            // six seconds later. Pending hides are removed first, so an earlier tap cannot hide
            // the new hint early.
            if (playStatus == 3) {
                handler.removeMessages(MSG_HIDE_HINT);
                if (streamCircleMode && !gridable) {
                    tvStream.setVisibility(GONE);
                    if (tvStreamCircle.getVisibility() == VISIBLE) {
                        tvStreamCircle.setVisibility(GONE);
                    } else {
                        tvStreamCircle.setVisibility(VISIBLE);
                        handler.sendEmptyMessageDelayed(MSG_HIDE_HINT, STREAM_HINT_DELAY);
                    }
                } else {
                    tvStreamCircle.setVisibility(GONE);
                    if (tvStream.getVisibility() == VISIBLE) {
                        tvStream.setVisibility(GONE);
                    } else {
                        tvStream.setVisibility(VISIBLE);
                        handler.sendEmptyMessageDelayed(MSG_HIDE_HINT, STREAM_HINT_DELAY);
                    }
                }
            }
        }

        @Override
        public void onLongPress() {
            if (cameraClickListener != null) {
                cameraClickListener.onCameraLongClick(EzvizFrameLayout.this, containerIdStr);
            }
        }

        @Override
        public void onZoomChange(float displayZoom, CustomRect beforeRect, CustomRect afterRect) {
            // Devices that report hardware zoom support are left alone here; only the others get
            // digital zoom of the rendered picture.
            if (player != null && deviceInfo != null && deviceInfo.isSupportZoom()) {
                return;
            }

            if (playStatus == 3) {
                // Zoom values just above 1 are raised to 1.1 (for example 1.04 becomes 1.1) so a
                // slight pinch still gives a visible step. Exactly 1 passes through and resets the
                // display.
                if (displayZoom > 1.0 && displayZoom < 1.1) {
                    displayZoom = 1.1f;
                }
                setDisplayZoom(displayZoom, beforeRect, afterRect);
            }
        }
    };

    public EzvizFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, then added with MATCH_PARENT parameters so the layout fills
        // this frame.
        View root = LayoutInflater.from(context).inflate(R.layout.ezviz_camera_play_layout, null);
        ButterKnife.bind(this, root);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        svCamera.setBackgroundColor(Color.TRANSPARENT);
        setLongClickable(true);
    }

    /**
     * Initialisation waits for onFinishInflate, which the framework calls only when the view is
     * inflated from XML; a tile built in code would skip init.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(getContext());
    }


    /**
     * Registers this view as the surface callback and creates the Handler on the current thread's
     * looper with this as its callback. It also installs the rocker touch listener and stores the
     * screen size and navigation bar height in LocalInfo, which adjustPlayViewLayout reads.
     */
    private void init(Context context) {
        surfaceHolder = svCamera.getHolder();
        surfaceHolder.addCallback(this);
        handler = new Handler(this);
        svCamera.setOnTouchListener(rockerListener);
        localInfo = LocalInfo.getInstance();
        localInfo.setScreenWidthHeight(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        localInfo.setNavigationBarHeight(ScreenUtils.getNavigationBarHeight(context));
        cmTalkRecord.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Flips the selected state on every tick, so the record timer blinks once per
                // second.
                cmTalkRecord.setSelected(!cmTalkRecord.isSelected());
            }
        });
        adjustPlayViewLayout();
    }

    public void setBorderBgResource(@DrawableRes int resId) {
        vBorder.setBackgroundResource(resId);
    }

    /**
     * Posted so it runs after layout. It computes the play view size for a 0.5625 (9:16) aspect
     * from the screen size, subtracting the navigation bar in portrait. It then limits rocker
     * scaling to that rectangle and resets zoom to 1.
     */
    private void adjustPlayViewLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                int orientation = getContext().getResources().getConfiguration().orientation;
                boolean landOrientation = orientation == Configuration.ORIENTATION_LANDSCAPE;
                // Landscape moves a visible traffic hint to its round form.
                updateStreamHint(landOrientation);
                int dmWidth = localInfo.getScreenWidth();
                int dmHeight = landOrientation ? localInfo.getScreenHeight() : localInfo
                        .getScreenHeight() - localInfo.getNavigationBarHeight();
                ViewGroup.LayoutParams layoutParams = Utils.getPlayViewLp(0.5625, orientation,
                        localInfo.getScreenWidth(), (int) (0.5625f * localInfo.getScreenWidth()),
                        dmWidth, dmHeight);
                rockerListener.setScaleRect(4, 0, 0, layoutParams.width, layoutParams.height);
                setDisplayZoom(1, null, null);
            }
        });
    }

    /**
     * Binding only stores the camera and loads its extended info by container id; playback waits
     * for startPlay. The resume icon is marked selected for a bound tile.
     */
    public void bindCamera(@NonNull DaoRoomDeviceBean cameraDevice, @NonNull EZDeviceInfo deviceInfo,
            @NonNull EZCameraInfo cameraInfo) {
        this.cameraDevice = cameraDevice;
        containerIdStr = cameraDevice.getContainerIdStr();
        // May be null when no extended info is stored; startPlay then skips the verify code.
        extendInfo = DatabaseManager.getInstance().getExtendInfoDao().load(containerIdStr);
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        // Reset so the first flow update does not compute a speed against another camera's byte
        // total.
        lastFlow = 0;
        ivCameraResume.setSelected(true);
    }

    /**
     * Stops playback and voice talk and releases the player before dropping every bound reference,
     * so the next bindCamera starts with a fresh player.
     */
    public void clearCamera() {
        ivCameraResume.setSelected(false);
        if (player != null) {
            stopPlay();
            player.stopVoiceTalk();
            player.release();
        }
        playStatus = 0;
        cameraDevice = null;
        containerIdStr = null;
        extendInfo = null;
        player = null;
        deviceInfo = null;
        cameraInfo = null;
        lastFlow = 0;
    }

    public void setCameraDevice(DaoRoomDeviceBean cameraDevice) {
        this.cameraDevice = cameraDevice;
    }

    public DaoRoomDeviceBean getCameraDevice() {
        return cameraDevice;
    }

    public EZPlayer getmEZPlayer() {
        return player;
    }

    public DaoExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public EZDeviceInfo getEzDeviceInfo() {
        return deviceInfo;
    }

    public EZCameraInfo getEzCameraInfo() {
        return cameraInfo;
    }

    /**
     * Re-applies the current hint choice, because grid mode decides whether the round hint may
     * appear.
     */
    protected void setGirdable(boolean girdable) {
        gridable = girdable;
        updateStreamHint(streamCircleMode);
    }

    public boolean isTalking() {
        return talking;
    }

    public boolean isSoundOpened() {
        return soundOpened;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Does nothing unless playStatus is 3. After stopping, the calling thread is held for 500 ms
     * before returning.
     */
    public void pauseStream() {
        if (playStatus == 3) {
            stopPlay();
            SystemClock.sleep(500);
        }
    }

    public void resizeSurface(final int width, final int height) {
        // The surface is resized 30 ms later, while the play-view recalculation is posted right
        // away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = svCamera.getLayoutParams();
                params.width = width;
                params.height = height;
                svCamera.setLayoutParams(params);
            }
        }, 30);
        adjustPlayViewLayout();
    }

    public void startPlay() {
        // Ignored while loading or already playing, and when no camera is bound.
        if (playStatus == 1 || playStatus == 3) {
            return;
        }
        if (cameraInfo == null || deviceInfo == null) {
            return;
        }
        if (ivCameraResume.getVisibility() == View.VISIBLE) {
            ivCameraResume.setVisibility(View.GONE);
        }
        svCamera.setVisibility(View.INVISIBLE);
        svCamera.setVisibility(View.VISIBLE);
        actvCameraHint.setText(R.string.camera_play_loading);
        pbLoading.setVisibility(View.VISIBLE);
        pbLoading.setIndeterminate(true);
        llCameraHint.setVisibility(View.VISIBLE);
        // Status 1 blocks repeated calls until handleMessage gets 102 (started) or 103 (failed).
        playStatus = 1;
        // The player is created once per bound camera and kept across stops; clearCamera releases
        // it.
        if (player == null) {
            player = BaseApplication.getEzOpenSdk().createPlayer(cameraInfo.getDeviceSerial(),
                    cameraInfo.getCameraNo());
        }
        // If createPlayer yields null, onPlayFailed(null) shows the generic connect-failed hint
        // and stops.
        if (player == null) {
            onPlayFailed(null);
            return;
        }
        // Encrypted devices get the verify code from extended info; without stored info the stream
        // starts without one.
        if (deviceInfo.getIsEncrypt() == 1 && extendInfo != null) {
            player.setPlayVerifyCode(extendInfo.getFluortieCheckCode());
        }
        // Player events arrive on this view's Handler and so reach handleMessage.
        player.setHandler(handler);
        player.setSurfaceHold(surfaceHolder);
        player.startRealPlay();
    }

    public int getCameraPlayStatus() {
        return playStatus;
    }

    /**
     * Sets status 2 even when there is no player, hides the surface and shows the resume icon. Any
     * running local recording is finished before the stream stops.
     */
    public void stopPlay() {
        playStatus = 2;
        svCamera.setVisibility(View.INVISIBLE);
        if (ivCameraResume.getVisibility() != View.VISIBLE) {
            ivCameraResume.setVisibility(View.VISIBLE);
        }
        if (player != null) {
            stopRecord();
            player.stopRealPlay();
        }
    }

    public void setVoiceTalk(boolean open) {
        if (player == null) {
            return;
        }
        if (open) {
            player.startVoiceTalk();
        } else {
            player.stopVoiceTalk();
        }
    }

    /**
     * Needs a player and a bound camera, and does nothing while already recording. On success the
     * blinking chronometer starts. On failure stopRecord only hides the indicator, because
     * recording is still false.
     */
    public void startRecord() {
        if (player == null || cameraInfo == null) {
            return;
        }
        if (recording) {
            return;
        }
        String path = FileUtils.getVideoPathName();
        if (player.startLocalRecordWithFile(path)) {
            recording = true;
            showTalkIndicator(false);

        } else {
            stopRecord();
        }
    }

    public void stopRecord() {
        hideTalkIndicator(false);
        // The saved toast and stopLocalRecord run only while a recording is active, so stopPlay
        // without one just hides the timer.
        if (player != null && recording) {
            Toast.makeText(getContext(),
                    getContext().getString(R.string.camera_play_video_saved,
                            "examplebrand/smarthome/videos/"),
                    Toast.LENGTH_SHORT).show();
            player.stopLocalRecord();
            recording = false;
        }
    }

    /**
     * Pushes soundOpened to the player. Within this class it is called only when the tile is
     * selected.
     */
    private void applySoundState() {
        if (player != null) {
            if (soundOpened) {
                player.openSound();
            } else {
                player.closeSound();
            }
        }
    }

    /**
     * The preference is always stored but applied to audio only on the selected tile; an
     * unselected tile picks it up when it is selected.
     */
    public void setSoundIsOpened(boolean opened) {
        if (soundOpened != opened) {
            soundOpened = opened;
            if (cameraSelected) {
                applySoundState();
            }
        }
    }

    /**
     * Selection moves the audio. Selecting applies the sound preference. Deselecting hides the
     * talk hint, stops voice talk if it is running and mutes the player. The border's selected
     * state mirrors this flag.
     */
    public void setCameraIsSelected(boolean selected) {
        if (cameraSelected != selected) {
            cameraSelected = selected;
            vBorder.setSelected(selected);
            if (selected) {
                applySoundState();
            } else if (player != null) {
                tvTalkRecord.setVisibility(GONE);
                if (talking) {
                    player.stopVoiceTalk();
                }
                if (soundOpened) {
                    player.closeSound();
                }
            }
        }
    }

    public boolean getCameraIsSelected() {
        return cameraSelected;
    }

    /**
     * 云台方向操作
     */
    public void onRockerDirection(RockerState state, EzvizControlEventListener listener) {
        // PTZ commands are sent only from the selected tile, with a player and a bound camera.
        if (cameraSelected && player != null && cameraInfo != null) {
            ivDirectLeft.setVisibility(GONE);
            ivDirectTop.setVisibility(GONE);
            ivDirectRight.setVisibility(GONE);
            ivDirectDown.setVisibility(GONE);
            // All four arrows are hidden first, so only the current direction's arrow shows.
            EZConstants.EZPTZCommand direction = null;
            switch (state) {
                case LEFT:
                    direction = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                    ivDirectLeft.setVisibility(VISIBLE);
                    break;

                case TOP:
                    direction = EZConstants.EZPTZCommand.EZPTZCommandUp;
                    ivDirectTop.setVisibility(VISIBLE);
                    break;

                case RIGHT:
                    direction = EZConstants.EZPTZCommand.EZPTZCommandRight;
                    ivDirectRight.setVisibility(VISIBLE);
                    break;

                case BOTTOM:
                    direction = EZConstants.EZPTZCommand.EZPTZCommandDown;
                    ivDirectDown.setVisibility(VISIBLE);
                    break;
                // Any other rocker state stops the running command and clears ptzCommand without
                // starting a new one.
                default:
                    sendPtzStop(listener);
                    ptzCommand = null;
                    return;
            }
            // The previous command gets its STOP before the new START. For example, moving from
            // LEFT to TOP sends Left STOP, then Up START.
            sendPtzStop(listener);
            EzvizControlEvent controlEvent = new EzvizControlEvent(cameraInfo.getDeviceSerial(),
                    cameraInfo.getCameraNo());
            controlEvent.setCommand(direction);
            controlEvent.setAction(EZConstants.EZPTZAction.EZPTZActionSTART);
            EzvizTasks.controlDevice(controlEvent, listener);
            ptzCommand = direction;
        }
    }

    /**
     * 变焦
     */
    public void onRockerZoom(RockerState state, EzvizControlEventListener listener) {
        if (cameraSelected && player != null && cameraInfo != null) {
            sendPtzStop(listener);
            EZConstants.EZPTZCommand direction = null;
            // Only TOP zooms in; every other state, BOTTOM included, zooms out.
            boolean zoomIn = state == RockerState.TOP;
            direction = zoomIn ?
                    EZConstants.EZPTZCommand.EZPTZCommandZoomIn :
                    EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
            EzvizControlEvent controlEvent = new EzvizControlEvent(cameraInfo.getDeviceSerial(),
                    cameraInfo.getCameraNo());
            controlEvent.setCommand(direction);
            controlEvent.setAction(EZConstants.EZPTZAction.EZPTZActionSTART);
            EzvizTasks.controlDevice(controlEvent, listener);
            ptzCommand = direction;

        }
    }

    /**
     * Sends STOP for the last started command, if there is one. ptzCommand is not cleared here, so
     * callers replace or clear it afterwards.
     */
    private void sendPtzStop(EzvizControlEventListener listener) {
        if (ptzCommand != null && cameraSelected && player != null && cameraInfo != null) {
            EzvizControlEvent stopEvent = new EzvizControlEvent(cameraInfo.getDeviceSerial(),
                    cameraInfo.getCameraNo());
            stopEvent.setCommand(ptzCommand);
            stopEvent.setAction(EZConstants.EZPTZAction.EZPTZActionSTOP);
            EzvizTasks.controlDevice(stopEvent, listener);
        }
    }

    /**
     * The resume icon starts play for a bound camera, or calls the add listener for an empty tile.
     * The mask, and any other id, reports a camera click.
     */
    @OnClick({R.id.iv_camera_resume, R.id.iv_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_camera_resume:
                if (cameraInfo != null) {
                    startPlay();
                } else if (addClickListener != null) {
                    addClickListener.onAddClick(this);
                }
                break;
            case R.id.iv_mask:
            default:
                if (cameraClickListener != null) {
                    cameraClickListener.onCameraClick(this, containerIdStr);
                }
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may be created after the player; passing the new holder lets an existing
        // player draw onto it.
        if (player != null) {
            player.setSurfaceHold(holder);
        }
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the surface being destroyed; the next surfaceCreated attaches a
        // new holder.
        if (player != null) {
            player.setSurfaceHold(null);
        }
        surfaceHolder = null;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Messages are dropped while the tile is not visible. A dropped MSG_FLOW_UPDATE is not
        // reposted, so the flow loop stays stopped until the next 102 restarts it.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        ErrorInfo info = null;
        // Player codes update state: 102 and 103 end loading, 113 to 115 track voice talk, and 133
        // stops the flow loop. These reach the ResultListener with any ErrorInfo. The two
        // self-posted codes return early and are never forwarded.
        switch (msg.what) {
            case 102:
                onPlayStarted(msg);
                break;
            case 103:
                if (msg.obj != null) {
                    info = (ErrorInfo) msg.obj;
                }
                onPlayFailed(info);
                break;
            case 113:
                talking = true;
                showTalkIndicator(true);
                break;
            case 114:
                talking = false;
                hideTalkIndicator(true);
                // This ErrorInfo is only passed on to the listener; no hint is shown for it here.
                if (msg.obj != null) {
                    info = (ErrorInfo) msg.obj;
                }
                break;
            case 115:
                talking = false;
                hideTalkIndicator(true);
                break;
            case 133:
                handler.removeMessages(MSG_FLOW_UPDATE);
                break;
            case MSG_FLOW_UPDATE:
                // Reposts itself every second, so updateStreamFlow's difference is bytes per
                // second.
                handler.sendEmptyMessageDelayed(MSG_FLOW_UPDATE, 1000);
                updateStreamFlow();
                return false;
            case MSG_HIDE_HINT:
                tvStreamCircle.setVisibility(GONE);
                tvStream.setVisibility(GONE);
                return false;
            default:
                break;
        }
        if (resultListener != null) {
            resultListener.onResult(this, msg.what, info);
        }
        return false;
    }

    private void onPlayStarted(Message msg) {
        // Entering the playing state starts the one-second flow loop and, on the selected tile,
        // applies the sound setting.
        playStatus = 3;
        handler.sendEmptyMessage(MSG_FLOW_UPDATE);
        pbLoading.setIndeterminate(false);
        llCameraHint.setVisibility(View.GONE);
        if (cameraSelected) {
            applySoundState();
        }
    }

    /**
     * Stops the flow loop, picks a hint from the error code, and ends in stopPlay, so status
     * becomes 2 and the resume icon shows for a retry.
     */
    private void onPlayFailed(ErrorInfo errorInfo) {
        handler.removeMessages(MSG_FLOW_UPDATE);
        int hint = R.string.camera_play_connect_failed;
        int errorCode = errorInfo != null ? errorInfo.errorCode : 0;
        pbLoading.setIndeterminate(false);
        pbLoading.setVisibility(GONE);
        // Four listed codes get specific hints. Any other code, including 0 for a missing
        // ErrorInfo, keeps the connect-failed text.
        switch (errorCode) {
            case 380045:
                hint = R.string.ezviz_camera_over_link;
                break;
            case 400901:
                hint = R.string.camera_play_offline;
                break;
            case 410034:
                hint = R.string.ezviz_camera_play_fail;
                break;
            case 400034:
                hint = R.string.ezviz_camera_connect_fail;
                break;
        }
        actvCameraHint.setText(hint);
        stopPlay();
    }

    /**
     * true shows the static voice-talk label. false restarts the record chronometer from zero,
     * unselected, so its blink begins from a known state.
     */
    private void showTalkIndicator(boolean voices) {
        if (voices) {
            tvTalkRecord.setVisibility(VISIBLE);
        } else {
            cmTalkRecord.setVisibility(VISIBLE);
            cmTalkRecord.setSelected(false);
            cmTalkRecord.setBase(SystemClock.elapsedRealtime());
            cmTalkRecord.start();
        }
    }

    private void hideTalkIndicator(boolean voices) {
        if (voices) {
            tvTalkRecord.setVisibility(GONE);
        } else {
            cmTalkRecord.setVisibility(GONE);
            cmTalkRecord.stop();
        }
    }

    /**
     * Records the mode and moves an already visible hint to the other form; it never shows a
     * hidden hint. Grid mode keeps the text line even in landscape.
     */
    private void updateStreamHint(boolean horizontal) {
        streamCircleMode = horizontal;
        if (horizontal) {
            if (tvStream.getVisibility() == VISIBLE && !gridable) {
                tvStream.setVisibility(GONE);
                tvStreamCircle.setVisibility(VISIBLE);
            }
        } else {
            if (tvStreamCircle.getVisibility() == VISIBLE) {
                tvStreamCircle.setVisibility(GONE);
                tvStream.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 更新流量
     */
    private void updateStreamFlow() {
        if (player != null) {
            long currentPlayFlow = player.getStreamFlow();
            // A total below lastFlow counts as 0 instead of a negative speed. Example: with
            // lastFlow 1,048,576 and a total of 1,153,024 bytes, the difference 104,448 gives
            // "102.00 K/s", and the total gives "1.10 MB".
            long increasement = currentPlayFlow - lastFlow;
            increasement = increasement < 0 ? 0 : increasement;
            float veloK = (float) increasement / 1024.0f;
            float mFlow = (float) currentPlayFlow / (1024.0f * 1024.0f);
            String veloStr = String.format("%.2f K/s", veloK);
            String flowStr = String.format("%.2f MB", mFlow);
            tvStream.setText(veloStr + " " + flowStr);

            TextPaint textPaint = tvStreamCircle.getPaint();
            int veloLen = veloStr.length();
            int flowLen = flowStr.length();
            int hSpace = ScreenUtils.dpToPx(8);
            int length;
            // The round hint's size is the pixel width of the longer string plus 8 dp. It is set
            // as both width and height, so the view is square.
            if (veloLen >= flowLen) {
                textPaint.getTextBounds(veloStr, 0, veloLen, textBounds);
                length = textBounds.width() + hSpace;
            } else {
                textPaint.getTextBounds(flowStr, 0, flowLen, textBounds);
                length = textBounds.width() + hSpace;
            }
            ViewGroup.LayoutParams layoutParams = tvStreamCircle.getLayoutParams();
            layoutParams.width = length;
            layoutParams.height = length;
            tvStreamCircle.setLayoutParams(layoutParams);
            tvStreamCircle.setText(veloStr + "\n" + flowStr);
            lastFlow = currentPlayFlow;
        }
    }

    /**
     * Does nothing without a player, so the reset in adjustPlayViewLayout before playback has no
     * effect. A reset to 1 is skipped when already at 1; any other zoom passes both rectangles
     * with the region enabled. zoomLevel changes only when the call succeeds; a BaseException
     * leaves it unchanged.
     */
    private void setDisplayZoom(float zoom, CustomRect beforeRect, CustomRect afterRect) {
        if (player == null) {
            return;
        }
        try {
            boolean reset = zoom == 1;
            if (reset && zoomLevel == zoom) {
                return;
            }
            player.setDisplayRegion(!reset, reset ? null : beforeRect, reset ? null : afterRect);
            zoomLevel = zoom;
        } catch (BaseException e) {
        }
    }

    private AddCameraListener addClickListener;
    private CameraClickListener cameraClickListener;

    /**
     * Receives each player message handleMessage processes, with the ErrorInfo from 103 or 114, or
     * null otherwise.
     */
    public interface ResultListener {
        void onResult(EzvizFrameLayout viewHolder, int msgWhat, ErrorInfo info);
    }

    private ResultListener resultListener;

    public void setResultCallBack(ResultListener l) {
        resultListener = l;
    }

    /**
     * Package-private, as is setAddEzvizCameraClick, so only classes in this package can attach
     * the click and add listeners.
     */
    void setEzvizCameraClick(CameraClickListener l) {
        this.cameraClickListener = l;
    }

    /**
     * 添加视频View的 点击事件
     */
    public interface AddCameraListener {
        void onAddClick(EzvizFrameLayout holder);
    }

    /**
     * 绑定摄像机后 view的点击事件
     */
    interface CameraClickListener {
        void onCameraClick(EzvizFrameLayout viewHolder, String containerIdStr);

        void onCameraLongClick(EzvizFrameLayout viewHolder, String containerIdStr);
    }

    void setAddEzvizCameraClick(AddCameraListener l) {
        this.addClickListener = l;
    }
}
