/*
 * Lists the current account's rooms in a RecyclerView where a row can be dragged by its handle to
 * reorder it or swiped left to reveal a delete button. loadRooms() fills the list from the
 * database, and the add, update and remove methods then edit it in place with matching change
 * notifications. Opened rows are tracked in swipeStates under the stable id from getItemId(), so
 * onBindViewHolder() can restore the slide and onGetSwipeReactionType() can choose between
 * dragging and swiping. A finished drag writes the changed sort values to the database, and clicks
 * and order changes go to the registered listener.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.db.DaoRoomBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.PrefsManager;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理适配器
 */

public class RoomManagerAdapter extends RecyclerView.Adapter<RoomManagerAdapter.ViewHolder>
        implements View.OnClickListener, DraggableItemAdapter<RoomManagerAdapter.ViewHolder>, SwipeableItemAdapter<RoomManagerAdapter.ViewHolder> {

    /**
     * Delete button width in pixels, converted from 64dp; it is both the left swipe limit and the
     * slide offset of an opened row.
     */
    private final float deleteButtonWidth;
    private final LayoutInflater inflater;
    /**
     * Opened state per stable item id; an id with no entry counts as closed.
     */
    private final LongSparseArray<Boolean> swipeStates;
    private final List<DaoRoomBean> rooms;
    private final Context context;

    /**
     * Optional receiver for row clicks and order changes; while null these events are dropped.
     */
    private RoomDeviceAdapter.OnDeviceActionListener listener = null;

    public RoomManagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rooms = new ArrayList<>(10);
        swipeStates = new LongSparseArray<>(10);
        // Stable ids matter here because swipeStates is keyed by getItemId(), not by position.
        setHasStableIds(true);
        deleteButtonWidth = ScreenUtils.dpToPx(64.0F);
    }

    /**
     * Same query and order as the pager's room list but without a "-1" entry, so every id here
     * parses as a room key; swipeStates is not cleared, so ids that stay keep their opened state.
     */
    public void loadRooms() {
        rooms.clear();
        String currentAccount = PrefsManager.getInstance().getDbKey();
        List<DaoRoomBean> daoRoomBeans = DatabaseManager.getInstance().getRoomBeanDao().queryBuilder()
                .where(DaoRoomBeanDao.Properties.AccountId.eq(currentAccount))
                .orderAsc(DaoRoomBeanDao.Properties.RoomSort)
                .orderDesc(DaoRoomBeanDao.Properties.ContainerId)
                .list();
        rooms.addAll(daoRoomBeans);
        notifyDataSetChanged();
    }

    /**
     * Looks up by stable id, so the state follows the room when rows shift.
     */
    public boolean isItemOpened(int position) {
        return swipeStates.get(getItemId(position), false);
    }

    /**
     * Only the flag is cleared; the rebind triggered by notifyItemChanged() then resets the slide
     * amount to zero.
     */
    public void closeItem(int position) {
        swipeStates.put(getItemId(position), false);
        notifyItemChanged(position);
    }

    public DaoRoomBean getRoom(int position) {
        return rooms.get(position);
    }

    /**
     * Replaces the room at the same index; an index outside the list makes remove() throw.
     */
    public void updateRoom(DaoRoomBean room, int position) {
        rooms.remove(position);
        rooms.add(position, room);
        notifyItemChanged(position);
    }

    /**
     * New rooms go to the top of the list, but their RoomSort is not changed here, so a later
     * loadRooms() places them by their stored sort value.
     */
    public void addRoom(DaoRoomBean room) {
        rooms.add(0, room);
        notifyItemInserted(0);
    }

    public void removeRoom(int position) {
        rooms.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.v3_item_room_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Swipe amounts are absolute pixels, limited to between 0 and -deleteButtonWidth, so a row
        // slides left only as far as the delete button.
        holder.setProportionalSwipeAmountModeEnabled(false);
        holder.setMaxLeftSwipeAmount(-deleteButtonWidth);
        holder.setMaxRightSwipeAmount(0.0f);
        // Restore the opened (delete button shown) state of this item
        holder.setSwipeItemHorizontalSlideAmount(swipeStates.get(getItemId(position), false) ? -deleteButtonWidth : 0.0f);
        DaoRoomBean room = rooms.get(position);
        // The device count is read from the database on every bind.
        long count = DeviceDbHelper.countDevicesByContainerId(room.getContainerIdStr());
        holder.actvRoomName.setText(room.getContainerName());
        holder.actvRoomCount.setText(context.getString(R.string.room_device_count, String.valueOf(count)));
        // Both click targets share this adapter as listener; onClick() works out the row from the
        // clicked view.
        holder.actvItemDelete.setOnClickListener(this);
        holder.llSwapLayout.setOnClickListener(this);
    }

    @Override
    public long getItemId(int position) {
        // The container id string is parsed as the stable id, e.g. "12" gives 12L.
        DaoRoomBean room = rooms.get(position);
        return Long.parseLong(room.getContainerIdStr());
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Dragging may only start on the drop handle while the item is closed and not slid.
     */
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        final boolean opened = swipeStates.get(getItemId(position), false);
        View itemView = holder.llSwapLayout;
        View target = holder.acivRoomDrop;
        // The touch point is in RecyclerView coordinates; subtracting the row's edge plus its
        // rounded translation makes it local to llSwapLayout, e.g. top 200 and y 230 give local y
        // 30, which isPointInView() compares with the handle's bounds.
        int offsetX = itemView.getLeft() + (int) (ViewCompat.getTranslationX(itemView) + 0.5f);
        int offsetY = itemView.getTop() + (int) (ViewCompat.getTranslationY(itemView) + 0.5f);
        boolean hit = isPointInView(target, x - offsetX, y - offsetY);
        // The translation check also rejects a row that is still sliding while its stored state is
        // closed.
        return !opened && hit && ViewCompat.getTranslationX(itemView) == 0;
    }

    /**
     * Returning null puts no limit on where a dragged item may go.
     */
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        return null;
    }

    /**
     * Moves an item and stores the new sort order of every room that changed.
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // The item is moved first so that the indices from begin onward match the new order.
        DaoRoomBean moveItem = rooms.remove(fromPosition);
        rooms.add(toPosition, moveItem);
        // Rows before the lower of the two positions keep their index; e.g. moving 4 to 1 rewrites
        // RoomSort from row 1 to the end and saves only rooms whose old value differed from their
        // new index.
        int begin = Math.min(fromPosition, toPosition);
        List<DaoRoomBean> updateList = new ArrayList<>(getItemCount() - begin);
        for (int i = begin, size = getItemCount(); i < size; i++) {
            DaoRoomBean room = rooms.get(i);
            int oldSortValue = room.getRoomSort();
            room.setRoomSort(i);
            if (oldSortValue != i) {
                updateList.add(room);
            }
        }
        // All changed rooms are written in one transaction, after the list itself is already
        // reordered.
        DatabaseManager.getInstance().getRoomBeanDao().updateInTx(updateList);

        // The listener hears about the new order only after the database update.
        if (listener != null)
            listener.onOrderChanged();
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    public int onGetSwipeReactionType(ViewHolder holder, int position, int x, int y) {
        // A touch on the drag handle of a closed, unslid row disables swiping so the drag can
        // start; any other touch allows a left swipe only.
        return (onCheckCanStartDrag(holder, position, x, y)) ?
                SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY
                :
                SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
    }

    public void onSetSwipeBackground(ViewHolder holder, int position, int result) {
    }

    public SwipeResultAction onSwipeItem(ViewHolder holder, int position, int result) {
        // A left swipe opens the row; any other result closes it, except at position -1, where no
        // action is returned.
        if (result == SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            return new SwipeOpenAction(this, position);
        } else {
            return position != -1 ? new SwipeCloseAction(this, position) : null;
        }
    }

    private boolean isPointInView(View view, int localX, int localY) {
        // Bounds are the view's layout edges shifted by its rounded translation and include their
        // edges, e.g. left 10 and right 50 accept x from 10 to 50.
        int translateX = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        int translateY = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        int left = translateX + view.getLeft();
        int right = translateX + view.getRight();
        int top = translateY + view.getTop();
        int bottom = translateY + view.getBottom();
        return (localX >= left && localX <= right && localY >= top && localY <= bottom);
    }

    /**
     * The listener type is shared with RoomDeviceAdapter; this adapter calls its onItemClick() and
     * onOrderChanged().
     */
    public void setOnRoomChangedListener(RoomDeviceAdapter.OnDeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each check returns quietly when the view has no list, no holder or no adapter position,
        // since no row can then be reported.
        RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
        if (null == rv) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.findContainingViewHolder(v);
        if (null == holder) {
            return;
        }
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The list's adapter may wrap this one for drag and swipe, so the position is unwrapped
        // back to an index in rooms before it is reported.
        int exactPosition = WrapperAdapterUtils.unwrapPosition(rv.getAdapter(), this, position);

        if (listener != null) {
            listener.onItemClick(v, exactPosition);
        }

    }

    static class ViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        @BindView(R.id.aciv_room_drop)
        AppCompatImageView acivRoomDrop;
        @BindView(R.id.actv_item_delete)
        AppCompatTextView actvItemDelete;
        @BindView(R.id.ll_swap_layout)
        LinearLayout llSwapLayout;
        @BindView(R.id.actv_room_count)
        AppCompatTextView actvRoomCount;
        @BindView(R.id.actv_room_name)
        AppCompatTextView actvRoomName;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from the inflated row by their view ids.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getSwipeableContainerView() {
            // Swipes slide only this layout. onCheckCanStartDrag reads its translation to find the drag handle.
            return llSwapLayout;
        }
    }

    /**
     * Keeps the item opened after a swipe and refreshes it.
     */
    private class SwipeOpenAction extends SwipeResultActionMoveToSwipedDirection {
        /**
         * Holds a position, not an id, so the state is stored under whichever room is at this
         * position when onPerformAction() runs.
         */
        private final int position;
        /**
         * Used only for the refresh; the state update goes through the enclosing adapter's
         * swipeStates, so it still happens after clean-up.
         */
        private RoomManagerAdapter adapter;

        private SwipeOpenAction(RoomManagerAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            // The flag is stored before the refresh so the rebind slides the row to
            // -deleteButtonWidth.
            swipeStates.put(getItemId(position), true);
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Once this is cleared, onPerformAction() skips the refresh.
            adapter = null;
        }
    }

    /**
     * Marks the item as closed after a swipe and refreshes it.
     */
    private class SwipeCloseAction extends SwipeResultActionDefault {
        private final int position;
        private RoomManagerAdapter adapter;

        private SwipeCloseAction(RoomManagerAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            // Clearing the flag makes the rebind reset the row's slide to zero.
            swipeStates.put(getItemId(position), false);
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }
}
