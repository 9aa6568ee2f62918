/*
 * Robot panel that cycles through comma-separated descriptions while visible. initData splits the
 * string resource into texts and shows the first one. Becoming visible sends a handler message
 * after 5 s, which fades the text out over 1.5 s, advances to the next entry, restores opacity 500
 * ms later and sends the next message. The loop continues until hiding cancels the fade and
 * removes every pending message and runnable.
 */
package com.obvifen.smarthome_app.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;

public class RobotOpenFragment extends BaseFragment {

    @BindView(R.id.ll_right)
    LinearLayout llRight;

    @BindView(R.id.tv_robot_descr)
    TextView tvDescr;

    /**
     * Survives hide and show, so the loop resumes with the text last shown; with three texts it
     * runs 0, 1, 2, 0.
     */
    private int textIndex = 0;

    private ObjectAnimator animator;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showNextDescription();
        }
    };
    private String[] texts;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_robot_right, container, false);
    }

    @Override
    protected void initData() {
        super.initData();

        llRight.setPadding(0, ScreenUtils.dpToPx(45.0F) + ScreenUtils.getStatusBarHeight(context), 0, 0);
        texts = getString(R.string.robot_right_descr).split(",");

        tvDescr.setText(texts[textIndex]);
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        // Nothing is scheduled until the view is bound. Hiding cancels a running fade, then clears
        // every pending message and posted runnable, which stops the cycle.
        if (tvDescr != null) {
            if (isVisibleToUser) {
                handler.sendEmptyMessageDelayed(0x1024, 5000);
            } else {
                if (animator != null) {
                    animator.cancel();
                }
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    // 淡出当前描述文字，切换到下一条后再淡入，并安排下一次切换
    private void showNextDescription() {
        // A new animator is built each round, and the field keeps the latest so hiding can cancel
        // it.
        animator = ObjectAnimator.ofFloat(tvDescr, "alpha", 1, 0);
        animator.setDuration(1500);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling mid-fade leaves the text partly transparent, so opacity is reset
                // here.
                tvDescr.setAlpha(1);
            }

            @Override
            public void onEnd(Animator animation) {
                textIndex = (textIndex + 1) % texts.length;
                tvDescr.setText(texts[textIndex]);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvDescr.setAlpha(1);
                        handler.sendEmptyMessageDelayed(0x1024, 5000);
                    }
                }, 500);

            }
        });

        animator.start();
    }
}
