/*
 * Callback for each slider change, with touch action, value, label and color.
 */
package callback;

import android.view.View;

/**
 * 拖动条取值回调：触摸动作、数值、显示文字与当前颜色
 */
public interface OnSeekBarValueListener {
    void onValueChanged(View view, int action, int value, String label, int color);
}
