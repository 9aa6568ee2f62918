/*
 * Lets the signed-in user edit their nickname and avatar, and opens the phone and email binding
 * screens. initData fills the views from UserSession. onTextChange and the crop result keep
 * hasChanges and the save label colour in step. Save either sends the nickname alone through
 * saveProfile, or first runs an AvatarUploadTask for the cropped image and then sends its uploaded
 * URL together with the nickname. On success, saveProfile writes the server's values to the stored
 * login bean, UserSession and the database, posts a ChangePersonalEvent and closes the page. The
 * avatar path runs pick photo, then crop, then save, driven by the request codes in
 * onActivityResult.
 */
package com.obvifen.smarthome_app.activities;

import static com.obvifen.smarthome_app.ApiUrls.USER_UPDATE_URL;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import avatarupload.AvatarUploadParams;
import avatarupload.AvatarUploadTask;
import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import com.bumptech.glide.Glide;
import app.ui.animation.IntentHelper;
import app.photo.model.Photo;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.personal.BindAccountActivity;
import com.obvifen.smarthome_app.activities.personal.BindInfoActivity;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.db.DaoLoginBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ChangePersonalEvent;
import com.obvifen.smarthome_app.photoselector.crop.ClipImageActivity;
import com.obvifen.smarthome_app.photoselector.ui.PhotoSelectorActivity;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.InputLengthFilter;
import com.obvifen.smarthome_app.utils.JsonCallback;
import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {

    /**
     * Request codes given to the photo selector, the crop screen and the binding screens, and
     * matched in onActivityResult, so each value must stay distinct.
     */
    private final static int REQUEST_OTHER = 1;
    private final static int REQUEST_PICK_PHOTO = 2;
    private final static int REQUEST_CROP_IMAGE = 3;
    private final static int REQUEST_BIND_ACCOUNT = 4;

    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.lly_all)
    View llyAll;
    @BindView(R.id.lly_avatar)
    LinearLayout llyAvatar;
    @BindView(R.id.my_avatar)
    CircleImageView myAvatar;
    @BindView(R.id.rly_phone)
    RelativeLayout rlyPhone;
    @BindView(R.id.rly_mail)
    RelativeLayout rlyMail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;//手机 解绑(文字+颜色) （数据）xxx**xxx
    @BindView(R.id.tv_mail)
    TextView tvMail;

    /**
     * True when the nickname differs from the session alias or a cropped avatar is waiting; Save
     * does nothing while it is false.
     */
    private boolean hasChanges = false;
    /**
     * Set in initData and used by saveProfile to write the updated login bean back to the
     * database.
     */
    private DaoLoginBeanDao loginBeanDao;
    /**
     * Local path of the last cropped image, empty until a crop returns; a non-empty value makes
     * Save upload the image before updating the profile.
     */
    private String cropImagePath = "";

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_personal_center);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.my_personal_title));
        setTopRightText(getString(R.string.my_personal_save));
        // The save label starts grey and turns green_blue only once hasChanges becomes true.
        setTopRightColor(R.color.save_gray);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows the session avatar, with the bundled my_avatar drawable as the placeholder while
        // it loads.
        Glide.with(this)
                .load(UserSession.getAvatar())
                .placeholder(R.drawable.my_avatar)
                .into(myAvatar);
        loginBeanDao = DatabaseManager.getInstance(this).getLoginBeanDao();
        final String nickName = UserSession.getAlias();
        etNickName.setText(nickName);
        // setSelection needs the text length, so it is skipped for a null alias; the cursor goes
        // to the end so the user can append to the current nickname.
        if (nickName != null) {
            etNickName.setSelection(nickName.length());
        }

        // The two numbers are read by InputLengthFilter, which limits what can be typed into the
        // nickname field.
        InputFilter[] filters = {new InputLengthFilter(8, 16)};
        etNickName.setFilters(filters);
        //监听昵称输入变化
        EditTextBinder.bind(this, etNickName);
        // Also called again when a binding screen returns RESULT_OK.
        refreshBindStatus();
    }

    /**
     * 刷新绑定状态
     */
    private void refreshBindStatus() {
        // A bound value is shown masked in green_blue, and an empty or null value shows the unbind
        // label in grey; the email block below follows the same rule.
        String phone = UserSession.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phone = CommonUtils.maskPhone(phone);
            tvPhone.setTextColor(getResources().getColor(R.color.green_blue));
            tvPhone.setText(phone);
        } else {
            tvPhone.setTextColor(getResources().getColor(R.color.value_c7c7c7));
            tvPhone.setText(getString(R.string.my_personal_unbind));
        }

        String email = UserSession.getEmail();
        if (!TextUtils.isEmpty(email)) {
            email = CommonUtils.maskEmail(email);
            tvMail.setTextColor(getResources().getColor(R.color.green_blue));
            tvMail.setText(email);
        } else {
            tvMail.setTextColor(getResources().getColor(R.color.value_c7c7c7));
            tvMail.setText(getString(R.string.my_personal_unbind));
        }
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right, R.id.lly_avatar, R.id.rly_phone, R.id.rly_mail})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left://返回
                finish();
                break;
            // Save acts only when hasChanges is set. With a cropped image it uploads first.
            // Otherwise it sends only the alias, and an empty nickname is sent as an empty string
            // (clearing "Tom" sends alias=""). If the nickname equals the session alias, no
            // request is made.
            case R.id.base_top_right://保存
                if (hasChanges) {
                    if (!TextUtils.isEmpty(cropImagePath)) {
                        saveWithAvatarUpload();
                    } else {
                        Map<String, String> params = new HashMap<>();
                        String nickName = etNickName.getText().toString();
                        if (TextUtils.isEmpty(nickName) || !nickName.equals(UserSession.getAlias())) {
                            params.put("alias", TextUtils.isEmpty(nickName) ? "" : nickName);
                            saveProfile(params);
                        }
                    }
                }
                break;
            case R.id.lly_avatar:
                // Opens the photo selector; its result returns as REQUEST_PICK_PHOTO and leads on
                // to cropping.
                IntentHelper.startPhotoSelectorWithNum(this, PhotoSelectorActivity.class,
                        true, 0, REQUEST_PICK_PHOTO);
                break;
            case R.id.rly_phone:
                //判断是否已经绑定了手机号
                Intent intentPhone = new Intent();
                // With no bound phone, the bind screen opens in new-bind mode; otherwise the info
                // screen opens. Both use REQUEST_BIND_ACCOUNT, so a RESULT_OK return refreshes the
                // labels.
                if (TextUtils.isEmpty(UserSession.getPhone())) {//未绑定手机号

                    intentPhone.setClass(this, BindAccountActivity.class);
                    intentPhone.putExtra("isBindMail", false);
                    intentPhone.putExtra("isNewBind", true);
                } else {//正常现实绑定的信息
                    intentPhone.setClass(this, BindInfoActivity.class);
                    intentPhone.putExtra("isBindMail", false);
                    intentPhone.putExtra("isNewBind", false);
                }
                startActivityForResult(intentPhone, REQUEST_BIND_ACCOUNT);
                break;
            case R.id.rly_mail:
                //判断是否已经绑定了邮箱
                Intent intentEmail = new Intent();
                // Same choice as the phone branch, but with isBindMail set to true.
                if (TextUtils.isEmpty(UserSession.getEmail())) {//未绑定邮箱
                    intentEmail.setClass(this, BindAccountActivity.class);
                    intentEmail.putExtra("isBindMail", true);
                    intentEmail.putExtra("isNewBind", true);
                } else {//正常显示绑定的信息
                    intentEmail.setClass(this, BindInfoActivity.class);
                    intentEmail.putExtra("isBindMail", true);
                    intentEmail.putExtra("isNewBind", false);
                }
                startActivityForResult(intentEmail, REQUEST_BIND_ACCOUNT);
                break;
            default:
                break;
        }
    }

    /**
     * 保存信息，实现头像上传
     */
    private void saveWithAvatarUpload() {
        // 图片上传
        AvatarUploadParams params = new AvatarUploadParams();
        // The task takes a list of paths, and only the single cropped image is put in it.
        List<String> paths = new ArrayList<>();
        paths.add(cropImagePath);
        params.setPaths(paths);

        AvatarUploadTask task = new AvatarUploadTask() {
            @Override
            public void onUpload(AvatarUploadParams params) {
                // Runs once the upload supplies a URL. The alias is added only when it is
                // non-empty and differs from the session, so a cleared nickname is not sent on
                // this path; the avatar URL is always sent.
                Map<String, String> map = new HashMap<>();
                String nickName = etNickName.getText().toString();
                if (!TextUtils.isEmpty(nickName)) {
                    if (!nickName.equals(UserSession.getAlias())) {
                        map.put("alias", nickName);
                    }
                }
                map.put("avatar", params.getUploadedUrl());
                saveProfile(map);
            }
        };
        task.execute(params);
    }

    /**
     * 更新用户信息
     *
     * @param params 修改的用户信息
     */
    private void saveProfile(final Map<String, String> params) {
        // Sends the changed fields as a PUT to USER_UPDATE_URL; the map holds only the keys the
        // caller set, alias and/or avatar.
        HttpHelper.getInstance().put(USER_UPDATE_URL, params,
                new JsonCallback<DaoLoginBean>(this, DaoLoginBean.class, null) {
                    @Override
                    public void onSuccess(final List<DaoLoginBean> results) {
                        // Nothing is updated and the page stays open unless a stored login bean
                        // exists and the server returned at least one result.
                        final DaoLoginBean loginBean = UserSession.getLoginBean();
                        if (loginBean != null && CommonUtils.isNotEmpty(results)) {
                            final DaoLoginBean serverBean = results.get(0);
                            String avatarUrl = serverBean.getAvatar();
                            ChangePersonalEvent event = new ChangePersonalEvent();
                            // The avatar is replaced only when the reply carries one, so a reply
                            // without an avatar keeps the current picture.
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                loginBean.setAvatar(avatarUrl);
                                UserSession.setAvatar(avatarUrl);
                                event.setChangedAvatar(true);
                            }
                            // The alias is always copied from the reply and changedName is always
                            // flagged, even when only the avatar was sent.
                            final String alias = serverBean.getAlias();
                            loginBean.setAlias(alias);
                            UserSession.setAlias(alias);
                            event.setChangedName(true);
                            // The stored bean, the session and the database row are all updated
                            // before the event is posted and the page closes.
                            loginBeanDao.update(loginBean);
                            EventBus.getDefault().post(event);
                            //修改完成，关闭页面
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String responseBody, Call requestHandle, Throwable error) {
                        // Shows the server body when there is one, otherwise the generic
                        // update-failed text; the page stays open so Save can be pressed again.
                        String errorMsg = TextUtils.isEmpty(responseBody) ?
                                getString(R.string.my_personal_update_fail) : responseBody;
                        Toast.makeText(PersonalActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 跳转裁切
     */
    private void cropAvatar(String originImagePath) {
        // The crop screen reports back under REQUEST_CROP_IMAGE with a crop_image extra.
        ClipImageActivity.start(this, originImagePath, REQUEST_CROP_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the first selected photo is cropped: a list of three photos uses only
            // photos.get(0). A missing or empty list does nothing.
            case REQUEST_PICK_PHOTO: {
                // 选择图片
                if (data != null && data.getExtras() != null) {
                    @SuppressWarnings("unchecked")
                    List<Photo> photos = (List<Photo>) data.getExtras().getSerializable("photos");
                    if (CommonUtils.isNotEmpty(photos)) {
                        Photo photo = photos.get(0);
                        cropAvatar(photo.getOriginalPath());
                    }
                }
                break;
            }
            case REQUEST_CROP_IMAGE: {
                // 图片裁切结果
                if (data != null) {
                    // Here hasChanges depends only on whether a crop path came back.
                    cropImagePath = data.getStringExtra("crop_image");
                    hasChanges = !TextUtils.isEmpty(cropImagePath);
                    setTopRightColor(hasChanges ? R.color.green_blue : R.color.save_gray);
                    if (hasChanges) {
                        // The local path is turned into a file URL so Glide can preview the
                        // cropped image before it is uploaded.
                        String avatarUrl = CommonUtils.toFileUrl(cropImagePath);
                        Glide.with(this)
                                .load(avatarUrl)
                                .placeholder(R.drawable.my_avatar)
                                .into(myAvatar);
                    }
                }
                break;
            }
            case REQUEST_BIND_ACCOUNT: {
                // 绑定手机或邮箱成功，刷新绑定状态
                if (RESULT_OK == resultCode) {
                    refreshBindStatus();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTextChange(CharSequence s, Editable editable, EditText editText) {
        // Recomputes hasChanges on each edit. With session alias "Tom": typing "Tim" counts as a
        // rename, clearing the field counts as a clear, and typing "Tom" again turns the flag off
        // unless a cropped image is pending.
        String name = editable.toString();
        boolean isRenamed = !TextUtils.isEmpty(name) && !name.equals(UserSession.getAlias());
        boolean isCleared = TextUtils.isEmpty(name) && !TextUtils.isEmpty(UserSession.getAlias());
        hasChanges = isRenamed || isCleared || !TextUtils.isEmpty(cropImagePath);
        setTopRightColor(hasChanges ? R.color.green_blue : R.color.save_gray);
    }
}
