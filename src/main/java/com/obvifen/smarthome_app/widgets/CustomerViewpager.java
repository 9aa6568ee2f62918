/*
 * A ViewPager subclass that only forwards both constructors and adds no behaviour of its own.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面容器 ViewPager
 */
public class CustomerViewpager extends ViewPager {

    public CustomerViewpager(Context context) {
        super(context);
    }

    public CustomerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
