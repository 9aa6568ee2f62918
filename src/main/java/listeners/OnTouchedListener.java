/*
 * Callback a view calls with itself and an integer code when its touch state changes.
 */
package listeners;

import android.view.View;

/**
 * 控件触摸状态回调，state 的含义由各控件定义
 */
public interface OnTouchedListener {
    void onTouched(View view, int state);
}
