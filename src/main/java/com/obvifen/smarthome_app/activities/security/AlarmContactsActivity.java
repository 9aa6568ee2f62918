/*
 * Collects a contact name and phone number, typed in or picked from the device address book, and
 * registers it as an alarm contact of the given type. The finish button is enabled only while both
 * fields are filled and the phone passes AccountValidator. Finishing calls checkPhone, which sends
 * a signed lookup of the number. A reply with a contactId goes straight to saveContact; otherwise
 * VerifyContactActivity opens with the same data. Both paths end with RESULT_OK and finish, which
 * the calling list treats as a cue to reload, and the "order" extra is passed through unchanged to
 * whichever request completes the add.
 */
package com.obvifen.smarthome_app.activities.security;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.daobeans.VerifyBean;
import com.obvifen.smarthome_app.model.SecurityContact;
import com.obvifen.smarthome_app.utils.AccountValidator;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.DrawableUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;
import okhttp3.Call;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmContactsActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {
    @BindView(R.id.tv_finish)
    RoundTextView tvFinish;
    @BindView(R.id.iv_add_contacts)
    ImageView ivAddContacts;


    @BindView(R.id.tv_security_contact_name)
    EditText tvSecurityContactName;
    @BindView(R.id.tv_security_contact_phone)
    EditText tvSecurityContactPhone;
    /**
     * The value "设备" turns on device mode, where deviceId is sent as containerId or forwarded as
     * an extra.
     */
    private String contactType;
    private String deviceId;
    private static final int REQUEST_PICK_CONTACT = 1;
    private static final int REQUEST_VERIFY_CONTACT = 2;
    /**
     * The order value given by the caller, sent as contactOrder or forwarded to verification.
     */
    private String order;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_add_security_contact_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.security_contact_add));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contactType=getIntent().getExtras().getString("contactType","安防");
        order=getIntent().getExtras().getString("order",order);
        deviceId=getIntent().getExtras().getString("deviceId","");
        // Edits to either field are reported to onTextChange through EditTextBinder.
        EditTextBinder.bind(this, tvSecurityContactName);
        EditTextBinder.bind(this, tvSecurityContactPhone);
        // The button starts disabled because both fields are empty.
        setFinishEnabled(false);
    }

    /**
     * Runs for edits to either field and rechecks both, so clearing one of them disables the
     * button again; the phone is validated with the "+86" argument.
     */
    @Override
    public void onTextChange(CharSequence s, Editable editable, EditText view) {
        setFinishEnabled(!TextUtils.isEmpty(tvSecurityContactName.getText().toString())&&
                !TextUtils.isEmpty(tvSecurityContactPhone.getText().toString())&&
                AccountValidator.isValidPhone(tvSecurityContactPhone.getText().toString(),"+86"));
    }

    /**
     * Toggles the finish button. When enabled it is clickable and green with white text; otherwise
     * grey text on white.
     */
    public void setFinishEnabled(boolean enabled) {
        tvFinish.setClickable(enabled);
        // The disabled state also draws a stroke of width 1, which drops to 0 when enabled.
        tvFinish.getDelegate().setBackgroundColor(getResources().getColor(enabled ? R.color.green_blue: R.color.white));
        tvFinish.setTextColor(getResources().getColor(!enabled ? R.color.value_737373: R.color.white));
        tvFinish.getDelegate().setStrokeWidth(enabled?0:1);
    }


    @OnClick({R.id.iv_add_contacts, R.id.tv_finish,R.id.base_top_left})
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.iv_add_contacts:
                // Opens the system contact picker; its result arrives with REQUEST_PICK_CONTACT.
                Intent pickIntent=new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_PICK_CONTACT);
                break;
            case R.id.tv_finish:
                // Clicks reach here only while the button is enabled, since setFinishEnabled
                // toggles its clickability.
                checkPhone(tvSecurityContactPhone.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the phone number with a fixed process value and a validate signature; the server reply
     * decides between saving directly and verifying first.
     */
    private void checkPhone(final String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("process","添加联系人");
        // The signature is the MD5 hex of the phone number followed by a fixed suffix; if hashing
        // throws, the method returns without sending any request or showing a message.
        String rawData=phone+"YOUR_VALIDATE_SALT";
        String sign="";
        try {
            sign=Md5Util.md5Hex(rawData);
        } catch (Exception e) {
            return;
        }
        params.put("validate", sign);

        HttpHelper.getInstance().get(ApiUrls.CHECK_CONTACT_PHONE, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {
                // An empty result does nothing, and only the first element is read.
                if (!result.isEmpty()) {
                    try {
                        String content = result.get(0);
                        JSONObject value = new JSONObject(content);
                        String contactId = value.optString("contactId");
                        // A missing or empty contactId means verification is required before the
                        // contact can be added.
                        if (TextUtils.isEmpty(contactId))
                            openVerifyContact();
                        else
                        {
                            // The same JSON is parsed again into a SecurityContact so that its
                            // contactId can be passed on.
                            SecurityContact contact = new Gson().fromJson(content, SecurityContact.class);
                            saveContact(contact);
                        }
                    } catch (JSONException e) {
                        // Parse errors reuse onFailure with a null message, which shows the
                        // generic network error text.
                        onFailure(null, null, e.fillInStackTrace());
                    }

                }
               }

            @Override
            public void onFailure(String msg, Call header, Throwable e) {
                String message = TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg;
                android.widget.Toast.makeText(AlarmContactsActivity.this, message, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers the contact under the id returned by checkPhone but with the alias typed here,
     * along with the type, the order and, in device mode, containerId.
     */
    private void saveContact(SecurityContact contact) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contactId", contact.contactId);
        params.put("contactAlias", tvSecurityContactName.getText().toString());
        params.put("contactType", contactType);
        if(contactType.equals("设备"))
            params.put("containerId", deviceId);
        params.put("contactOrder", order);
        HttpHelper.getInstance().post(ApiUrls.ADD_CONTACT, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {
                // RESULT_OK makes the list screen reload.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg, Call header, Throwable e) {
                String message = TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg;
                android.widget.Toast.makeText(AlarmContactsActivity.this, message, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Forwards the typed name and phone, the type, the order and, in device mode, deviceId; a
     * RESULT_OK from that screen finishes this one as well.
     */
    private void openVerifyContact() {
        Intent intent = new Intent(this, VerifyContactActivity.class);
        intent.putExtra("name", tvSecurityContactName.getText().toString());
        intent.putExtra("dataString", tvSecurityContactPhone.getText().toString());
        intent.putExtra("contactType", contactType);
        if(contactType.equals("设备"))
            intent.putExtra("deviceId", deviceId);
        intent.putExtra("order", order);
        startActivityForResult(intent, REQUEST_VERIFY_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results from either request are ignored.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case REQUEST_PICK_CONTACT:
                    if (data != null) {
                        // The picked contact's URI is queried and the cursor is moved to its first
                        // row, which readPhoneContacts then reads.
                        Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                        cursor.moveToFirst();
                        ArrayList<VerifyBean> phoneContacts;
                        phoneContacts = readPhoneContacts(cursor);
                        // One number fills the fields directly, several numbers open
                        // SelectPhoneDialog, and none leaves the form as it was.
                        if (CommonUtils.isNotEmpty(phoneContacts)) {
                            if (phoneContacts.size() == 1) {
                                VerifyBean contact = phoneContacts.get(0);
                                if (!TextUtils.isEmpty(contact.getPhone()))
                                    tvSecurityContactPhone.setText(contact.getPhone().replace(" ", ""));
                                if (!TextUtils.isEmpty(contact.getAlias()))
                                    tvSecurityContactName.setText(contact.getAlias());
                                // The button state is rechecked after the fields are filled here,
                                // because onTextChange is not the only path that sets them.
                                setFinishEnabled(!TextUtils.isEmpty(tvSecurityContactName.getText().toString())&&
                                        !TextUtils.isEmpty(tvSecurityContactPhone.getText().toString())&&
                                        AccountValidator.isValidPhone(tvSecurityContactPhone.getText().toString()));

                            } else if (phoneContacts.size() > 1) {
                                AlarmContactsActivity.SelectPhoneDialog phoneDialog = new AlarmContactsActivity.SelectPhoneDialog(phoneContacts);
                                phoneDialog.show();
                            }
                        }
                    }
                    break;
                case REQUEST_VERIFY_CONTACT:
                    // Verification completed the add, so the result is passed on to the list
                    // screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Backs the ListView in SelectPhoneDialog; each row shows one number of the picked contact,
     * and checking its box selects that number.
     */
    class SelectedAdapter extends BaseAdapter


    {
        private ArrayList<VerifyBean> items = null;
        SelectPhoneDialog dialog = null;

        public SelectedAdapter(SelectPhoneDialog dialog, ArrayList<VerifyBean> data) {
            this.dialog = dialog;
            items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup parent) {
            // Rows are recycled, with the holder stored as the view's tag.
            AlarmContactsActivity.SelectedAdapter.ViewHolder holder;
            if (itemView == null) {
                itemView = View.inflate(AlarmContactsActivity.this, R.layout.item_select_phone_layout, null);
                holder = new AlarmContactsActivity.SelectedAdapter.ViewHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (AlarmContactsActivity.SelectedAdapter.ViewHolder) itemView.getTag();
            }
            // The listener is replaced on every bind so that it captures the row's current
            // position. Checking the box closes the dialog and copies that entry's number and name
            // into the form.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    dialog.dismiss();
                    VerifyBean contact = items.get(position);
                    if (!TextUtils.isEmpty(contact.getPhone()))
                        tvSecurityContactPhone.setText(contact.getPhone().replace(" ", ""));
                    if (!TextUtils.isEmpty(contact.getAlias()))
                        tvSecurityContactName.setText(contact.getAlias());
                    setFinishEnabled(!TextUtils.isEmpty(tvSecurityContactName.getText().toString())&&
                            !TextUtils.isEmpty(tvSecurityContactPhone.getText().toString())&&
                            AccountValidator.isValidPhone(tvSecurityContactPhone.getText().toString()));

                }
            });
            holder.tvPhoneNummber.setText(items.get(position).getPhone());

            return itemView;
        }

        /**
         * Its fields are bound by ButterKnife from the row view, and it is kept in that row's tag.
         */
        class ViewHolder {
            @BindView(R.id.checkbox)
            CheckBox checkbox;
            @BindView(R.id.tv_phone_nummber)
            TextView tvPhoneNummber;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
    /**
     * Reads HAS_PHONE_NUMBER and _ID from the cursor's current row, then lists every number of
     * that contact from the Phone table, one VerifyBean each with its display name and number.
     * Returns an empty list when the contact has no number or no phone rows.
     */
    private ArrayList<VerifyBean> readPhoneContacts(Cursor cursor) {
        String contactId = ""; //联系人id
        int phoneCount = cursor.getInt((cursor.getColumnIndex(
                ContactsContract.Contacts.HAS_PHONE_NUMBER)));
        ArrayList<VerifyBean> dataList = new ArrayList<>();
        // When the count is zero, the Phone table is not queried at all.
        if (phoneCount > 0) {
            contactId = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phonesCursor = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            if (phonesCursor.moveToFirst()) {
                while (!phonesCursor.isAfterLast()) {
                    VerifyBean entity = new VerifyBean();
                    int index = phonesCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER);
                    entity.setAlias(phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                    entity.setPhone(phonesCursor.getString(index));
                    dataList.add(entity);

                    phonesCursor.moveToNext();
                }
               if (!phonesCursor.isClosed()) {
                   phonesCursor.close();
               }
            }
         }
        return dataList;
    }

    /**
     * A dialog whose layout is built in code: a vertical container that holds a title and a
     * ListView of the candidate numbers.
     */
    class SelectPhoneDialog extends BaseDialog<AlarmContactsActivity.SelectPhoneDialog>

    {
        private TextView titleView;
        private ListView listView;
        private LinearLayout container;
        private ArrayList<VerifyBean> phones = null;

        public SelectPhoneDialog(ArrayList<VerifyBean> data) {
            super(AlarmContactsActivity.this, true);
            widthScale(0.78f);
            container = new LinearLayout(AlarmContactsActivity.this);
            container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);
            titleView = new TextView(AlarmContactsActivity.this);
            listView = new ListView(AlarmContactsActivity.this);
            phones = data;


        }

        /**
         * Adds the title and the list to the container made in the constructor and returns that
         * container as the dialog content.
         */
        @Override
        public View onCreateView() {
            //设置标题
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setPadding(dp2px(25), dp2px(25), dp2px(25), dp2px(10));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(titleParams);
            container.addView(titleView);

            listView.setPadding(dp2px(42), 0, dp2px(20), dp2px(35));
            listView.setDivider(null);
            listView.setVerticalScrollBarEnabled(false);
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(listParams);
            container.addView(listView);
            return container;
        }

        /**
         * Fills in the content before the dialog is shown: a white rounded background with a 3 dp
         * radius, the title text, and the adapter over the candidate numbers.
         */
        @Override
        public void setUiBeforShow() {
            float radius = dp2px(3);
            int backgroundColor = Color.parseColor("#ffffff");
            container.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(backgroundColor, radius));
            titleView.setText(getString(R.string.security_contact_select_phone));
            titleView.setTextColor(Color.parseColor("#4d4d4d"));
            titleView.setTextSize(20);

            // The adapter receives this dialog so that a selection can dismiss it.
            listView.setAdapter(new AlarmContactsActivity.SelectedAdapter(this, phones));

        }
    }
}
