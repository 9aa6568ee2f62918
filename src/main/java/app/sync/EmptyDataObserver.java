/*
 * Reports a tapped list row's position together with its adapter.
 */
package app.sync;

import android.support.v7.widget.RecyclerView;

/**
 * 列表项点击回调
 */
public interface EmptyDataObserver {

    void onItemClick(int position, RecyclerView.Adapter adapter);
}
