/*
 * Callback with the view and the direction a rocker control reports as a RockerState.
 */
package rocker;

import android.view.View;

import com.zensalia.library.rockers.RockerState;

/**
 * 摇杆方向回调
 */
public interface RockerListener {
    void onRockerDirection(View view, RockerState state);
}
