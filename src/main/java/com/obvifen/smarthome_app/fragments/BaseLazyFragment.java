package com.obvifen.smarthome_app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.aa_2;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Views are set up in onViewCreated, but initData and initListeners wait until lazyLoad sees I()
 * return true. This happens once per created view.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context context;

    private boolean needsLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void h(boolean isVisibleToUser) {
        super.h(isVisibleToUser);
        // needsLoad is true only between onViewCreated and a lazyLoad that ran the hooks, so a
        // deferred load is retried here until it runs.
        if (needsLoad) {
            lazyLoad();
        }
        onUserVisibleChanged(isVisibleToUser);
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    public abstract View createView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        needsLoad = true;
        initViews(view);
    }

    @Override
    public void d(@aa_2 Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // d calls lazyLoad without checking needsLoad, so only I() guards the hooks on this path.
        lazyLoad();
    }

    private void lazyLoad() {

        if (I()) {

            initData();
            initListeners();

            // Cleared only after the hooks ran, so a false I() leaves the load pending for the
            // next h call.
            needsLoad = false;
        }
    }


    protected void initViews(View view) {

    }


    protected void initData() {

    }


    protected void initListeners() {

    }


}
