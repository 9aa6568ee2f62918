/*
 * Pair of callbacks, each called with the view, when its ripple effect begins and when it ends.
 */
package listeners;

import android.view.View;

/**
 * 水波纹开始与结束回调
 */
public interface RippleListener {
    void rippleStart(View view);

    void rippleEnd(View view);
}
