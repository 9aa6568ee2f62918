/*
 * Static robot panel that inflates fragment_robot_left. Once ButterKnife has bound its views,
 * initData pads llLeft's top by 45dp plus the status bar height and plays the gif_robot_white
 * drawable in ivRobot through Glide.
 */
package com.obvifen.smarthome_app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class RobotCloseFragment extends BaseFragment {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;

    @BindView(R.id.iv_robot)
    ImageView ivRobot;


    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_robot_left, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        llLeft.setPadding(0, ScreenUtils.dpToPx(45.0F) + ScreenUtils.getStatusBarHeight(context), 0, 0);
        // asGif makes Glide decode the resource as an animated GIF, and DiskCacheStrategy.SOURCE
        // caches the undecoded source on disk.
        Glide.with(this).load(Integer.valueOf(R.drawable.gif_robot_white))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivRobot);
    }
}
