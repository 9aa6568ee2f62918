/*
 * Shows a list of MessageTempBean rows whose content slides left a fixed 64dp to reveal a delete
 * control, using the advrecyclerview swipe adapter contract. Each bean's spined flag holds the
 * open or closed state: the swipe actions set or clear it and notify the row, and bindViewHolder
 * reads it back to place the content. Binding fills title, icon, date and a time-plus-description
 * label from the wrapped DaoMessageBean. Taps on the row container or delete control are mapped
 * back to this adapter's index and reported to MessageActionListener. Item ids come from
 * getMsgTempId, and the adapter declares them stable.
 */
package com.obvifen.smarthome_app.adapters;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.daobeans.MessageTempBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class MessageListAdapter
    extends RecyclerView.Adapter
    implements View.OnClickListener,
    SwipeableItemAdapter {

  private final Activity context;
  private final List<MessageTempBean> messages;
  private final MessageActionListener listener;
  /**
   * Pixel width of 64dp, used both as the left swipe limit and as the slide offset of an open row.
   */
  private final float spinDistance;

  /**
   * These overrides cast to MessageViewHodler, which newViewHolder always returns.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((MessageViewHodler) holder, position);
  }

  @Override
  public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int result) {
    onSwipeItem((MessageViewHodler) holder, position, result);
  }

  @Override
  public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
    return getSwipeReactionType((MessageViewHodler) holder, position, x, y);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return newViewHolder(parent, viewType);
  }

  @Override
  public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
    return createSwipeResultAction((MessageViewHodler) holder, position, result);
  }

  public MessageListAdapter(
      @NonNull Activity context,
      @NonNull List<MessageTempBean> messages,
      @NonNull MessageActionListener listener) {

    this.context = context;
    this.messages = messages;
    this.listener = listener;

    // Stable ids come from getMsgTempId, so each row's temp id must be unique within messages.
    setHasStableIds(true);
    spinDistance = ScreenUtils.dpToPx(64.0f);
  }

  public MessageViewHodler newViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    final View view = inflater.inflate(R.layout.item_msg_list_layout, parent, false);
    return new MessageViewHodler(view);
  }

  public void bindViewHolder(MessageViewHodler holder, int position) {

    // Swipe limits are fixed pixel amounts, not fractions of the row width: left up to
    // -spinDistance, right not at all, so a row only opens leftwards.
    holder.setProportionalSwipeAmountModeEnabled(false);
    holder.setMaxLeftSwipeAmount(-spinDistance);
    holder.setMaxRightSwipeAmount(0.0f);

    MessageTempBean tempBean = messages.get(position);
    DaoMessageBean item = tempBean.getMessageBean();

    if (item != null) {
      holder.itemMsgTitle.setText(item.getTitle());

      String icon = item.getAvatar();
      // A non-zero result from getResourceId for "msg_" + avatar is loaded as a bundled drawable;
      // zero makes Glide load the avatar string itself, falling back to icon_msg_default on error.
      int iconRes = CommonUtils.getResourceId(context, "msg_" + icon);
      if (iconRes != 0) {
        Glide.with(context).load(iconRes).into(holder.itemMsgAvatar);
      } else {
        Glide.with(context).load(icon).error(R.drawable.icon_msg_default)
            .into(holder.itemMsgAvatar);
      }

      // getGenerateTime must parse as a long. The formatted text must contain a comma, or timeParts[1]
      // throws.
      String time = CommonUtils.formatDateSmart(Long.parseLong(item.getGenerateTime()));
      // The text before the comma is compared with today's date in MM/dd form; if formatDateSmart
      // gave "05/06,09:30" on 05/06, the time view would show the today string and the label would
      // start with "09:30 ".
      String[] timeParts = time.split(",");
      if (timeParts[0].equals(CommonUtils.formatTime(System.currentTimeMillis(), "MM/dd"))) {
        timeParts[0] = context.getString(R.string.today);
      }

      String description = item.getDesc();
      String label = timeParts[1] + " " + description;

      holder.itemMsgTime.setText(timeParts[0]);
      holder.itemMsgLabel.setText(label);
    } else {
      // A row with no message bean has its text cleared and the default icon loaded, so a recycled
      // holder shows nothing from its previous row.
      holder.itemMsgTitle.setText("");
      Glide.with(context).load(R.drawable.icon_msg_default).into(holder.itemMsgAvatar);
      holder.itemMsgTime.setText("");
      holder.itemMsgLabel.setText("");
    }

    // Restores the open or closed offset from isSpined.
    holder.setSwipeItemHorizontalSlideAmount(tempBean.isSpined() ? -spinDistance : 0);

    // The adapter itself handles both taps; onClick recovers the row from the clicked view, so no
    // per-row listener objects are created.
    holder.tvDelete.setOnClickListener(this);
    holder.llContainer.setOnClickListener(this);

  }

  /**
   * Returns the bean's temp id, the value setHasStableIds relies on.
   */
  @Override
  public long getItemId(int position) {

    return messages.get(position).getMsgTempId();
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  /**
   * REACTION_CAN_SWIPE_BOTH_H is returned only for touches inside getSwipeableContainerView(), the row container. Anything else gives REACTION_CAN_NOT_SWIPE_ANY.
   */
  public int getSwipeReactionType(MessageViewHodler holder, int position, int x, int y) {
    if (isTouchInside(holder.getSwipeableContainerView(), x, y)) {
      return SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
    } else {
      return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }
  }

  /**
   * Left empty: no swipe background is drawn for any result.
   */
  public void onSwipeItem(MessageViewHodler holder, int position, int result) {
  }

  public SwipeResultAction createSwipeResultAction(MessageViewHodler holder,
      int position, int result) {
    // RESULT_SWIPED_LEFT opens the row. Any other result closes it, unless the position is NO_POSITION,
    // which yields null.
    if (result == SwipeableItemConstants.RESULT_SWIPED_LEFT) {
      return new SwipeOpenAction(this, position);
    } else if (position != RecyclerView.NO_POSITION) {
      return new SwipeCloseAction(this, position);
    } else {
      return null;
    }
  }

  @Override
  public void onClick(View v) {

    // Walks from the clicked view to its RecyclerView and holder; taps with no parent list, no
    // holder or NO_POSITION (row not yet laid out) are ignored.
    RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
    if (rv != null) {
      final RecyclerView.ViewHolder holder = rv.findContainingViewHolder(v);
      if (holder != null) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
          // rv.getAdapter() may wrap this adapter, so the holder's position is unwrapped to an
          // index into messages before it reaches the listener.
          int adapterPosition = WrapperAdapterUtils.unwrapPosition(
              rv.getAdapter(),
              MessageListAdapter.this,
              position);

          if (v.getId() == R.id.ll_container) {
            listener.onContainerClick(adapterPosition);
          } else if (v.getId() == R.id.tv_delete) {
            listener.onDeleteClick(adapterPosition);
          }
        }
      }
    }

  }

  /**
   * The view's bounds are shifted by its current translation, cast to int after adding 0.5: with
   * left 0, right 720 and translationX -192, offsetX is (int)(-191.5) = -191, so x from -191 to
   * 529 counts as inside.
   */
  private boolean isTouchInside(View view, int x, int y) {
    int offsetX = (int) (ViewCompat.getTranslationX(view) + 0.5f);
    int offsetY = (int) (ViewCompat.getTranslationY(view) + 0.5f);

    int l = view.getLeft() + offsetX;
    int r = offsetX + view.getRight();

    int t = view.getTop() + offsetY;
    int b = offsetY + view.getBottom();
    return (x >= l && x <= r && y >= t && y <= b);
  }

  /**
   * Runs after a completed left swipe: marks the bean open if it is not already and notifies the
   * row so the next bind applies the -spinDistance offset; onCleanUp drops the adapter reference
   * once the action is finished.
   */
  private class SwipeOpenAction extends SwipeResultActionMoveToSwipedDirection {
    private MessageListAdapter adapter;
    private final int position;

    SwipeOpenAction(MessageListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    protected void onPerformAction() {
      super.onPerformAction();

      MessageTempBean tempBean = messages.get(position);
      if (!tempBean.isSpined()) {

        tempBean.setSpined(true);

        // Removing and re-adding the same bean at the same index leaves the order unchanged.
        messages.remove(position);
        messages.add(position, tempBean);

        adapter.notifyItemChanged(position);
      }
    }

    @Override
    protected void onCleanUp() {
      super.onCleanUp();
      adapter = null;
    }
  }

  /**
   * Mirror of SwipeOpenAction for any other swipe result: clears spined on an open row and
   * notifies it so the next bind slides it back to 0.
   */
  private class SwipeCloseAction extends SwipeResultActionDefault {
    private MessageListAdapter adapter;
    private final int position;

    SwipeCloseAction(MessageListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    protected void onPerformAction() {
      super.onPerformAction();

      MessageTempBean tempBean = messages.get(position);
      if (tempBean.isSpined()) {

        tempBean.setSpined(false);

        // Same remove-and-reinsert step as the open action; the list order does not change.
        messages.remove(position);
        messages.add(position, tempBean);

        adapter.notifyItemChanged(position);
      }
    }

    @Override
    protected void onCleanUp() {
      super.onCleanUp();
      adapter = null;
    }
  }

  /**
   * Positions passed here are already unwrapped indices into messages.
   */
  public interface MessageActionListener {

    void onDeleteClick(int position);

    void onContainerClick(int position);
  }

  /**
   * Fields are bound by ButterKnife. getSwipeableContainerView() returns the container tested in isTouchInside.
   */
  public static class MessageViewHodler
      extends AbstractSwipeableItemViewHolder {

    @BindView(R.id.item_msg_avatar)
    ImageView itemMsgAvatar;
    @BindView(R.id.item_msg_title)
    TextView itemMsgTitle;
    @BindView(R.id.item_msg_label)
    TextView itemMsgLabel;
    @BindView(R.id.item_msg_time)
    TextView itemMsgTime;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    MessageViewHodler(View view) {

      super(view);

      ButterKnife.bind(this, view);
    }

    @Override
    public View getSwipeableContainerView() {
      return llContainer;
    }

  }
}
