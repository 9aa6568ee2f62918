/*
 * Shows and edits the security alarm settings: which watched devices trigger an alarm, the
 * effective time window, and the notification channels. The push, phone and SMS channels also show
 * the remaining call and SMS quota. On start, the activity fills a list header with device avatars
 * and loads the server config, which sets the switches, the quota labels and the time list. Each
 * later user change is posted back as a partial map through uploadConfig. Turning on phone or SMS
 * first checks for saved security contacts via checkContacts and handleContactResult. If none
 * exist, it finishes when the contact picker posts a SecurityContractEvent.
 */
package com.obvifen.smarthome_app.activities.security;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.activities.pays.PayCardsActivity;
import com.obvifen.smarthome_app.adapters.security_adapter.SecuritySettingAdapter;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.events.SecurityContractEvent;
import com.obvifen.smarthome_app.events.UpdateDefencedEventBean;
import com.obvifen.smarthome_app.model.SecurityConfigBean;
import com.obvifen.smarthome_app.model.SecurityContact;
import com.obvifen.smarthome_app.model.SecurityNoticeNumBean;
import com.obvifen.smarthome_app.model.SecurityTimeBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.DrawableUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import com.google.gson.reflect.TypeToken;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecuritySettingsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SecuritySettingAdapter.OnStatusChangeListener {
  /**
   * Request codes tell apart the sub-screens whose results onActivityResult handles; only
   * RESULT_OK replies are acted on.
   */
  private static final int REQUEST_ALARM_CONDITION = 2;

  @BindView(R.id.list)
  ListView list;
  /**
   * These three switches live in the inflated list header, not in the Butter Knife-bound layout,
   * so they are looked up by hand in initData.
   */
  SwitchButton notificationSwitch;
  SwitchButton phoneSwitch;
  SwitchButton messageSwitch;
  ImageView addTimeButton;
  SecurityConfigBean securityConfig;
  /**
   * Devices that trigger the alarm, first taken from the launching intent and then replaced by the
   * condition picker's result; an empty list blocks adding or enabling time windows.
   */
  ArrayList<DaoRoomDeviceBean> childDevices;
  private ImageView firstDeviceImage;
  private ImageView secondDeviceImage;
  private ImageView thirdDeviceImage;
  private TextView moreDevicesView;
  /**
   * Backs the adapter; the code only ever puts zero or one entry here, since every update clears
   * the list before adding.
   */
  private ArrayList<SecurityTimeBean> securityTimes = new ArrayList<>();
  SecuritySettingAdapter adapter = null;
  private static final int REQUEST_SECURITY_TIME = 3;
  private static final int REQUEST_PAY_CARDS = 4;
  private TextView callTimesView;
  private TextView smsTimesView;
  private ButtonPanelDialog payDialog = null;

  /**
   * Which channel a contact check was started for; pendingNotifyType keeps the last one so
   * onContractEvent knows which switch to turn back on, and -1 means no check has run.
   */
  private static final int TYPE_PHONE = 0;
  private static final int TYPE_MESSAGE = 1;
  /**
   * Last known server state of each channel, compared in onCheckedChanged so that setting a switch
   * from code to the value already stored does not upload again.
   */
  private boolean messageNotify = false;
  private boolean phoneNotify = false;
  private boolean systemNotify = false;
  private int pendingNotifyType = -1;

  @Override protected void initViews() {
    setContentLayout(R.layout.common_list_layout);
    applyStatusBarStyle(R.color.value_EDEDEE, this);
    setTopCenterText(getString(R.string.security_setting_title));
  }

  @Override protected void initData(Bundle savedInstanceState) {
    // Everything above the time rows is a header view, so list positions are offset by the header
    // count in onHandleItemClick.
    list.setDivider(null);
    View headerView = View.inflate(this, R.layout.security_setting_header_view, null);
    list.addHeaderView(headerView);
    View alarmCondition = headerView.findViewById(R.id.alarm_condition);
    firstDeviceImage = (ImageView) headerView.findViewById(R.id.device_first);
    secondDeviceImage = (ImageView) headerView.findViewById(R.id.device_second);
    thirdDeviceImage = (ImageView) headerView.findViewById(R.id.device_third);
    moreDevicesView = (TextView) headerView.findViewById(R.id.tv_more);
    notificationSwitch = (SwitchButton) headerView.findViewById(R.id.switch_notification);

    callTimesView = (TextView) headerView.findViewById(R.id.tv_call_times);
    phoneSwitch = (SwitchButton) headerView.findViewById(R.id.switch_phone);
    smsTimesView = (TextView) headerView.findViewById(R.id.tv_sms_times);
    messageSwitch = (SwitchButton) headerView.findViewById(R.id.switch_message);
    View securityContacts = headerView.findViewById(R.id.lly_security_contacts);
    addTimeButton = (ImageView) headerView.findViewById(R.id.add_security_time);
    notificationSwitch.setOnCheckedChangeListener(this);
    phoneSwitch.setOnCheckedChangeListener(this);
    messageSwitch.setOnCheckedChangeListener(this);
    securityContacts.setOnClickListener(this);
    alarmCondition.setOnClickListener(this);
    addTimeButton.setOnClickListener(this);
    adapter = new SecuritySettingAdapter(this, securityTimes, this);
    list.setAdapter(adapter);
    // Must run before showDeviceAvatars, which reads the list's size and needs a non-null value.
    childDevices = (ArrayList<DaoRoomDeviceBean>) getIntent().getSerializableExtra("childDeviceChildList");
    showDeviceAvatars(childDevices);
    loadSecurityConfig();
  }

  /**
   * Opens the editor for an existing time window, but only when at least one alarm device is
   * chosen.
   */
  @OnItemClick(R.id.list) public void onHandleItemClick(int position) {
    if(!CommonUtils.isNotEmpty(this.childDevices)) {
      showTipDialog(getString(R.string.security_setting_not_time));
    } else {
      // Removes the header rows from the adapter index: with one header, tapping position 1 gives
      // index 0, and tapping the header gives -1, which is ignored.
      position = position - list.getHeaderViewsCount();
      if(position < 0 || position >= securityTimes.size()) {
        return;
      }
      int requestCode = REQUEST_SECURITY_TIME;
      Intent intent = new Intent(this, SecurityTimerActivity.class);
      intent.putExtra("container", securityTimes.get(position));
      startActivityForResult(intent, requestCode);
    }
  }

  @Override public void onClick(View v) {
    switch(v.getId()) {
      case R.id.alarm_condition:
        Intent intent = new Intent(this, SelectAlarmConditionListActivity.class);
        startActivityForResult(intent, REQUEST_ALARM_CONDITION);
        break;
      case R.id.lly_security_contacts:
        Intent contactsIntent = new Intent(this, AlarmContactListActivity.class);
        // The same contactType value is sent by checkContacts and handleContactResult, so all
        // three refer to one contact group.
        contactsIntent.putExtra("contactType", "安防");
        startActivity(contactsIntent);
        break;
      case R.id.add_security_time:
        if(!CommonUtils.isNotEmpty(this.childDevices)) {
          showTipDialog(getString(R.string.security_setting_not_time));
        } else {
          Intent timeIntent = new Intent(this, SecurityTimerActivity.class);
          startActivityForResult(timeIntent, REQUEST_SECURITY_TIME);
        }
        break;
    }
  }

  @OnClick(R.id.base_top_left) public void onHandleClick(View view) {
    switch(view.getId()) {
      case R.id.base_top_left:this.finish();break;
    }
  }

  /**
   * Asks the server for the three channel flags and the time windows in one GET; the reply also
   * carries the call/SMS quota that refreshNoticeLimit reads.
   */
  public void loadSecurityConfig() {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("systemNotify", "true");
    params.put("phoneNotify", "true");
    params.put("messageNotify", "true");
    params.put("effectiveTimes", "true");
    HttpHelper.getInstance()
        .get(ApiUrls.SECURITY_CONFIG, params, new JsonCallback<SecurityConfigBean>(this,SecurityConfigBean.class, null) {

          @Override public void onSuccess(List<SecurityConfigBean> results) {
            // Only the first result is used; the flags come back as strings and count as on only
            // when equal to "true".
            securityConfig = results.get(0);
            // The cached flags are set before the switches so that the change listeners find no
            // difference and do not post the same values back.
            messageNotify = "true".equals(securityConfig.messageNotify);
            phoneNotify = "true".equals(securityConfig.phoneNotify);
            systemNotify = "true".equals(securityConfig.systemNotify);
            notificationSwitch.setChecked(systemNotify);
            phoneSwitch.setChecked(phoneNotify);
            messageSwitch.setChecked(messageNotify);

            refreshNoticeLimit();

            securityTimes.clear();
            if(CommonUtils.isNotEmpty(securityConfig.effectiveTimes)) {
              securityTimes.addAll(securityConfig.effectiveTimes);
            }
            adapter.notifyDataSetChanged();
            // The add button is shown only while there is no time window, which keeps the screen
            // to a single window.
            addTimeButton.setVisibility(CommonUtils.isNotEmpty(securityTimes) ? View.GONE : View.VISIBLE);
          }

          @Override public void onFailure(String msg, Call handle, Throwable e) {

          }
        });
  }

  /**
   * Picks the text and mark for each quota label in the same way for phone and SMS: free uses left
   * win; otherwise no paid uses opens the buy dialog, 1–10 paid uses are marked, and more than 10
   * are not. Example: free 0, charge 7 shows the charge text "7" with the mask icon and selected
   * state; charge 12 shows "12" unmarked. The dialog may be asked for twice, once per channel, but
   * showPayCardDialog skips the second while the first is showing.
   */
  private void refreshNoticeLimit() {
    SecurityNoticeNumBean numBean = securityConfig.noticeNumberLimit;
    if(numBean != null) {
      SecurityNoticeNumBean.PhoneNoticeBean phoneBean = numBean.getPhone();
      int freeCount = phoneBean.getFree();
      if(freeCount > 0) {
        updateNoticeCount(true, true, false, String.valueOf(freeCount));
      } else {
        int chargeCount = phoneBean.getCharge();
        if(chargeCount <= 0) {
          showPayCardDialog();
          updateNoticeCount(true, true, true, String.valueOf(freeCount));
        } else if(chargeCount > 10) {
          updateNoticeCount(true, false, false, String.valueOf(chargeCount));
        } else {
          updateNoticeCount(true, false, true, String.valueOf(chargeCount));
        }
      }

      SecurityNoticeNumBean.MessageNoticeBean messageBean = numBean.getMessage();
      int msgFreeCount = messageBean.getFree();
      if(msgFreeCount > 0) {
        updateNoticeCount(false, true, false, String.valueOf(msgFreeCount));
      } else {
        int msgChargeCount = messageBean.getCharge();
        if(msgChargeCount <= 0) {
          showPayCardDialog();
          updateNoticeCount(false, true, true, String.valueOf(msgFreeCount));
        } else if(msgChargeCount > 10) {
          updateNoticeCount(false, false, false, String.valueOf(msgChargeCount));
        } else {
          updateNoticeCount(false, false, true, String.valueOf(msgChargeCount));
        }
      }
    }

  }

  /**
   * isFree chooses the free or the charge format string, and remained adds the left mask icon and
   * the selected state that mark a low balance.
   */
  private void updateNoticeCount(boolean isPhone, boolean isFree, boolean remained, String count) {
    TextView timesView = isPhone ? callTimesView : smsTimesView;
    timesView.setCompoundDrawables(remained ? createMaskDrawable() : null, null, null, null);
    timesView.setSelected(remained);
    timesView.setText(getString(isFree ? R.string.free_try_times_s : R.string.charge_try_times_s, count));
  }

  private Drawable createMaskDrawable() {
    Drawable maskDrawable = ContextCompat.getDrawable(this, R.drawable.icon_mask_small);
    // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
    // variant, draws the drawable with the bounds it already has.
    maskDrawable.setBounds(0, 0,
        maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight());
    return maskDrawable;
  }

  private void showPayCardDialog() {
    if(payDialog == null || !payDialog.isShowing()) {
      // One-element array so the final flag can be written from the anonymous button listeners and
      // read by the dismiss listener.
      final boolean[] isBuy = new boolean[1];
      payDialog = new ButtonPanelDialog(SecuritySettingsActivity.this);
      payDialog.setCancelable(false);
      payDialog.setCanceledOnTouchOutside(false);
      payDialog.content(getString(R.string.balance_unenough_go_buy_pay_card))
          .btnNum(2)
          .btnText(new String[] { getString(R.string.change_lock_pwd_cancel), getString(R.string.go_buy) })
          .setButtonListeners(new DialogButtonListener[] { new DialogButtonListener() {
            @Override public void onClick() {
              isBuy[0] = false;
              payDialog.dismiss();
            }
          }, new DialogButtonListener() {
            @Override public void onClick() {
              isBuy[0] = true;
              payDialog.dismiss();
            }
          }});
      // Navigation waits for the dismiss callback, so the pay screen opens only after the dialog
      // is gone; its result makes onActivityResult reload the config and quota.
      payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialog) {
          if(isBuy[0]) {
            Intent payIntent = new Intent(SecuritySettingsActivity.this, PayCardsActivity.class);
            payIntent.putExtra("isFromGuideStart", true);
            startActivityForResult(payIntent, REQUEST_PAY_CARDS);
          }
        }
      });
      payDialog.show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(resultCode == Activity.RESULT_OK) {
      switch(requestCode) {
        case REQUEST_ALARM_CONDITION:
          childDevices = (ArrayList<DaoRoomDeviceBean>) data.getSerializableExtra("childDeviceChildList");
          showDeviceAvatars(childDevices);
          break;
        case REQUEST_SECURITY_TIME:
          // The editor returns the whole window; it replaces the list and the full list is
          // uploaded as JSON, so an empty result uploads an empty array.
          SecurityTimeBean container = (SecurityTimeBean) data.getSerializableExtra("container");
          securityTimes.clear();
          if(container != null) {
            securityTimes.add(container);
          }
          adapter.notifyDataSetChanged();
          HashMap<String, String> params = new HashMap<String, String>();
          params.put("effectiveTimes", new Gson().toJson(securityTimes));
          uploadConfig(params);
          addTimeButton.setVisibility(CommonUtils.isNotEmpty(securityTimes) ? View.GONE : View.VISIBLE);
          break;
        case REQUEST_PAY_CARDS:
          this.loadSecurityConfig();
          break;
      }
    }
  }

  /**
   * Finishes an enable request that found no contacts: once the contact picker reports a checked
   * contact, the channel from pendingNotifyType is switched on and saved. Any other pending value
   * stops it here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onContractEvent(SecurityContractEvent event) {
    if(event.isChecked()) {
      String key;
      switch(pendingNotifyType) {
        case TYPE_PHONE:
          key = "phoneNotify";
          phoneSwitch.setChecked(true);
          break;
        case TYPE_MESSAGE:
          key = "messageNotify";
          messageSwitch.setChecked(true);
          break;
        default:
          return;
      }

      HashMap<String, String> params = new HashMap<String, String>();
      params.put(key, "true");
      uploadConfig(params);
    }
  }

  /**
   * Shows up to three device icons in order and reveals the "more" label only when there are more
   * than three; every view is hidden first so that a shorter new list does not leave old icons
   * visible.
   */
  private void showDeviceAvatars(ArrayList<DaoRoomDeviceBean> devices) {
    this.firstDeviceImage.setVisibility(View.GONE);
    this.secondDeviceImage.setVisibility(View.GONE);
    this.thirdDeviceImage.setVisibility(View.GONE);
    this.moreDevicesView.setVisibility(View.GONE);
    if(devices.size() >= 1) {
      this.firstDeviceImage.setVisibility(View.VISIBLE);
      DaoRoomDeviceBean deviceBean = devices.get(0);
      if("oakfield".equals("oakfield")) {
        Glide.with(this).load(deviceBean.getContainerAvatar()).into(this.firstDeviceImage);
      } else {
        int overlayIconId = CommonUtils.getResourceId(this, "viewid_" + deviceBean.getViewId());
        if (overlayIconId != 0) {
          Glide.with(this).load(overlayIconId).into(this.firstDeviceImage);
        } else {
          Glide.with(this).load(deviceBean.getContainerAvatar()).into(this.firstDeviceImage);
        }
      }
    }
    if(devices.size() >= 2) {
      this.secondDeviceImage.setVisibility(View.VISIBLE);
      DaoRoomDeviceBean deviceBean = devices.get(1);
      if("oakfield".equals("oakfield")) {
        Glide.with(this).load(deviceBean.getContainerAvatar()).into(this.secondDeviceImage);
      } else {
        int overlayIconId = CommonUtils.getResourceId(this, "viewid_" + deviceBean.getViewId());
        if (overlayIconId != 0) {
          Glide.with(this).load(overlayIconId).into(this.secondDeviceImage);
        } else {
          Glide.with(this).load(deviceBean.getContainerAvatar()).into(this.secondDeviceImage);
        }
      }
    }
    if(devices.size() >= 3) {
      this.thirdDeviceImage.setVisibility(View.VISIBLE);
      DaoRoomDeviceBean deviceBean = devices.get(2);
      if("oakfield".equals("oakfield")) {
        Glide.with(this).load(deviceBean.getContainerAvatar()).into(this.thirdDeviceImage);
      } else {
        int overlayIconId = CommonUtils.getResourceId(this, "viewid_" + deviceBean.getViewId());
        if (overlayIconId != 0) {
          Glide.with(this).load(overlayIconId).into(this.thirdDeviceImage);
        } else {
          Glide.with(this).load(deviceBean.getContainerAvatar()).into(this.thirdDeviceImage);
        }
      }
      if(devices.size() > 3) {
        this.moreDevicesView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Posts only the keys in params, so each caller sends just the setting it changed; replies and
   * errors are ignored, and the switches are not reverted on failure.
   */
  public void uploadConfig(HashMap<String, String> params) {
    HttpHelper.getInstance().post(ApiUrls.SECURITY_CONFIG, params, new JsonCallback<String>(this, String.class, null, false) {
      @Override public void onSuccess(List<String> results) {

      }

      @Override public void onFailure(String msg, Call handle, Throwable e) {

      }
    });
  }

  /**
   * Keeps at least one channel on: turning off the last enabled channel flips it back and shows a
   * tip. Switching off phone or SMS saves at once. Switching either one on saves only after
   * checkContacts confirms that security contacts exist.
   */
  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    switch (compoundButton.getId()) {
      case R.id.switch_notification:
        if(!checked && !messageSwitch.isChecked() && !phoneSwitch.isChecked()) {
          notificationSwitch.setChecked(true);
          showTipDialog(getString(R.string.security_setting_one_way));
        } else {
          if (systemNotify != checked) {
            systemNotify = checked;
            HashMap<String, String> params = new HashMap<>();
            params.put("systemNotify", checked ? "true" : "false");
            uploadConfig(params);
          }
        }
        break;
      case R.id.switch_phone:
        if(!checked && !messageSwitch.isChecked() && !notificationSwitch.isChecked()) {
          phoneSwitch.setChecked(true);
          showTipDialog(getString(R.string.security_setting_one_way));
        } else {
          if (phoneNotify != checked) {
            if (checked) {
              checkContacts(TYPE_PHONE);
            } else {
              phoneNotify = false;
              HashMap<String, String> params = new HashMap<String, String>();
              params.put("phoneNotify", "false");
              uploadConfig(params);
            }
          }
        }
        break;
      case R.id.switch_message:
        if(!checked && !notificationSwitch.isChecked() && !phoneSwitch.isChecked()) {
          messageSwitch.setChecked(true);
          showTipDialog(getString(R.string.security_setting_one_way));
        } else {
          if (messageNotify != checked) {
            if (checked) {
              checkContacts(TYPE_MESSAGE);
            } else {
              messageNotify = false;
              HashMap<String, String> params = new HashMap<String, String>();
              params.put("messageNotify", "false");
              uploadConfig(params);
            }
          }
        }
        break;
    }
  }

  /**
   * Shows a toast-like tip slightly above the screen centre and closes it after 1200 ms if it is
   * still open.
   */
  private void showTipDialog(final String message) {
    final SecurityTipDialog dialog = new SecurityTipDialog(this, message);
    dialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75));
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if(dialog.isShowing()) {
          dialog.dismiss();
        }
      }
    }, 1200);
  }

  /**
   * Called by the adapter when a window's toggle changes, and by onDefenceUpdateDevice with a null
   * button. The change is saved when devices exist, when there is no button, or when the toggle is
   * now off. Turning a window on with no alarm devices is refused, and the toggle is unchecked
   * again.
   */
  @Override public void onStatusChanged(CompoundButton buttonView, SecurityTimeBean container) {
    if(CommonUtils.isNotEmpty(this.childDevices) || buttonView == null || !buttonView.isChecked()) {
      securityTimes.clear();
      if(container != null) {
        securityTimes.add(container);
      }
      adapter.notifyDataSetChanged();
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("effectiveTimes", new Gson().toJson(securityTimes));
      uploadConfig(params);
    } else {
      showTipDialog(getString(R.string.security_setting_not_time));
      buttonView.setChecked(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onDefenceUpdateDevice(UpdateDefencedEventBean event) {
    // When the reported list of defended devices is empty and a time window exists, the first
    // window gets the status string shown and is saved. A null button passes the device check in
    // onStatusChanged.
    if(!CommonUtils.isNotEmpty(event.defencedList) && CommonUtils.isNotEmpty(securityTimes)) {
      SecurityTimeBean container = securityTimes.get(0);
      container.statusCode = "禁用";
      adapter.notifyDataSetChanged();
      onStatusChanged(null, container);
    }
  }

  /**
   * Enabling a channel needs at least one security contact: an empty list and a failed request
   * both end up as hasContacts false.
   */
  private void checkContacts(final int type) {
    final Type typeOf = new TypeToken<List<SecurityContact>>() {
    }.getType();

    Map<String, String> params = new HashMap<>();
    params.put("contactType", "安防");
    HttpHelper.getInstance().get(ApiUrls.SECURITY_CONTACTS, params, new JsonCallback<SecurityContact>(this, SecurityContact.class, typeOf) {
      @Override
      public void onSuccess(List<SecurityContact> results) {
        if (CommonUtils.isNotEmpty(results)) {
          handleContactResult(type, true);
        } else {
          onFailure("", null, null);
        }
      }

      @Override
      public void onFailure(String msg, Call handle, Throwable e) {
        handleContactResult(type, false);
      }
    });
  }

  private void handleContactResult(int type, boolean hasContacts) {
    // Records the channel so onContractEvent can finish it later, and sets the cached flag before
    // the switch so onCheckedChanged sees no change and does not run the check again.
    this.pendingNotifyType = type;
    String key;
    switch (type) {
      case TYPE_PHONE:
        key = "phoneNotify";
        phoneNotify = hasContacts;
        phoneSwitch.setChecked(hasContacts);
        break;
      case TYPE_MESSAGE:
        key = "messageNotify";
        messageNotify = hasContacts;
        messageSwitch.setChecked(hasContacts);
        break;
      default:
        return;
    }

    if (hasContacts) {
      // 当有安全联系人时，打开通知设置
      HashMap<String, String> params = new HashMap<String, String>();
      params.put(key, "true");
      uploadConfig(params);
    } else {
      // With no contacts the switch has just been reverted; the dialog's button opens the contact
      // list in selectable mode, and choosing a contact there sends the event handled by
      // onContractEvent.
      final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
      dialog.content(getString(R.string.security_setting_no_contact))
          .btnNum(1)
          .btnText(new String[]{getString(R.string.my_room_knew)})
          .show();
      dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
        @Override
        public void onClick() {
          dialog.dismiss();

          Intent intent = new Intent(SecuritySettingsActivity.this, AlarmContactListActivity.class);
          intent.putExtra("contactType", "安防");
          intent.putExtra("contactCheckable", true);
          startActivity(intent);

        }
      }});
    }
  }

  /**
   * Plain tip popup with a title and message: its views are created in the constructor, laid out
   * in onCreateView, and styled and filled in setUiBeforShow.
   */
  static class SecurityTipDialog extends BaseDialog<SecurityTipDialog> {
    private LinearLayout contentLayout;
    private TextView messageView = null;
    private TextView titleView = null;
    private String message;
    private String title;

    public SecurityTipDialog(Context context, String message) {
      super(context, true);
      widthScale(0.78f);
      this.contentLayout = new LinearLayout(context);
      contentLayout.setOrientation(LinearLayout.VERTICAL);
      this.titleView = new TextView(context);
      this.messageView = new TextView(context);
      this.message = message;
      this.title = context.getString(R.string.dialog_tips);
    }

    @Override
    public View onCreateView() {
      // Left padding plus the title's right margin give the text an inset of 25 dp on both sides.
      contentLayout.setPadding(dp2px(25), 0, 0, 0);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      titleParams.setMargins(0, dp2px(20), dp2px(25), dp2px(20));
      LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      messageParams.setMargins(0, 0, 0, dp2px(25));
      contentLayout.addView(titleView, titleParams);
      contentLayout.addView(messageView, messageParams);
      return contentLayout;
    }

    @Override
    public void setUiBeforShow() {
      float radius = dp2px(3);
      int bgColor = Color.parseColor("#ffffff");
      contentLayout.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(bgColor, radius));
      messageView.setText(this.message);
      messageView.setTextSize(16);
      messageView.setTextColor(Color.parseColor("#666666"));
      titleView.setTextSize(20);
      titleView.setTextColor(Color.parseColor("#253536"));
      titleView.setText(this.title);
    }
  }
}
