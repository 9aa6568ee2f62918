/*
 * Shows the current account's stored messages in a swipeable list under a fixed header row that
 * summarises share messages. initData gets the DAO, builds the list adapter and the header, clears
 * pending red points, fills the header summary and then loads the list. Every database query here
 * filters on the account key from PrefsManager. EventBus handlers keep the header and the list
 * current as pushes and type deletions arrive. The top-right popup opens message settings or
 * clears all messages, and MessageListAdapter callbacks delete rows or open details by their
 * position in messageList.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.AllHeaderViewAdapter;
import com.obvifen.smarthome_app.adapters.MessageListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.daobeans.MessageTempBean;
import com.obvifen.smarthome_app.db.DaoMessageBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.MsgPointEvent;
import com.obvifen.smarthome_app.events.MsgTypeDeleteEvent;
import com.obvifen.smarthome_app.events.YunBaMsgEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.dialog.OptionsDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.OnOptionSelectedListener;
import com.ralmelor.smarthome.uis.messages.MessageDetailActivity;
import app.net.HostPort;
import popup.AnchorPopup;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity implements View.OnClickListener, MessageListAdapter.MessageActionListener {

    @BindView(R.id.list_recycle)
    RecyclerView listRecycle;
    /**
     * Header badge with the unread share-message count; hidden when the count is zero.
     */
    private TextView messageCountView;
    /**
     * Header label showing the time and title of the newest share message, or the no-message text.
     */
    private TextView latestMessageView;
    private MessageListAdapter messageListAdapter;

    /**
     * Backing list shared with MessageListAdapter. Adapter callback positions index into it, so
     * every change to it must be paired with the matching notify call.
     */
    private List<MessageTempBean> messageList;
    /**
     * Built on the first tap of the top-right image and reused after that.
     */
    private AnchorPopup muPopupMenu;
    private DaoMessageBeanDao messageDao;
    /**
     * Running temporary id given to each MessageTempBean. It is reset to 0 when the list is
     * reloaded or cleared, and incremented for each pushed message.
     */
    private long idIndex = 0;
    /**
     * Clear-confirmation dialog, built on first use and then reused.
     */
    private OptionsDialog optionsDialog = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_message);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        setTopCenterText(getString(R.string.msg_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        messageDao = DatabaseManager.getInstance().getMessageBeanDao();
        // The list and the adapter must exist before buildComposedAdapter wraps the adapter, and
        // the adapter is given this same list instance.
        messageList = new ArrayList<>();
        messageListAdapter = new MessageListAdapter(this,messageList,this);
        // The header reuses the message item layout with the time hidden and an arrow shown; its
        // container click is handled by onClick in this class.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_msg_list_layout, null);
        messageCountView = (TextView) headView.findViewById(R.id.item_msg_count);
        headView.findViewById(R.id.item_msg_time).setVisibility(View.GONE);
        headView.findViewById(R.id.item_msg_arrow).setVisibility(View.VISIBLE);
        headView.findViewById(R.id.ll_container).setOnClickListener(this);
        latestMessageView = (TextView) headView.findViewById(R.id.item_msg_label);
        listRecycle.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) listRecycle.getItemAnimator()).setSupportsChangeAnimations(false);
        // The header views must already be looked up at this point, because refreshSummary writes
        // into them.
        listRecycle.setAdapter(buildComposedAdapter(listRecycle, headView));
        // 清除消息红点
        clearShowPoints();
        // 刷新状态统计
        refreshSummary();
        loadShareMessages();
    }

    /**
     * The header adapter is added first, so it sits above the message rows. The swipe manager
     * wraps messageListAdapter and is attached to the same RecyclerView.
     */
    private ComposedAdapter buildComposedAdapter(RecyclerView listRecycle, View headView) {
        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();
        ComposedAdapter composedAdapter = new ComposedAdapter();
        composedAdapter.addAdapter(new AllHeaderViewAdapter(headView));
        composedAdapter.addAdapter(swipeManager.createWrappedAdapter(messageListAdapter));
        swipeManager.attachRecyclerView(listRecycle);
        return composedAdapter;
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showPopupMenu();
                break;
            default:
                break;
        }
    }

    /**
     * The first call builds the popup: it hides the share and feature entries, relabels the info
     * and setting entries as message settings and clear, removes their icons, centres them, and
     * sizes the background and content to 103 by 82 dp under the top-right image. Later calls only
     * show it again.
     */
    private void showPopupMenu() {
        if (null == muPopupMenu) {
            muPopupMenu = new AnchorPopup(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_righttop_layout, null);
            ImageView bgView = (ImageView) view.findViewById(R.id.poup_bg);
            LinearLayoutCompat layout = (LinearLayoutCompat) view.findViewById(R.id.poup_layout);
            View shareItem = view.findViewById(R.id.dialog_share);
            shareItem.setVisibility(View.GONE);
            View featureItem = view.findViewById(R.id.dialog_feature);
            featureItem.setVisibility(View.GONE);
            TextView infoView = (TextView) view.findViewById(R.id.dialog_info);
            TextView settingView = (TextView) view.findViewById(R.id.dialog_setting);
            infoView.setCompoundDrawables(null,null,null,null);
            settingView.setCompoundDrawables(null,null,null,null);
            infoView.setText(R.string.msg_popup_setting);
            infoView.setGravity(Gravity.CENTER);
            settingView.setText(R.string.msg_popup_clear);
            settingView.setGravity(Gravity.CENTER);
            int height = ScreenUtils.dpToPx(82.0F);
            int width =  ScreenUtils.dpToPx(103.0F);
            ViewGroup.LayoutParams bgParam = bgView.getLayoutParams();
            bgParam.width = width;
            bgParam.height = height;
            bgView.setLayoutParams(bgParam);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layout.setLayoutParams(layoutParams);
            muPopupMenu.setContentView(view).setStyle(1).setAnchorView(getTopRightImage())
                    .setBackgroundColor(getResources().getColor(android.R.color.transparent))
                    .setOutsideTouchable(true).setFocusable(true).setDimEnabled(false)
                    .setOffset(0, 10).setBubbleColor(getResources().getColor(R.color.dialog_bg_color));
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSettings();
                }
            });
            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearDialog();
                }
            });
        }
        muPopupMenu.show();
    }

    /**
     * 消息设置
     */
    private void openSettings() {
        startActivity(new Intent(this,MessageSettingActivity.class));
        // Dismissing the popup here means it is not still open when the user returns from
        // settings.
        muPopupMenu.dismiss();
    }

    /**
     * 显示清空信息弹框
     */
    private void showClearDialog() {
        // The popup is closed first, so only the dialog stays on screen.
        if (muPopupMenu != null) {
            muPopupMenu.dismiss();
        }
        // Built once, with a single option at position 0; choosing it dismisses the dialog and
        // then clears the messages.
        if (null == optionsDialog) {
            ArrayList<HostPort> itemList = new ArrayList<>();
            itemList.add(new HostPort(getString(R.string.msg_dialog_clear), 0));
            optionsDialog = new OptionsDialog(this, itemList, null);
            optionsDialog.showTitle(false).setItemTextSize(14.0f)
                    .setItemTextColor(ContextCompat.getColor(this, R.color.device_black))
                    .setCancelTextSize(14.0f).setLayoutAnimation((LayoutAnimationController) null)
                    .setCancelText(getString(R.string.msg_dialog_cancel)).setCancelTextColor(ContextCompat.getColor(this, R.color.green_blue))
                    .setCanceledOnTouchOutside(true);
            optionsDialog.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(AdapterView<?> parent, View view, int position, HostPort item) {
                    switch (position)
                    {
                        case 0:
                            optionsDialog.dismiss();
                            clearMessages();
                            break;
                    }
                }
            });
        }

        // This check keeps show from being called on a dialog that is already open.
        if(!optionsDialog.isShowing())
        {
            optionsDialog.show();
        }
    }

    /**
     * 清除消息列表
     */
    private void clearMessages() {
        // Deletes every stored message of the current account, share messages included, because
        // the query filters only on the account. refreshSummary runs after the delete, so the
        // header reads the emptied table and hides the badge.
        idIndex = 0;
        messageList.clear();
        List<DaoMessageBean> oldList = messageDao.queryBuilder().where(DaoMessageBeanDao.Properties.AccountId.eq(PrefsManager.getInstance(this).getDbKey())
        ).list();
        if (oldList != null) {
            messageDao.deleteInTx(oldList);
        }
        messageListAdapter.notifyDataSetChanged();
        refreshSummary();
    }

    /**
     * 消息类型删除回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(MsgTypeDeleteEvent event) {
        // Only a deletion of the share type refreshes the header; an empty or different type is
        // ignored.
        String msgType = event.getMsgType();
        if (TextUtils.isEmpty(msgType)) {
            return;
        }
        if (!msgType.equals("share")) {
            return;
        }
        // 刷新状态统计
        refreshSummary();
    }

    /**
     * 接收到新的云巴推送回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(YunBaMsgEvent event) {
        // A null bean or an empty alias is ignored. A SHARE_ alias only refreshes the header. Any
        // other push is stored as read with no red point and inserted at the top. For example,
        // after three messages are loaded idIndex is 3, so the push gets temp id 3 and idIndex
        // becomes 4.
        DaoMessageBean messageBean = event.getMessageBean();
        if (messageBean != null) {
            String alias = messageBean.getAlias();
            if (TextUtils.isEmpty(alias)) {
                return;
            }
            if (alias.startsWith("SHARE_")) {
                // 刷新状态统计
                refreshSummary();
            } else {
                messageBean.setIsRead(true);
                messageBean.setShowPoint(false);
                messageDao.update(messageBean);
                MessageTempBean messageTempBean = new MessageTempBean();
                messageTempBean.setMessageBean(messageBean);
                messageTempBean.setMsgTempId(idIndex++);
                messageTempBean.setSpined(false);
                messageList.add(0, messageTempBean);
                messageListAdapter.notifyItemInserted(0);

            }
        }
    }

    /**
     * 清除之前有小红点的消息
     */
    private void clearShowPoints() {
        // Clears the red-point flag on all flagged messages of the account in one batch update,
        // then posts MsgPointEvent with false. Nothing is posted when no messages are flagged.
        List<DaoMessageBean> showPointMessages = messageDao.queryBuilder().where(DaoMessageBeanDao.Properties.AccountId.eq(PrefsManager.getInstance(this).getDbKey()),
                DaoMessageBeanDao.Properties.ShowPoint.eq(true)
        ).list();
        if (CommonUtils.isNotEmpty(showPointMessages)) {
            for (DaoMessageBean messageBean : showPointMessages) {
                messageBean.setShowPoint(false);
            }
            messageDao.updateInTx(showPointMessages);
            MsgPointEvent dropPointEvent = new MsgPointEvent();
            dropPointEvent.setShowPoint(false);
            EventBus.getDefault().post(dropPointEvent);
        }
    }

    /**
     * Counts unread messages whose alias matches the share pattern: 5 shows "5", 150 shows "99+",
     * and 0 hides the badge. The newest matching message by GenerateTime supplies the summary
     * "HH:mm title", with its generate time parsed as a long.
     */
    private void refreshSummary() {
        long unreadCount = messageDao.queryBuilder().where(DaoMessageBeanDao.Properties.Alias.like("%SHARE_%"),
                DaoMessageBeanDao.Properties.AccountId.eq(PrefsManager.getInstance(this).getDbKey()),
                DaoMessageBeanDao.Properties.IsRead.eq(false)
        ).count();
        if (unreadCount <= 0) {
            messageCountView.setVisibility(View.GONE);
        } else {
            String countMsgStr = unreadCount > 99 ? "99+" : unreadCount + "";
            messageCountView.setText(countMsgStr);
            messageCountView.setVisibility(View.VISIBLE);
        }
        List<DaoMessageBean> latestMessages = messageDao.queryBuilder().where(DaoMessageBeanDao.Properties.Alias.like("%SHARE_%"),
                DaoMessageBeanDao.Properties.AccountId.eq(PrefsManager.getInstance(this).getDbKey())
        ).orderDesc(DaoMessageBeanDao.Properties.GenerateTime).list();
        String summary;
        if (CommonUtils.isNotEmpty(latestMessages)) {
            DaoMessageBean bean = latestMessages.get(0);
            summary = CommonUtils.formatTime(Long.parseLong(bean.getGenerateTime()), "HH:mm") + " " + bean.getTitle();
        }else {
            summary = getResources().getString(R.string.msg_no_message);
        }
        latestMessageView.setText(summary);
    }

    /**
     * 加载消息
     */
    private void loadShareMessages() {
        // Loads the account's messages newest first, leaving out the four SHARE_ aliases. Each one
        // is marked read and wrapped with consecutive temp ids 0, 1, 2 and so on, and the read
        // flags are then saved in one batch.
        List<DaoMessageBean> messageBeans = messageDao.queryBuilder().where(DaoMessageBeanDao.Properties.AccountId.eq(PrefsManager.getInstance(this).getDbKey()),
                DaoMessageBeanDao.Properties.Alias.notEq("SHARE_ADD"),
                DaoMessageBeanDao.Properties.Alias.notEq("SHARE_DELETE"),
                DaoMessageBeanDao.Properties.Alias.notEq("SHARE_ACCEPT"),
                DaoMessageBeanDao.Properties.Alias.notEq("SHARE_CANCEL")
        ).orderDesc(DaoMessageBeanDao.Properties.GenerateTime).list();
        messageList.clear();
        idIndex = 0;
        if (CommonUtils.isNotEmpty(messageBeans)) {
            for (DaoMessageBean messageBean : messageBeans) {
                messageBean.setIsRead(true);
                MessageTempBean messageTempBean = new MessageTempBean();
                messageTempBean.setMessageBean(messageBean);
                messageTempBean.setMsgTempId(idIndex);
                messageTempBean.setSpined(false);
                messageList.add(messageTempBean);
                idIndex++;
            }
            messageDao.updateInTx(messageBeans);
        }
        messageListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Posts MsgPointEvent with false on every teardown, whether or not clearShowPoints found
        // anything.
        MsgPointEvent event = new MsgPointEvent();
        event.setShowPoint(false);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDeleteClick(int pos) {
        // pos indexes messageList. The row is removed from the list and from the database before
        // notifyItemRemoved, so the adapter sees the new size.
        MessageTempBean removedBean = messageList.remove(pos);
        DaoMessageBean messageBean = removedBean.getMessageBean();
        messageDao.delete(messageBean);
        messageListAdapter.notifyItemRemoved(pos);
    }

    @Override
    public void onContainerClick(int pos) {
        // If isSpined is set, the flag is reset and the same bean is put back at pos, and the row
        // is redrawn. Otherwise MessageDetailActivity opens with the stored bean as the "msgBean"
        // extra.
        MessageTempBean  messageTempBean = messageList.get(pos);
        if (messageTempBean.isSpined()) {
            messageTempBean.setSpined(false);
            messageList.remove(pos);
            messageList.add(pos, messageTempBean);
            messageListAdapter.notifyItemChanged(pos);
        } else {
            DaoMessageBean messageBean = messageTempBean.getMessageBean();
            Intent intent = new Intent(this,MessageDetailActivity.class);
            intent.putExtra("msgBean",messageBean);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_container:
                // Hides the badge at once, then opens the message type list for "share".
                messageCountView.setVisibility(View.GONE);
                Intent intent = new Intent(this, MessageTypesActivity.class);
                intent.putExtra("msgType", "share");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
