/*
 * Shows the person a container is about to be shared with and sends them the share invitation.
 * initData reads the container id and a VerifyBean from the intent extras, fills in the name and
 * avatar, and closes the screen if the extras or the bean are missing. Pressing the confirm button
 * posts the phone number to the share endpoint. Either reply shows a one-button tip dialog, and
 * dismissing it finishes the activity. The phone and container id fields are written in initData
 * and read by submitShare, so a share uses whatever initData stored.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import app.util.Logger;
import com.bumptech.glide.Glide;
import okhttp3.Call;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.VerifyBean;
import com.obvifen.smarthome_app.model.ShareModel;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSharePersonActivity extends BaseActivity {

	@BindView(R.id.circle_avsta_img)
	CircleImageView circleAvstaImg;	// 被分享者头像

	@BindView(R.id.shared_person_name)
	TextView sharedPersonName;	// 被分享者显示名字（用备注或者电话号码）

	/**
	 * Taken from the VerifyBean; it is the only entry in the invitation list that submitShare
	 * sends.
	 */
	private String phone; // 待验证的电话号码

	private String containerId; // 待分享的容器ID

	@Override
	protected void initViews() {
		setContentLayout(R.layout.activity_devices_share_person);
		applyStatusBarStyle(R.color.value_EDEDEE, this);
		setTopLeftImage(R.drawable.btn_return_circle);
		setTopCenterText(getString(R.string.verify_share_title));

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle args = getIntent().getExtras();
		if (args == null) {
			finish();
			return;
		}
		containerId = args.getString("containerId");
		VerifyBean verify = (VerifyBean) args.getSerializable("verifyBean");
		if (verify != null) {
			String alias = verify.getAlias();
			phone = verify.getPhone();
			// The alias is shown when it is present; with an empty or null alias the phone number
			// is shown instead.
			String name = TextUtils.isEmpty(alias) ? phone : alias;
			sharedPersonName.setText(name);
			String url = verify.getAvatar();
			// An empty or null avatar URL skips the network load. Otherwise Glide decodes the URL
			// as a bitmap and hands it to avatarTarget, which falls back to the same default image
			// on failure.
			if (TextUtils.isEmpty(url)) {
				// 加载本地默认头像
				circleAvstaImg.setImageResource(R.drawable.default_avatar);
			} else {
				// 下载网络头像
				Glide.with(this).load(url).asBitmap().into(avatarTarget);
			}
		} else
			finish();
	}

	@OnClick({ R.id.text_share_sure, R.id.base_top_left })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_share_sure: // 发送分享邀请
			submitShare();
			break;
		// Only the top-left back button is bound besides the confirm button, so this branch simply
		// closes the screen.
		default:
			finish();
			break;
		}
	}

	// 发送分享邀请
	private void submitShare() {
		// ShareModel serializes this single-number list into the jsonArray parameter, which is
		// posted together with the container id.
		final ArrayList<String> objects = new ArrayList<String>();
		objects.add(phone);
		Map<String, String> params = new HashMap<String, String>();
		params.put("containerId", containerId);
		Logger.debug("new ShareModel(objects).toGson() = " + new ShareModel(objects).toGson());
		params.put("jsonArray", new ShareModel(objects).toGson());
		HttpHelper.getInstance().post(ApiUrls.SHARE_CONTAINER, params, new JsonCallback<String>(DeviceSharePersonActivity.this, String.class, null, false) {
			@Override
			public void onSuccess(List<String> result) {
				ButtonPanelDialog dialog = new ButtonPanelDialog(DeviceSharePersonActivity.this);
				dialog.title(getString(R.string.dialog_tips)).isTitleShow(true).content(getString(R.string.verify_share_sent)).btnNum(1)
						.btnText(new String[] { getString(R.string.verify_share_ok) });
				dialog.show();
				// Closing the dialog in any way ends the activity.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}

			@Override
			public void onFailure(String error_msg, Call requestHandle, Throwable m) {
				// A failed request shows the same one-button dialog with a different message and
				// also finishes on dismiss, so the user leaves this screen whatever the outcome.
				ButtonPanelDialog dialog = new ButtonPanelDialog(DeviceSharePersonActivity.this);
				dialog.title(getString(R.string.dialog_tips)).isTitleShow(true).content(getString(R.string.verify_share_shared)).btnNum(1)
						.btnText(new String[] { getString(R.string.verify_share_ok) });
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}
		});
	}

	/**
	 * Created with the activity, so it already exists when initData passes it to Glide; it puts
	 * the loaded bitmap into the round avatar view.
	 */
	private SimpleTarget<Bitmap> avatarTarget = new SimpleTarget<Bitmap>() {
		@Override
		public void onResourceReady(Bitmap bitmap, GlideAnimation transition) {
			circleAvstaImg.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(Exception e, Drawable errorDrawable) {
			super.onLoadFailed(e, errorDrawable);
			circleAvstaImg.setImageResource(R.drawable.default_avatar);
		}

	};

}
