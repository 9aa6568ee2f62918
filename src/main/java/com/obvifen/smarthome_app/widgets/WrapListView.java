/*
 * A ListView offered nearly unlimited height at most when measured, so it measures to the full
 * height of all its rows instead of a bounded height.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapListView extends ListView {
    public WrapListView(Context context) {
        super(context);


    }

    public WrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public WrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size inside the 30-bit size field of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
