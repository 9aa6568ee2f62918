/*
 * Shows the alarm contacts of one contact type in a draggable, swipeable list, and lets the user
 * add, delete and reorder them. initData reads the intent extras, wires the RecyclerView and calls
 * loadContacts. loadContacts fills the shared contacts list that the adapter, the add button,
 * saveOrder and deleteContact all work on. Adding opens AlarmContactsActivity for a result and
 * reloads on RESULT_OK. Reordering is detected by comparing a comma-joined id fingerprint with
 * originalOrder, taken at load time; the top-right save button shows only while they differ, and
 * saving renumbers and uploads the order, then finishes.
 */
package com.obvifen.smarthome_app.activities.security;

import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.adapters.security_adapter.AlarmContactListAdapter;
import com.obvifen.smarthome_app.events.SecurityContractEvent;
import com.obvifen.smarthome_app.model.SecurityContact;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.TitleImageView;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import okhttp3.Call;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：报警联系人列表界面
 */
public class AlarmContactListActivity extends BaseActivity implements AlarmContactListAdapter.ContactActionListener {
    /**
     * Request code for AlarmContactsActivity; onActivityResult does not check it and reloads on
     * any RESULT_OK.
     */
    public static final int REQUEST_ADD_CONTACT = 0x02;
    @BindView(R.id.list_recycle)
    RecyclerView listRecycle;
    @BindView(R.id.tv_add_contact)
    TextView tvAddContact;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    /**
     * Inflated from viewStub on the first showEmptyView call; null until then.
     */
    private TitleImageView emptyView;

    /**
     * Read from the "contactCheckable" extra; when true, onStop posts whether any contacts remain.
     */
    private boolean contactCheckable;
    /**
     * Defaults to "安防"; the value "设备" switches the title, the request parameters and the add
     * intent to device mode, where deviceId is sent as well.
     */
    private String contactType;
    private String deviceId;

    private AlarmContactListAdapter adapter = null;
    private ArrayList<SecurityContact> contacts = new ArrayList<>();
    /**
     * True while the current list order differs from originalOrder; it gates both saveOrder and
     * the visibility of the save button.
     */
    boolean orderChanged =false;
    /**
     * Id fingerprint of the list as last loaded, in joinContactIds format; deleteContact removes
     * ids from it so a deletion alone does not count as reordering.
     */
    String originalOrder="";

