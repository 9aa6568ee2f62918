/*
 * A wheel picker over string items: both index lookups return the stored string unchanged, and
 * getItemText(Object) casts an item back to String, mapping null to an empty string.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.obvifen.smarthome_app.widgets.wheel.LoopView;

public class TimeWhweelView extends LoopView<String> {
    public TimeWhweelView(Context context) {
        super(context);
    }

    public TimeWhweelView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TimeWhweelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public String getItemText(int index) {

        // The index must lie within items.
        return items.get(index);
    }

    public String getLabel(int index){

        return items.get(index);
    }

    @Override
    public String getItemText(Object item) {
        return item==null?"":(String)item;
    }

    @Override
    public Object getItem(int index) {
        return getLabel(index);
    }
}
