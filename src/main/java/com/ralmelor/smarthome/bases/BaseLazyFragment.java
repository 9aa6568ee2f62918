/*
 * Fragment template that inflates getLayoutId, binds views and runs initView, then defers lazyLoad
 * until the view exists and the fragment is user-visible. needsLoad is set each time a view is
 * created and cleared when lazyLoad runs. Both onActivityCreated and setUserVisibleHint try the
 * load, because either may come second.
 */
package com.ralmelor.smarthome.bases;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 新版Fragment基类：initView在View创建后执行，lazyLoad在每个View第一次对用户可见时执行一次
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context context;

    /**
     * Starts false, so a visibility hint that arrives before any view exists does nothing.
     */
    private boolean needsLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        needsLoad = true;
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (needsLoad && getUserVisibleHint()) {
            // Cleared before the call, so later hints for the same view skip the load until a new
            // view is created.
            needsLoad = false;
            lazyLoad();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * Empty by default; subclasses override it only when they have deferred work.
     */
    protected void lazyLoad() {

    }
}
