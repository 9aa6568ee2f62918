/*
 * Callback a view uses to report which stage of its progress animation it has reached.
 */
package listeners;

import android.view.View;

/**
 * 进度动画阶段回调
 */
public interface OnProgressListener {
    void onProgressChanged(View view, int state);
}
