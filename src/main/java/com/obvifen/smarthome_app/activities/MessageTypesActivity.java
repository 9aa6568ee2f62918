/*
 * Lists the current account's share messages from the local greenDAO store, newest first, and
 * marks each one read with its point hidden as it loads. Live messages from YunBaMsgEvent are
 * added at the top, and the swipe-wrapped list lets the user delete rows or open a row in
 * MessageDetailActivity. The messages list, the adapter and the two flags are shared by the load,
 * event, click and lifecycle methods. onStop posts MsgTypeDeleteEvent once the top row has been
 * deleted or a message has arrived live, and onPreDestroy always posts a MsgPointEvent with the
 * point off.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.MessageTypeListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.daobeans.MessageTempBean;
import com.obvifen.smarthome_app.db.DaoMessageBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.MsgPointEvent;
import com.obvifen.smarthome_app.events.MsgTypeDeleteEvent;
import com.obvifen.smarthome_app.events.YunBaMsgEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.uis.messages.MessageDetailActivity;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageTypesActivity extends BaseActivity implements MessageTypeListAdapter.MessageActionListener {

    @BindView(R.id.list_recycle)
    RecyclerView listRecycle;
    @BindView(R.id.ll_btom_type)
    LinearLayout llBtomType;
    @BindView(R.id.tv_btom_type)
    TextView tvBtomType;

    /**
     * Stays empty when the intent has no extras, so the switch below matches no case and the
     * default title and bottom text are kept.
     */
    private String msgType = "";
    private MessageTypeListAdapter adapter;
    private DaoMessageBeanDao messageDao;
    /**
     * Backing list shared with the adapter; index 0 is the newest message and the top row.
     */
    private List<MessageTempBean> messages;
    /**
     * Next temp id to hand out: loading gives ids 0..n-1 in list order, and live messages continue
     * from n.
     */
    private long nextTempId = 0;
    //是否删除了最前面一条消息
    private boolean removedTopItem = false;
    //是否有了新的点击过的消息
    private boolean hasNewMessage = false;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_message_types);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Defaults used when msgType matches no case, for example when no extras were passed.
        int bomType = R.string.app_name;
        int topTitle = R.string.msg_title;
        if (bundle != null) {
            // With extras present but no "msgType" key, the value falls back to "share", which
            // selects the share titles below.
            msgType = bundle.getString("msgType", "share");
        }
        switch (msgType) {
            case "share":
                bomType = R.string.msg_type_bottom;
                topTitle = R.string.msg_type_title_share;
                break;
        }
        setTopCenterText(getString(topTitle));
        tvBtomType.setText(bomType);
        messageDao = DatabaseManager.getInstance().getMessageBeanDao();
        messages = new ArrayList<>();
        // The adapter keeps this same list object, so every later change to messages must be
        // followed by a matching notify call.
        adapter = new MessageTypeListAdapter(this, messages, this);
        listRecycle.setLayoutManager(new LinearLayoutManager(this));
        //修复局部刷新节点，导致的图片闪烁的问题
        ((SimpleItemAnimator) listRecycle.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView is given the composed wrapper, not the plain adapter.
        listRecycle.setAdapter(composeAdapter(listRecycle, adapter));
        loadMessages();
    }

    private void loadMessages() {
        // In SQL LIKE, "_" matches any single character, so this matches any alias containing
        // SHARE plus one more character, while the live-event check needs the exact "SHARE_"
        // prefix.
        List<DaoMessageBean> daoMessageBeans = messageDao.queryBuilder()
                .where(DaoMessageBeanDao.Properties.Alias.like("%SHARE_%"),
                        DaoMessageBeanDao.Properties.AccountId.eq(PrefsManager.getInstance(this).getDbKey()))
                .orderDesc(DaoMessageBeanDao.Properties.GenerateTime)
                .list();
        messages.clear();
        // Resets ids so a reload numbers rows from 0 again.
        nextTempId = 0;
        if (CommonUtils.isNotEmpty(daoMessageBeans)) {
            for (DaoMessageBean messageBean : daoMessageBeans) {
                messageBean.setIsRead(true);
                messageBean.setShowPoint(false);
                MessageTempBean messageTempBean = new MessageTempBean();
                messageTempBean.setMessageBean(messageBean);
                messageTempBean.setMsgTempId(nextTempId);
                messageTempBean.setSpined(false);
                messages.add(messageTempBean);
                nextTempId++;
            }
            // Writes the read and point flags set in the loop back to the database in a single
            // transaction.
            messageDao.insertOrReplaceInTx(daoMessageBeans);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the swipe wrapper from adp before attaching the manager to the RecyclerView, then
     * puts the wrapper inside a ComposedAdapter that the caller sets on the list.
     */
    private ComposedAdapter composeAdapter(RecyclerView recyclerView, RecyclerView.Adapter adp) {
        // Setup wrapper adapter and attach to RecyclerView
        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();
        ComposedAdapter composedAdapter = new ComposedAdapter();
        composedAdapter.addAdapter(swipeManager.createWrappedAdapter(adp));
        swipeManager.attachRecyclerView(recyclerView);
        return composedAdapter;
    }

    @OnClick({R.id.tv_btom_type, R.id.base_top_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btom_type:
                startActivity(new Intent(this, MyShareActivity.class));
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread, so the list and adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(YunBaMsgEvent yunBaMsgEvent) {
        DaoMessageBean daoMessageBean = yunBaMsgEvent.getMessageBean();
        if (daoMessageBean != null) {
            String shareAlias = daoMessageBean.getAlias();
            if (!TextUtils.isEmpty(shareAlias) && shareAlias.startsWith("SHARE_")) {
                // Marks that the list changed, so onStop will post the delete event.
                hasNewMessage = true;
                daoMessageBean.setIsRead(true);
                daoMessageBean.setShowPoint(false);
                // Saves the read flag with update, unlike the bulk insertOrReplace used when
                // loading.
                messageDao.update(daoMessageBean);
                MessageTempBean messageTempBean = new MessageTempBean();
                messageTempBean.setMessageBean(daoMessageBean);
                messageTempBean.setMsgTempId(nextTempId++);
                messageTempBean.setSpined(false);
                // Inserted at index 0 to keep newest-first order; notifyItemInserted(0) must match
                // this position.
                messages.add(0, messageTempBean);
                adapter.notifyItemInserted(0);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flags are never cleared, so once either is set, every later stop posts the event
        // again.
        if (removedTopItem || hasNewMessage) {
            //分发需要删除提醒红点的事件
            MsgTypeDeleteEvent typeDeleteEvent = new MsgTypeDeleteEvent();
            typeDeleteEvent.setMsgType(msgType);
            EventBus.getDefault().post(typeDeleteEvent);
        }
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        MsgPointEvent msgPointEvent = new MsgPointEvent();
        msgPointEvent.setShowPoint(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(msgPointEvent);
    }

    @Override
    public void onDeleteClick(int i) {
        // Removes from the list first, then deletes the database row, then notifies the adapter at
        // the same index.
        DaoMessageBean delMsg = messages.remove(i).getMessageBean();
        messageDao.delete(delMsg);
        adapter.notifyItemRemoved(i);
        // Stays true once any deletion hit index 0, the newest message.
        removedTopItem = removedTopItem || i == 0;
    }

    @Override
    public void onContainerClick(int i) {
        MessageTempBean messageTempBean = messages.get(i);
        // A row with the spined flag set is only reset on tap; removing and re-adding the same
        // object at index i leaves the list order unchanged, and notifyItemChanged(i) rebinds that
        // row.
        if (messageTempBean.isSpined()) {
            messageTempBean.setSpined(false);
            messages.remove(i);
            messages.add(i, messageTempBean);
            adapter.notifyItemChanged(i);
        } else {
            DaoMessageBean messageBean = messageTempBean.getMessageBean();
            Intent intent = new Intent(this, MessageDetailActivity.class);
            // The stored bean itself is passed as the "msgBean" extra.
            intent.putExtra("msgBean", messageBean);
            startActivity(intent);
        }
    }
}
