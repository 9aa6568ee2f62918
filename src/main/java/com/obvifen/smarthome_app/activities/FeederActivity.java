/*
 * Drives the pet feeder screen: touches on the feed dial, play button and talk button become write
 * commands to the device, and state reports for the feed switch and fed count drive the dial's
 * text, progress and scale animations. A feed press sends the chosen portion, grows the dial and
 * then starts its progress. A later feed-switch report of "00" finishes and shrinks the dial, "10"
 * starts it if idle, and "02" aborts it. Holding the talk button for 500 ms sends a talk start and
 * enters talk mode with a popup; releasing it, or any non-zero progress on it, leaves talk mode
 * and sends a talk stop. The `feeding` flag and each button's current scale are the shared state
 * that stops repeated touches and reports from replaying animations.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalia.waveviews.circulars.CircularImageShadowView;
import com.zensalia.waveviews.circulars.CircularProgressView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.dialog.FeederBottomDialog;
import listeners.OnProgressListener;
import listeners.OnTouchedListener;
import android.animation.AnimatorListenerAdapter;

/**
 * Description: 智能投食器
 */
public class FeederActivity extends BaseDaoDeviceActivity implements OnProgressListener, OnTouchedListener {


    /**
     * These SNs are sent with CMD_WRITE through sendCommandWithArgs and matched against
     * stateBody.sensorSn in onStateChanged.
     */
    private static final String SN_FEED_COUNT = "0100130055"; //已喂养的份数.每100分量为一份,低字节位
    private static final String SN_PLAY = "01000600D0"; //播放开关（00000001）
    private static final String SN_TALK = "01000600D1"; //语音开关（00000001）;
    private static final String SN_RATION = "010013004A"; //设置分量
    private static final String SN_FEED_SWITCH = "010013006F"; //喂养开关（00000 001）;
    private static final String CMD_READ = "1041";
    private static final String CMD_WRITE = "1047"; //设置属性

    /**
     * Portion count as a decimal string. onCreateContent replaces it with the value stored for
     * this device, defaulting to "01", and the dialog replaces it later; sendFeedAmount multiplies
     * it by 100.
     */
    private String ration = "02";
    /**
     * True while the dial shows an active feed. It is set by a feed press or a "10" report and
     * cleared by "00" or "02", so duplicate events don't replay the grow or finish sequence.
     */
    private boolean feeding = false;
    @BindView(R.id.aciv_feeder_play)
    AppCompatImageView acivPlay;
    @BindView(R.id.aciv_feeder_talk)
    AppCompatImageView acivTalk;
    @BindView(R.id.actv_feeder_talk)
    AppCompatTextView actvTalk;
    @BindView(R.id.actv_feeder_ration)
    AppCompatTextView actvRation;
    @BindView(R.id.cisv_feeder_play)
    CircularImageShadowView cisvPlay;
    @BindView(R.id.cisv_feeder_talk)
    CircularImageShadowView cisvTalk;
    @BindView(R.id.cpv_feeder)
    CircularProgressView cpvFeeder;

    @BindView(R.id.rv_feeder_center)
    RelativeLayout rvCenter;