    @Override
    protected void initViews() {
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setContentLayout(R.layout.activity_alarm_contact_layout);
        setTopRightText(getString(R.string.security_contact_save));
        setTopRightColor(R.color.green_blue);
        // The save button stays hidden until onContactsReordered sees a changed order.
        setTopRightVisible(false);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so the activity must be started with a non-null
        // extras bundle.
        contactCheckable=getIntent().getExtras().getBoolean("contactCheckable",false);
        contactType=getIntent().getExtras().getString("contactType","安防");
        deviceId=getIntent().getExtras().getString("deviceId","");
        setTopCenterText(contactType.equals("设备")?getString(R.string.security_contact_title_sos):getString(R.string.security_contact_title_security));
        // The guard manager intercepts vertical scrolling while swipe or drag animations are
        // running.
        RecyclerViewTouchActionGuardManager touchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        touchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchActionGuardManager.setEnabled(true);
        listRecycle.setLayoutManager(new LinearLayoutManager(this));
        adapter=new AlarmContactListAdapter(this,contacts,this);
        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();
        RecyclerViewDragDropManager dragDropManager=new RecyclerViewDragDropManager();
        // The cast requires material_shadow_z3 to be a nine-patch drawable.
        dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));
        // The contact adapter is wrapped first for drag-and-drop and then for swiping; the
        // RecyclerView receives the outer wrapper, while data changes are still notified on the
        // inner adapter.
        RecyclerView.Adapter wrappedListAdapter = swipeManager.createWrappedAdapter(dragDropManager.createWrappedAdapter(adapter));
        listRecycle.setAdapter(wrappedListAdapter);
        // All three managers attach to the same RecyclerView after its adapter is set.
        touchActionGuardManager.attachRecyclerView(listRecycle);
        swipeManager.attachRecyclerView(listRecycle);
        dragDropManager.attachRecyclerView(listRecycle);
        loadContacts();
    }

    /**
     * The first call inflates the stub and sets its title; later calls only make it visible again.
     */
    public void showEmptyView() {
        listRecycle.setVisibility(View.GONE);
        if (emptyView == null) {
            emptyView = (TitleImageView) ((ViewStub) viewStub.findViewById(R.id.view_stub)).inflate();
            emptyView.setTitle(getString(R.string.security_contact_none));
            emptyView.setSelected(true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    public void hideEmptyView() {
        listRecycle.setVisibility(View.VISIBLE);
        if (null != emptyView)
            emptyView.setVisibility(View.GONE);

    }

    /**
     * Handles the back button, the add button and the top-right save button.
     */
    @OnClick({R.id.tv_add_contact, R.id.base_top_left,R.id.base_top_right})
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.tv_add_contact:
                Intent intent = new Intent(this, AlarmContactsActivity.class);
                intent.putExtra("contactType",contactType);
                // The new contact's order is the last contact's contactOrder plus one, or 1 when
                // the list is empty; for example, a last contactOrder of "3" sends "4".
                // contactOrder must parse as an integer, or parseInt throws.
                intent.putExtra("order",String.valueOf(1+Integer.parseInt(CommonUtils.isNotEmpty(contacts)?contacts.get(contacts.size()-1).contactOrder:"0")));
                if(contactType.equals("设备"))
                    intent.putExtra("deviceId",deviceId);
                startActivityForResult(intent, REQUEST_ADD_CONTACT);
                break;
            case R.id.base_top_right:
                // Saving needs a non-empty list and an order that differs from the loaded one.
                if(CommonUtils.isNotEmpty(contacts)&&orderChanged)
                    saveOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Every contact is renumbered 1..n by its current list position before upload. For example,
     * three contacts dragged into the order B, A, C get 1, 2, 3 in that order. The whole list is
     * sent as JSON under "orderArray", and success closes the screen.
     */
    private void saveOrder() {
       int indx=0;
        for (SecurityContact securityContact:contacts) {
            indx++;
            securityContact.contactOrder=String.valueOf(indx);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderArray",new Gson().toJson(contacts));
        HttpHelper.getInstance().put(ApiUrls.UPDATE_CONTACT_ORDER, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {
                finish();
            }

            @Override
            public void onFailure(String msg, Call header, Throwable e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list, whichever request produced it.
        switch (resultCode){
            case RESULT_OK:
                loadContacts();
                break;
        }
    }

    /**
     * Fetches the contacts of contactType, adding containerId in device mode, and on success
     * replaces the list contents.
     */
    private void loadContacts() {

        // The anonymous TypeToken subclass captures the generic List<SecurityContact> type used to
        // parse the response.
        Type type = new TypeToken<List<SecurityContact>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("contactType", contactType);
        if(contactType.equals("设备"))
            params.put("containerId", deviceId);

        HttpHelper.getInstance().get(ApiUrls.CONTACT_LIST, params, new JsonCallback<SecurityContact>(this, SecurityContact.class, type) {
            @Override
            public void onSuccess(List<SecurityContact> result) {
                // An empty or null result shows the empty view but leaves contacts and the adapter
                // untouched.
                if (CommonUtils.isNotEmpty(result)) {
                    contacts.clear();
                    contacts.addAll(result);
                    adapter.setDraggable(true);
                    adapter.notifyDataSetChanged();
                    hideEmptyView();
                    // A fresh load becomes the new baseline for reorder detection.
                    orderChanged=false;
                    originalOrder=joinContactIds();
                    // The add button is hidden once there are three or more contacts.
                    if(contacts.size()>=3)
                        tvAddContact.setVisibility(contacts.size()>=3?View.GONE:View.VISIBLE);
                } else {
                    showEmptyView();
                }
                // The save button is hidden in both branches because the baseline was just reset.
                setTopRightVisible(false);
            }

            @Override
            public void onFailure(String msg, Call header, Throwable e) {

            }
        });
    }

    /**
     * Joins ids with a comma before and after each, used only as an order fingerprint compared
     * against originalOrder.
     */
    private String joinContactIds() {
        // The leading comma gives every id a comma on both sides; ids 7 and 9 yield ",7,9,", so
        // deleteContact can strip ",9," without matching part of a longer id such as 19.
        StringBuilder ids=new StringBuilder(",");
        for (SecurityContact securityContact:contacts) {
            ids.append(securityContact.contactId).append(',');
        }
        return ids.toString();
    }

    @Override
    public void onItemDelete(int position) {
        // The last remaining contact cannot be deleted; a one-button dialog explains this and no
        // request is sent.
        if(contacts.size()<=1){
            final ButtonPanelDialog dialog=new ButtonPanelDialog(this);
            dialog.title(getString(R.string.security_contact_fail_title))
                    .content(getString(R.string.security_contact_fail_content))
                    .btnNum(1)
                    .btnText(new String []{getString(R.string.my_room_knew)})
                    .show();
            dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }});
            return;
        }
        // position indexes contacts directly, so it must match the list that the adapter shows.
        deleteContact(contacts.get(position).contactId, position);
    }

    @Override
    public void onContactsReordered() {
        // Example: with a baseline of ",1,2,3," and a list now at ",2,1,3," the result is true;
        // dragging back to ",1,2,3," gives false and hides the save button again.
        orderChanged =!originalOrder.equals(joinContactIds());
        setTopRightVisible(orderChanged);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The event carries whether at least one contact remains.
        if(contactCheckable)
            EventBus.getDefault().post(new SecurityContractEvent(CommonUtils.isNotEmpty(contacts)));
    }

    /**
     * position is captured when the request starts and used on success, so the list must not
     * change in between.
     */
    private void deleteContact(String contactId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contactId", contactId);
        HttpHelper.getInstance().delete(ApiUrls.DELETE_CONTACT, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {
                // The removed id is also dropped from the baseline, then the order check reruns on
                // the shorter list. For example, with baseline ",1,2,3," and list ",2,1,3,",
                // deleting 3 compares ",1,2," with ",2,1," and the order still counts as changed.
                String removedId=contacts.remove(position).contactId;
                originalOrder=originalOrder.replace(","+removedId+",",",");
                onContactsReordered();
                if(CommonUtils.isNotEmpty(contacts)){
                    adapter.notifyItemRemoved(position);
                    hideEmptyView();
                }else
                    showEmptyView();

                // The add button reappears once fewer than three contacts remain.
                tvAddContact.setVisibility(CommonUtils.isNotEmpty(contacts)&&contacts.size()>=3?View.GONE:View.VISIBLE);

            }

            @Override
            public void onFailure(String msg, Call header, Throwable e) {

            }
        });
    }
}
