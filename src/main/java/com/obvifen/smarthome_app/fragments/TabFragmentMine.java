/*
 * Shows the "mine" tab: a header with avatar, nickname and device count above a menu list read
 * from a raw JSON resource. initViews builds the items list and puts the header adapter and
 * MineListAdapter into one ComposedAdapter. It then reads the database for the unread-message flag
 * and the device total. Event bus events keep the screen current: reload events refresh the device
 * count, MsgPointEvent toggles the message icon, and ChangePersonalEvent reloads the avatar or
 * nickname. Tapping a menu row starts the activity named in its bean, and touching any header view
 * opens PersonalActivity.
 */
package com.obvifen.smarthome_app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.BindView;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.PersonalActivity;
import com.obvifen.smarthome_app.adapters.AllHeaderViewAdapter;
import com.obvifen.smarthome_app.adapters.MineListAdapter;
import com.obvifen.smarthome_app.daobeans.MineBean;
import com.obvifen.smarthome_app.daobeans.MineTempBean;
import com.obvifen.smarthome_app.db.DaoMessageBeanDao;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ChangePersonalEvent;
import com.obvifen.smarthome_app.events.MsgPointEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import com.obvifen.smarthome_app.utils.PrefsManager;
import app.util.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragmentMine extends BaseFragment implements View.OnTouchListener {

    private CircleImageView avatarView;
    private TextView nicknameView, deviceNumView;
    /**
     * Menu rows shared with listAdapter. Each wraps a MineBean with its index in the JSON list as
     * tempId, and rows are updated in place and then notified by position.
     */
    private List<MineTempBean> items = new ArrayList<MineTempBean>();
    private MineListAdapter listAdapter;
    private DaoRoomDeviceBeanDao deviceDao = null;
    private DaoMessageBeanDao messageDao;

    @BindView(R.id.recycler_view_mine)
    RecyclerView recyclerViewMine;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabfragment_mine, container, false);
    }

    @Override
    protected void initViews(View v) {
        // Registered here because the event handlers below use views that are set up in this
        // method.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Inflated with no parent; the view is handed to AllHeaderViewAdapter to be shown as the
        // list's header.
        View layout_header_mine = LayoutInflater.from(context).inflate(R.layout.layout_fragment_mine_top_header, null);
        avatarView = (CircleImageView) layout_header_mine.findViewById(R.id.circle_imaview);
        nicknameView = (TextView) layout_header_mine.findViewById(R.id.text_nickname);
        deviceNumView = (TextView) layout_header_mine.findViewById(R.id.device_num);

        // All three header views open the personal page through onTouch.
        avatarView.setOnTouchListener(this);
        nicknameView.setOnTouchListener(this);
        deviceNumView.setOnTouchListener(this);

        //init recyclerview
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds MineBean objects rather
        // than untyped maps.
        Type listType = new TypeToken<List<MineBean>>() {
        }.getType();
        String jsonlist = AppUtils.readRawResource(context, R.raw.fragment_mine_list);
        List<MineBean> listmine = gson.fromJson(jsonlist, listType);
        items.clear();
        // tempId records each row's index in the JSON array; for example, the third entry gets
        // tempId 2.
        int times = listmine.size();
        for (int i = 0; i < times; i++) {
            MineTempBean tempBean = new MineTempBean();
            MineBean mineBean = listmine.get(i);
            tempBean.setTempId(i);
            tempBean.setMineBean(mineBean);
            items.add(tempBean);
        }
        listAdapter = new MineListAdapter(context, items);

        recyclerViewMine.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerViewMine.getItemAnimator()).setSupportsChangeAnimations(false);

        // The header adapter is added first, so the menu rows come after the header's positions in
        // the composed list.
        final ComposedAdapter composedAdapter = new ComposedAdapter();
        composedAdapter.addAdapter(new AllHeaderViewAdapter(layout_header_mine));
        composedAdapter.addAdapter(listAdapter);
        recyclerViewMine.setAdapter(composedAdapter);

        recyclerViewMine.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerViewMine) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View childView) {
                if (childView != null) {
                    int composedPosition = viewHolder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to a position, so the tap is
                    // ignored.
                    if (composedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (viewHolder instanceof MineListAdapter.MineViewHolder) {
                        // Composed positions include the header, so the position is converted to
                        // an index in listAdapter before items is read. With a one-row header,
                        // composed position 3 maps to items index 2.
                        int listPosition = com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.unwrapPosition(composedAdapter, listAdapter, composedPosition);
                        if (listPosition < 0 || listPosition > items.size())
                            return;

                        MineTempBean mineTempBean = items.get(listPosition);
                        openMineItem(mineTempBean, listPosition);
                    }
                }
            }
        });

        deviceDao = DatabaseManager.getInstance().getRoomDeviceBeanDao();
        messageDao = DatabaseManager.getInstance().getMessageBeanDao();

        // The unread check covers only messages for the current account key that are still flagged
        // ShowPoint; any match shows the dot.
        String key = PrefsManager.getInstance(context).getDbKey();
        long count = messageDao.queryBuilder()
                .where(DaoMessageBeanDao.Properties.AccountId.eq(key), DaoMessageBeanDao.Properties.ShowPoint.eq(true))
                .count();

        updateMessagePoint(count > 0);

        initAll();

        // An empty alias falls back to the default nickname string.
        nicknameView.setText(TextUtils.isEmpty(UserSession.getAlias())
                ? getString(R.string.my_personal_nickname) : UserSession.getAlias());
        Glide.with(this).load(UserSession.getAvatar()).placeholder(R.drawable.default_avatar).into(avatarView);
    }

    private void openMineItem(MineTempBean mineTempBean, int position) {
        MineBean mineBean = mineTempBean.getMineBean();
        String className = mineBean.getActivityClass();
        // Rows with no activity class, or whose class cannot be loaded, do nothing when tapped.
        if (!TextUtils.isEmpty(className)) {
            Class activityClass = null;
            try {
                activityClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
            }
            if (activityClass != null) {
                String textName = mineBean.getTextName();
                String textIcon = mineBean.getTextIcon();
                // Opening the message row clears its unread dot by switching to the plain icon
                // before the activity starts.
                if (textName.equals("mine_message") && !textIcon.equals("my_message")) {
                    mineBean.setTextIcon("my_message");
                    mineTempBean.setMineBean(mineBean);
                    items.remove(position);
                    items.add(position, mineTempBean);
                    listAdapter.notifyItemChanged(position);
                }
                Intent intent = new Intent(context, activityClass);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event) {
        // Only events flagged to refresh the count update the header; other reload events are
        // ignored here.
        if (event.isRefreshCount()) {
            initAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event) {
        initAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(MsgPointEvent event) {
        updateMessagePoint(event.isShowPoint());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalEvent(ChangePersonalEvent event) {
        if (event.isChangedAvatar())
            Glide.with(this).load(UserSession.getAvatar()).placeholder(R.drawable.default_avatar).into(avatarView);
        if (event.isChangedName())
            nicknameView.setText(TextUtils.isEmpty(UserSession.getAlias())
                    ? getString(R.string.my_personal_nickname) : UserSession.getAlias());
    }

    /**
     * Finds the mine_message row and sets its icon to the dotted or plain variant, stopping after
     * the first change. If the icon already matches, nothing changes. For example, showPoint false
     * with icon my_message_point switches the icon to my_message.
     */
    private void updateMessagePoint(boolean showPoint) {
        String changedIcon = showPoint ? "my_message_point" : "my_message";

        int size = items.size();
        for (int i = 0; i < size; i++) {
            MineTempBean mineTempBean = items.get(i);
            MineBean mineBean = mineTempBean.getMineBean();
            String textName = mineBean.getTextName();
            String textIcon = mineBean.getTextIcon();
            if (textName.equals("mine_message") && !textIcon.equals(changedIcon)) {
                mineBean.setTextIcon(changedIcon);
                mineTempBean.setMineBean(mineBean);
                items.remove(i);
                items.add(i, mineTempBean);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void initAll() {
        // Counts every stored device row, with no account filter, and formats the total into the
        // mine_device_num string.
        long deviceCount = deviceDao.count();
        String deviceCountText = context.getResources().getString(R.string.mine_device_num, String.valueOf(deviceCount));
        deviceNumView.setText(deviceCountText);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Navigation fires on ACTION_DOWN, and returning false leaves the gesture to the view's
        // normal handling.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Asks the ancestors not to intercept the rest of this touch sequence.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                Intent intent = new Intent(context, PersonalActivity.class);
                startActivity(intent);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return false;
    }
}
