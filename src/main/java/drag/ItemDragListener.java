/*
 * Callbacks a draggable list raises for its rows. Each one hands over the list's adapter so the
 * receiver can refresh it.
 */
package drag;

import android.support.v7.widget.RecyclerView;

/**
 * 可拖动列表的项操作回调：点击、拖动换位、删除
 */
public interface ItemDragListener {

    void onItemClick(int position, RecyclerView.Adapter adapter);

    void onItemMoved(int fromPosition, int toPosition, RecyclerView.Adapter adapter);

    void onItemChanged(int position, RecyclerView.Adapter adapter);
}