    /**
     * Posted 500 ms after the talk button goes down and removed on release, so only a hold that
     * outlasts the delay sends the talk start. It cancels a running shrink before growing.
     */
    private Runnable talkLongPressTask = new Runnable() {
        @Override
        public void run() {
            cancelAnimator(talkShrinkAnim);
            sendTalkStart();  //发送开始录音信号
            playTalkGrow();
        }
    };

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_feeder);
        applyStatusBarStyle(R.color.value_ffb41d, this);
        setTopRightImage(R.drawable.purifier_more);
        setTopCenterColor(R.color.white);
        setBottomLineVisible(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        cpvFeeder.setOnTouchedListener(this);
        cisvPlay.setOnTouchedListener(this);
        cisvTalk.setOnTouchedListener(this);
        cisvTalk.setOnProgressListener(this);
        cisvPlay.setBarColorRes(R.color.value_e2dedb, R.color.value_572f04, R.color.value_e2dedb);
        // Reads the portion stored under this device's SN, falling back to "01".
        ration = (String) PrefsManager.getInstance().getValue(getDeviceSn(), "01");
        setPlayDrawable(R.drawable.webp_feeder_play);
        // Puts the talk button into its idle look; this path also sends a talk-stop command.
        exitTalkMode();
        // Writes the loaded portion back to preferences and shows it on the label.
        refreshRation();
        requestDeviceStates();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String sensorSn = stateBody.sensorSn;
        String state = stateBody.jsonData.value;
        // Reports with no value are dropped here, so the parsing below never sees an empty string.
        if (TextUtils.isEmpty(state))
            return;
        switch (sensorSn) {
            case SN_FEED_COUNT://已喂养的份数.每100分量为一份
                // Only a four-hex-digit value is parsed, which keeps the substring calls in
                // parseFeedCount in range. The shown count is the parsed value plus one.
                if (state.length() == 4) {
                    int count = parseFeedCount(stateBody.jsonData.value);
                    count += 1;//显示份数为返回值加1
                    cpvFeeder.setTextSecStr(getString(R.string.feeder_feed_part_, count + ""));
                }
                break;
            case SN_FEED_SWITCH: //喂养开关（00000 001）
                // A "00" counts as finished only while a feed is in progress, so a stale or
                // repeated "00" does not replay the finish.
                if (state.equals("00") && feeding) {
                    //喂食完毕
                    cpvFeeder.setTextSecStr(getString(R.string.feeder_done));
                    cpvFeeder.finish();
                    // The shrink runs 300 ms after finish(). Any grow still running is cancelled
                    // first so it cannot overlap the shrink.
                    cpvFeeder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelAnimator(feederGrowAnim);
                            playFeederShrink();
                        }
                    }, 300);
                    feeding = false;
                    cpvFeeder.setTextSecColor(0);
                } else if (state.equals("10") && !feeding) {
                    //喂食中
                    feeding = true;
                    cpvFeeder.setTextSecColor(ContextCompat.getColor(this, R.color.green_blue));
                    // A "10" while the flag is clear takes the same recolor-and-grow path as a
                    // feed press, after cancelling any running shrink.
                    cancelAnimator(feederShrinkAnim);
                    playFeederGrow();
                } else if (state.equals("02")) {
                    //分量过多
                    Toast.makeText(this, R.string.feeder_fail_has, Toast.LENGTH_SHORT).show();
                    // "02" resets whatever the flag says: it clears feeding, shrinks the dial and
                    // stops its progress instead of finishing it.
                    feeding = false;
                    cpvFeeder.setTextSecColor(0);
                    cancelAnimator(feederGrowAnim);
                    playFeederShrink();
                    cpvFeeder.stop();
                }
                break;
            case SN_PLAY://播放开关（00000001）
            case SN_TALK://语音开关（00000001）
            default:
                break;
        }
    }


    /**
     * Handles down and up events from the three circular views registered in onCreateContent;
     * other actions are ignored.
     */
    @Override
    public void onTouched(View v, int action) {
        int vid = v.getId();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                switch (vid) {
                    case R.id.cpv_feeder:
                        // Each press sends the portion again even while feeding, but the grow and
                        // recolor run only once per feed.
                        sendFeedAmount();
                        if (!feeding) {
                            playFeederGrow();
                            cpvFeeder.setTextSecColor(ContextCompat.getColor(this, R.color.green_blue));
                            feeding = true;
                        }
                        break;
                    case R.id.cisv_feeder_play:
                        setPlayDrawable(R.drawable.webp_feeder_play_pressed);
                        playPlayGrow();
                        break;
                    case R.id.cisv_feeder_talk:
                        //延迟发送进入语音对话指令
                        cisvTalk.removeCallbacks(talkLongPressTask);
                        cisvTalk.postDelayed(talkLongPressTask, 500);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (vid) {
                    case R.id.cisv_feeder_play:
                        setPlayDrawable(R.drawable.webp_feeder_play);
                        // The play command is sent on release, not on press.
                        sendPlayCommand();
                        playPlayShrink();
                        break;
                    case R.id.cisv_feeder_talk:
                        // A release before 500 ms removes the task, so no talk start is sent.
                        // Cancelling the grow fires its cancel listener, which also leaves talk
                        // mode.
                        cisvTalk.removeCallbacks(talkLongPressTask);
                        cancelAnimator(talkGrowAnim);
                        // exitTalkMode sends a talk stop on every release, including short taps
                        // that never started talking.
                        exitTalkMode();
                        playTalkShrink();
                        break;
                }
                break;
        }
    }


    /**
     * Only cisvTalk registers this listener. Any non-zero progress removes the pending task,
     * leaves talk mode and shrinks the button, the same steps as a release except that the grow is
     * not cancelled.
     */
    @Override
    public void onProgressChanged(View v, int progress) {
        if (progress != 0) {
            cisvTalk.removeCallbacks(talkLongPressTask);
            exitTalkMode();
            playTalkShrink();
        }
    }

    /**
     * Removes the pending long-press task and cancels all six stored animators, so no delayed talk
     * start fires and no scale animation is left running once the screen goes away.
     */
    @Override
    protected void onPreDestroy() {
        cisvTalk.removeCallbacks(talkLongPressTask);
        cancelAnimator(feederGrowAnim);
        cancelAnimator(feederShrinkAnim);
        cancelAnimator(playGrowAnim);
        cancelAnimator(playShrinkAnim);
        cancelAnimator(talkGrowAnim);
        cancelAnimator(talkShrinkAnim);
    }

    /**
     * Built on first tap of the center area and reused afterwards.
     */
    private FeederBottomDialog bottomDialog;

    @OnClick({R.id.base_top_left, R.id.base_top_right_img, R.id.rv_feeder_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rv_feeder_center:
                showFeedDialog();
                break;
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    /**
     * 放大喂食按钮,结束后开始进度
     */
    private synchronized void playFeederGrow() {
        // A dial already above scale 1 is treated as grown or growing, so the method returns
        // early. A new set is built on each call and kept in feederGrowAnim so other paths can
        // cancel it.
        if (cpvFeeder.getScaleX() > 1) return;
        feederGrowAnim = new AnimatorSet();
        feederGrowAnim.playTogether(
                createFloatAnimator(cpvFeeder, "scaleX", 1f, 1.3f),
                createFloatAnimator(cpvFeeder, "scaleY", 1f, 1.3f)
        );
        feederGrowAnim.setDuration(400);
        feederGrowAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(Animator animation) {
                // The dial's progress starts from the grow's end callback, not at the moment of
                // the press.
                cpvFeeder.start();
            }
        });
        feederGrowAnim.start();
    }

    /**
     * 缩小喂食按钮,结束后清空提示文字
     */
    private synchronized void playFeederShrink() {
        // Skips unless the dial is enlarged; otherwise it scales from 1.3 back to 1 over 600 ms.
        if (cpvFeeder.getScaleX() <= 1) return;
        feederShrinkAnim = new AnimatorSet();
        feederShrinkAnim.playTogether(
                createFloatAnimator(cpvFeeder, "scaleX", 1.3f, 1f),
                createFloatAnimator(cpvFeeder, "scaleY", 1.3f, 1f)
        );
        feederShrinkAnim.setDuration(600);
        // The secondary text is cleared whether the shrink ends or is cancelled, so an interrupted
        // shrink doesn't leave stale text.
        feederShrinkAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cpvFeeder.setTextSecStr("");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cpvFeeder.setTextSecStr("");
            }
        });
        feederShrinkAnim.start();
    }

    /*********************
     * 按钮缩放动画
     ******************/

    private AnimatorSet feederGrowAnim;
    private AnimatorSet feederShrinkAnim;
    /**
     * The play and talk sets are built once on first use and then reused, while the feeder sets
     * are rebuilt on every call.
     */
    private AnimatorSet playGrowAnim;
    private AnimatorSet playShrinkAnim;
    private AnimatorSet talkGrowAnim;
    private AnimatorSet talkShrinkAnim;


    private void playPlayGrow() {
        // The scale guard makes a second press while enlarged a no-op. The icon and the circle
        // scale together to 1.2 in 150 ms.
        if (cisvPlay.getScaleX() > 1)
            return;
        if (playGrowAnim == null) {
            playGrowAnim = new AnimatorSet();
            playGrowAnim.playTogether(
                    createFloatAnimator(acivPlay, "scaleX", 1f, 1.2f),
                    createFloatAnimator(acivPlay, "scaleY", 1f, 1.2f),
                    createFloatAnimator(cisvPlay, "scaleX", 1f, 1.2f),
                    createFloatAnimator(cisvPlay, "scaleY", 1f, 1.2f)
            );
            playGrowAnim.setDuration(150);
        }
        playGrowAnim.start();
    }

    private void playPlayShrink() {
        if (cisvPlay.getScaleX() <= 1)
            return;
        if (playShrinkAnim == null) {
            playShrinkAnim = new AnimatorSet();
            playShrinkAnim.playTogether(
                    createFloatAnimator(acivPlay, "scaleX", 1.2f, 1f),
                    createFloatAnimator(acivPlay, "scaleY", 1.2f, 1f),
                    createFloatAnimator(cisvPlay, "scaleX", 1.2f, 1f),
                    createFloatAnimator(cisvPlay, "scaleY", 1.2f, 1f)
            );
            playShrinkAnim.setDuration(100);
        }
        playShrinkAnim.start();
    }

    /**
     * Grows the talk button to 1.3 and fades its label out. Reaching the end enters talk mode; a
     * cancel, as on an early release, returns to idle.
     */
    private void playTalkGrow() {
        if (cisvTalk.getScaleX() > 1)
            return;
        if (talkGrowAnim == null) {
            talkGrowAnim = new AnimatorSet();
            talkGrowAnim.playTogether(
                    createFloatAnimator(cisvTalk, "scaleX", 1f, 1.3f),
                    createFloatAnimator(cisvTalk, "scaleY", 1f, 1.3f),
                    createFloatAnimator(acivTalk, "scaleX", 1f, 1.3f),
                    createFloatAnimator(acivTalk, "scaleY", 1f, 1.3f),
                    createFloatAnimator(actvTalk, "alpha", 1f, 0f)
            );
            talkGrowAnim.setDuration(250);
            talkGrowAnim.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    exitTalkMode();
                }

                @Override
                public void onEnd(Animator animation) {
                    enterTalkMode();
                }
            });
        }
        talkGrowAnim.start();
    }

    /**
     * Reverses the talk grow in 100 ms and fades the label back in. It is skipped when the button
     * is not enlarged.
     */
    private void playTalkShrink() {
        if (cisvTalk.getScaleX() <= 1)
            return;
        if (talkShrinkAnim == null) {
            talkShrinkAnim = new AnimatorSet();
            talkShrinkAnim.playTogether(
                    createFloatAnimator(cisvTalk, "scaleX", 1.3f, 1f),
                    createFloatAnimator(cisvTalk, "scaleY", 1.3f, 1f),
                    createFloatAnimator(acivTalk, "scaleX", 1.3f, 1f),
                    createFloatAnimator(acivTalk, "scaleY", 1.3f, 1f),
                    createFloatAnimator(actvTalk, "alpha", 0f, 1f)
            );
            talkShrinkAnim.setDuration(100);
        }
        talkShrinkAnim.start();
    }

    /**
     * 设置播放键样式
     *
     * @param drawableRes
     */
    private void setPlayDrawable(@DrawableRes int drawableRes) {
        cisvPlay.setCenterDrawRes(drawableRes);
    }

    /**语音按钮状态控制******************/
    private void enterTalkMode() {
        // Talk mode shows the popup, lets the button report progress and switches to the pressed
        // colors and icon. exitTalkMode undoes each of these and also sends the talk stop.
        showPopup();
        cisvTalk.setProgressable(true);
        cisvTalk.setBarColorRes(R.color.value_f5f5f5);
        cisvTalk.setCenterDrawRes(R.drawable.webp_feeder_talk_pressed);
    }

    private void exitTalkMode() {
        dismissPopup();
        // This is reached from release, progress, grow cancel and screen start, so one hold can
        // send more than one talk stop.
        sendTalkStop();
        cisvTalk.setProgressable(false);
        cisvTalk.setBarColorRes(R.color.value_e2dedb, R.color.value_572f04, R.color.value_e2dedb);
        cisvTalk.setCenterDrawRes(R.drawable.webp_feeder_talk);
    }

    /**
     * 创建浮点动画
     *
     * @param target
     * @param propertyName
     * @param values
     * @return
     */
    private ObjectAnimator createFloatAnimator(Object target, @NonNull String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }

    /**
     * 取消动画
     *
     * @param animatorSet
     */
    private void cancelAnimator(AnimatorSet animatorSet) {
        // Every set starts null until its first play, so callers may pass one that was never
        // created.
        if (animatorSet != null)
            animatorSet.cancel();
    }

    /***********************************************/

    /**
     * 刷新喂食份量
     */
    private void refreshRation() {
        //更新持久化
        PrefsManager.getInstance().putValue(getDeviceSn(), ration).commit();
        //更新UI
        CharSequence part = new StringBuilder(ration)
                .append(getString(R.string.feeder_feed_part));
        // The label is the raw portion string followed by the unit text; the value has already
        // been committed to preferences under the device SN.
        actvRation.setText(part);
    }

    /**
     * 显示份量选择对话框
     */
    private void showFeedDialog() {
        // The dialog is built once, so its initial value is the portion at first opening. The
        // listener saves and shows a choice only when it differs from the current portion.
        if (bottomDialog == null) {
            bottomDialog = new FeederBottomDialog(this);
            bottomDialog.setInitialValue(ration);
            bottomDialog.setListener(new FeederBottomDialog.OnFeederSelectedListener() {
                @Override
                public void onItemSelected(FeederBottomDialog dialog, String current) {
                    if (!ration.equals(current)) {
                        ration = current;
                        refreshRation();
                    }
                }
            });
        }
        bottomDialog.show();
    }

    private PopupWindow popupWindow;
    private View popupView;

    /**
     * 在语音按钮区域上方显示提示弹窗
     */
    private void showPopup() {
        // The popup view and window are created once and reused across talk sessions.
        if (popupWindow == null || popupView == null) {
            popupView = getLayoutInflater().inflate(R.layout.layout_popupwindow_feeder, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int[] location = new int[2];
        rvCenter.getLocationOnScreen(location);
        // measure(0, 0) passes unspecified specs, so the popup reports its natural size even
        // before it has ever been shown.
        popupView.measure(0, 0);
        // Centres the popup horizontally over the center area.
        int xMargin = (rvCenter.getWidth() - popupView.getMeasuredWidth()) / 2;
        // Places the popup's bottom edge 4/9 of the way down the center area. With the area at
        // y=300, height 900, and a popup 200 tall, yMargin is 200-400=-200, so the top lands at
        // 500 and the bottom at 700.
        int yMargin = (popupView.getMeasuredHeight() - rvCenter.getHeight() * 4 / 9);
        // With gravity 0, the x and y are screen coordinates of the popup's top-left corner.
        popupWindow.showAtLocation(rvCenter, 0, location[0] + xMargin, location[1] - yMargin);
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * 解析喂食器已喂食的份量,每100分量为一份
     */
    private int parseFeedCount(String inputVal) {
        int result = 0;
        try {
            // The two bytes are swapped before hex parsing: "2C01" becomes "012C" = 300, and
            // dividing by 100 gives 3. A non-hex value leaves the result at 0.
            result = Integer.parseInt(inputVal.substring(2, 4) + inputVal.substring(0, 2), 16) / 100;
        } catch (NumberFormatException e) {
            //无所谓
        }
        return result;
    }

    /*****************
     * 发送命令
     **************/
    /**
     * 发送喂食份量,低字节在前
     */
    private void sendFeedAmount() {
        try {
            // A portion of "02" gives 200, formatted as "00C8" and sent byte-swapped as "C800". A
            // non-numeric portion throws, and nothing is sent.
            int amount = Integer.parseInt(ration) * 100;
            String input = String.format("%04X", amount);
            input = input.substring(2, 4) + input.substring(0, 2);
            // extraParams is shared by every send method in this class, so each one clears it
            // before adding its value.
            extraParams.clear();
            extraParams.put("value", input);
            sendCommandWithArgs(SN_RATION, CMD_WRITE, extraParams);
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {

        }
    }

    /**
     * 发送播放命令
     */
    private void sendPlayCommand() {
        extraParams.clear();
        extraParams.put("value", "01");//开始播放
        sendCommandWithArgs(SN_PLAY, CMD_WRITE, extraParams);
    }

    /**
     * 发送对话命令
     */
    private void sendTalkStart() {
        extraParams.clear();
        extraParams.put("value", "01");//开始对话
        sendCommandWithArgs(SN_TALK, CMD_WRITE, extraParams);
    }

    private void sendTalkStop() {
        extraParams.clear();
        extraParams.put("value", "00");//结束对话
        sendCommandWithArgs(SN_TALK, CMD_WRITE, extraParams);
    }

}
