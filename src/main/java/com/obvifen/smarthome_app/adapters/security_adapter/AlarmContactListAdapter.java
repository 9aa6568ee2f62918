/*
 * Shows alarm contacts, alias and phone, in a RecyclerView whose rows can be dragged to reorder
 * and swiped left to reveal a delete button, through the advrecyclerview draggable and swipeable
 * interfaces. Both gestures start from one hit test: a touch on the edit icon of a row that is not
 * slid starts a drag and blocks swiping, and any other touch allows a left swipe. Reorders change
 * the shared contacts list here and are then reported through ContactActionListener, while a
 * delete only reports the position and leaves removal to the listener. Stable ids come from each
 * contact's contactOrder.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.SecurityContact;
import app.util.ScreenUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;

import java.util.ArrayList;

public class AlarmContactListAdapter extends RecyclerView.Adapter<AlarmContactListAdapter.ViewHolder>
        implements DraggableItemAdapter<AlarmContactListAdapter.ViewHolder>, SwipeableItemAdapter<AlarmContactListAdapter.ViewHolder> {

    /**
     * onItemDelete gets the current adapter position of the row whose delete button was tapped;
     * onContactsReordered fires after every single move.
     */
    public interface ContactActionListener {
        void onItemDelete(int position);
        void onContactsReordered();
    }

    /**
     * container is the part that slides during a swipe, so the hit tests and the delete check read
     * its translation rather than the row's.
     */
    static class ViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        @BindView(R.id.container) View container;
        @BindView(R.id.item) View item;
        @BindView(R.id.iv_edit_contact) ImageView ivEditContact;
        @BindView(R.id.tv_contact_name) TextView tvContactName;
        @BindView(R.id.tv_contact_phone) TextView tvContactPhone;
        @BindView(R.id.tv_delete) TextView tvDelete;
        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override public View getSwipeableContainerView() {
            return container;
        }
    }

    private Context context;
    private ArrayList<SecurityContact> contacts = new ArrayList<>();
    private ContactActionListener listener; // 联系人操作回调接口
    private boolean draggable = false;

    public AlarmContactListAdapter(Context context, ArrayList<SecurityContact> contacts, ContactActionListener listener) {
        // 初始化适配器
        setHasStableIds(true);
        this.context = context;
        // The list is kept, not copied, so onMoveItem reorders the caller's own list.
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public AlarmContactListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 设置ViewHolder
        View v = LayoutInflater.from(context).inflate(R.layout.item_alarm_contact, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlarmContactListAdapter.ViewHolder holder, final int position) {
        // 绑定ViewHolder
        SecurityContact contact = contacts.get(position);
        // A new click listener is set on every bind, replacing the one from the row's previous
        // contact.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 先判断是否删除联系人按钮已经弹出
                float translationX = ViewCompat.getTranslationX(holder.container);
                // The delete only fires when the row is slid further left than the threshold,
                // meaning the delete button is fully shown; taps on a partly slid row do nothing.
                if (translationX < ScreenUtils.dpToPx(-60.0F)) {
                    if (listener != null) {
                        // 恢复原本位置, 执行删除方法
                        ViewCompat.setTranslationX(holder.container, 0);
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            }
        });
        holder.tvContactName.setText(contact.contactAlias);
        holder.tvContactPhone.setText(contact.contactPhone);
    }

    @Override
    public long getItemId(int position) {
        // 返回适配器中位置的项的ID(唯一)
        return Integer.parseInt(contacts.get(position).contactOrder);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public void setDraggable(boolean enableDrag) {
        this.draggable = enableDrag;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        // Returning null leaves the drag range unrestricted.
        return null;
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        // A drag may start only from the edit icon of a row that is not slid.
        return this.isEditIconHit(holder, position, x, y);
    }

    @Override
    public int onGetSwipeReactionType(ViewHolder holder, int position, int x, int y) {
        // 在这里判断是否点击了编辑按钮
        int reaction;
        // Touches on the edit icon must not swipe so that the same touch can start a drag;
        // elsewhere only a left swipe is allowed, to uncover the delete button.
        if (this.isEditIconHit(holder, position, x, y)) {
            reaction = SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
        } else {
            reaction = SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
        }
        return reaction;
    }

    @Override
    public SwipeResultAction onSwipeItem(ViewHolder holder, int position, int result) {
        // result为滑动操作执行后的状态
        SwipeResultAction action;
        // RESULT_CANCELED gets a SwipeResultActionDefault. Any other result gets a ContactSwipeResultAction tied to
        // the position.
        if (result == SwipeableItemConstants.RESULT_CANCELED) {
            action = new SwipeResultActionDefault();
        } else {
            action = new ContactSwipeResultAction(this, position);
        }
        return action;
    }

    @Override
    public void onSetSwipeBackground(AlarmContactListAdapter.ViewHolder holder, int position, int offset) {
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // 调整联系人顺序
        SecurityContact contact = contacts.remove(fromPosition);
        contacts.add(toPosition, contact);
        notifyItemMoved(fromPosition, toPosition);
        listener.onContactsReordered();
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // Any drop position is accepted.
        return true;
    }

    /**
     * Holds the adapter and position. onPerformAction does nothing, and the other two only call super.
     */
    static class ContactSwipeResultAction extends SwipeResultActionRemoveItem {

        private AlarmContactListAdapter adapter;
        private int position;

        public ContactSwipeResultAction(AlarmContactListAdapter adapter, int pos) {
            this.adapter = adapter;
            this.position = pos;
        }

        @Override
        protected void onPerformAction() {
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
        }
    }

    /**
     * Converts the touch point into the container's own coordinates by subtracting its left and
     * top plus its rounded translation, then tests it against the edit icon's bounds. Example:
     * with container left 16 and no translation, a touch at x 40 is tested at x 24.
     */
    public boolean isEditIconHit(ViewHolder holder, int position, int x, int y) {
        // 判断是否点击了编辑按钮
        boolean hit = false;

        View container = holder.container;
        ImageView ivEdit = holder.ivEditContact;

        // Adding 0.5 before the cast rounds positive translations to the nearest pixel, but the
        // cast truncates toward zero, so a translation of -100.4 becomes -99.
        int translationX = (int) (0.5f + ViewCompat.getTranslationX(container));

        int offsetX = container.getLeft() + translationX;
        int offsetY = container.getTop() + (int) (0.5f + ViewCompat.getTranslationY(container));

        // 判断编辑按钮的位置
        if (isPointInView(ivEdit, x - offsetX, y - offsetY)) {
            // 检查container的translationX是否为0
            hit = ViewCompat.getTranslationX(holder.container) == 0;
        }

        return hit;
    }

    /**
     * x and y must be in the coordinates of v's parent; the bounds are shifted by v's own rounded
     * translation and include their edges, so a point on the right or bottom edge counts as
     * inside.
     */
    public boolean isPointInView(View v, int x, int y) {
        boolean result = false;

        int translationX = (int) (0.5f + ViewCompat.getTranslationX(v));
        int translationY = (int) (0.5f + ViewCompat.getTranslationY(v));

        int left = v.getLeft() + translationX;
        int right = translationX + v.getRight();
        int top = v.getTop() + translationY;
        int bottom = translationY + v.getBottom();

        if (x >= left && x <= right && y >= top && y <= bottom) {
            result = true;
        }

        return result;
    }
}
