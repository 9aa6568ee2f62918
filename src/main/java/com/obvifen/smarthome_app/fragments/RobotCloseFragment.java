package com.obvifen.smarthome_app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bl.l_2;

import br.c_2;

import butterknife.BindView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.DensityUtils;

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
        // Top padding is dpToPx(45) plus the status bar height. For example, 135 + 72 gives 207px.
        llLeft.setPadding(0, DensityUtils.dpToPx(45.0F) + DensityUtils.getStatusBarHeight(context), 0, 0);
        // Runs in initData, after binding, so ivRobot is already set.
        l_2.a(this)
                .a(Integer.valueOf(R.drawable.gif_robot_white))
                .p()
                .a(c_2.SOURCE)
                .a(ivRobot);
    }
}
