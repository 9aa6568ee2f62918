package com.obvifen.smarthome_app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Views are set up in onViewCreated, but initData and initListeners wait until lazyLoad sees
 * getUserVisibleHint() return true. This happens once per created view.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated calls lazyLoad without checking needsLoad, so only getUserVisibleHint()
        // guards the hooks on this path.
        lazyLoad();
    }

    private void lazyLoad() {

        if (getUserVisibleHint()) {

            initData();
            initListeners();

            // Cleared only after the hooks ran, so a false getUserVisibleHint() leaves the load pending for the
            // next setUserVisibleHint call.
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
