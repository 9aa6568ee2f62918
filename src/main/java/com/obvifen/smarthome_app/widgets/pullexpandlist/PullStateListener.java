package com.obvifen.smarthome_app.widgets.pullexpandlist;

/**
 * 使ExpandableListView支持松开刷新、正在刷新等状态
 */
interface PullStateListener {

    /**
     * 当前状态：不显示刷新UI
     */
    int STATE_NONE = 0;
    /**
     * 当前状态：拉动显示刷新UI
     */
    int STATE_PULLING = 1;
    /**
     * 当前状态：松开刷新
     */
    int STATE_RELEASING = 2;
    /**
     * 当前状态：正在刷新
     */
    int STATE_LOADING = 3;

    /**
     * 当松开之后,判断是否拉动到可以刷新
     * @return 是否可以松开
     */
    boolean canPull();

    /**
     * 松开之后的方法
     */
    void onRelease();

    /**
     * 拉动间滑动距离
     * @param distance 拉动间滑动距离
     */
    void onPull(float distance);

}
