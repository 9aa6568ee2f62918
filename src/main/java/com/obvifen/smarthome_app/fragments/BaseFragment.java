/*
 * Base fragment that takes its view from the subclass's createView and binds @BindView fields to
 * it through ButterKnife. onViewCreated then runs initViews, initData and initListeners in that
 * order, so each hook sees bound views. onAttach keeps the Context for subclasses, and every
 * setUserVisibleHint call is forwarded to onUserVisibleChanged.
 */
package com.obvifen.smarthome_app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected boolean viewCreated = false;

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may arrive before any view is created, so overrides must check bound fields for
        // null.
        onUserVisibleChanged(isVisibleToUser);
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    protected abstract View createView(LayoutInflater inflater,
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
        viewCreated = true;
        initViews(view);
        initAll();
    }

    private void initAll() {
        initData();

        initListeners();
    }

    protected void initViews(View view) {

    }

    protected void initData() {

    }

    protected void initListeners() {

    }
}
