/*
 * Lets the user share a device's container, either by QR code or by picking an account, and lists
 * earlier shares. initData reads the device from the intent extras and finishes at once if it is
 * absent. It then wires a RecyclerView to a HistoryShareAdapter with a header view and starts
 * loading the history. The adapter reports taps back through ShareActionListener: onQrClick opens
 * ShareQrDialog, which fetches QR text for the container and renders it, and onAccountClick hands
 * the device on to SearchShareAccountActivity. The pending QR request is kept so that onPreDestroy
 * can cancel it.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BaseDialog;
import okhttp3.Call;
import com.google.gson.reflect.TypeToken;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.HistoryShareAdapter;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.VerifyBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.DrawableUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.QrCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceToShareActivity extends BaseActivity implements HistoryShareAdapter.ShareActionListener{

	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;

	/**
	 * Set from the intent in initData; its container id and name feed the QR request, the dialog
	 * text and the account search screen.
	 */
	private DaoRoomDeviceBean device;
	/**
	 * The same list object is given to the adapter, so loadHistoryShares fills it in place and
	 * then only notifies the adapter.
	 */
	private List<VerifyBean> historyList;
	private String containerId; // 待分享的容器ID
	/**
	 * Pixel size of the generated QR bitmap. Both are 162dp converted for the screen density,
	 * slightly smaller than the 170dp frame the dialog draws around it.
	 */
	private int qrWidth, qrHeight;  // 二维码的显示大小
	private TextView recentLabel;

	@Override
	protected void initViews() {
		setContentLayout(R.layout.activity_device_to_share);
		applyStatusBarStyle(R.color.value_EDEDEE, this);
		setTopLeftImage(R.drawable.btn_return_circle);
		setTopCenterText(getResources().getString(R.string.share_device_title));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle args = getIntent().getExtras();
		device = args == null ? null : (DaoRoomDeviceBean) args.getSerializable("device");
		if (device == null){
			finish();
			return;
		}
		containerId = device.getContainerIdStr();
		qrWidth = ScreenUtils.dpToPx(162.0f);
		qrHeight = ScreenUtils.dpToPx(162.0f);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerview.setLayoutManager(manager);
		historyList = new ArrayList<>();
		HistoryShareAdapter adapter = new HistoryShareAdapter(this,containerId,historyList,this);
		recyclerview.setAdapter(adapter);
		View headView = LayoutInflater.from(this).inflate(R.layout.header_share_layout,recyclerview,false);
		recentLabel = (TextView) headView.findViewById(R.id.tv_recent);
		// Stays hidden until loadHistoryShares receives a non-empty list, so an empty history or a
		// failed request shows no heading.
		recentLabel.setVisibility(View.GONE);
		adapter.setHeaderView(headView);

		loadHistoryShares();
	}

	/*** 载入分享历史数据 */
	private void loadHistoryShares() {
		HttpHelper.getInstance().get(ApiUrls.SHARE_HISTORY, new HashMap<String,String>(), new JsonCallback<VerifyBean>(this,VerifyBean.class,
				new TypeToken<List<VerifyBean>>(){}.getType()) {
			@Override
			public void onSuccess(List<VerifyBean> list) {
				if(CommonUtils.isNotEmpty(list)){
					recentLabel.setVisibility(View.VISIBLE);
					// A non-empty reply is appended to the existing list, not swapped in for it.
					historyList.addAll(list);
					recyclerview.getAdapter().notifyDataSetChanged();
				}
			}

			// Errors are ignored, which leaves the list empty and the header label hidden.
			@Override
			public void onFailure(String error_msg, Call requestHandle, Throwable m) {
			}
		});
	}

	@Override
	protected void onPreDestroy() {
		// Only a call that was started and not yet cancelled gets cancelled. qrRequest holds just
		// the latest QR call, because each showing of the dialog replaces it.
		if(qrRequest != null && qrRequest.isExecuted() && !qrRequest.isCanceled()){
			qrRequest.cancel();
		}
		super.onPreDestroy();
	}

	/**
	 * Set by loadQrCode to the call returned by HttpHelper, so onPreDestroy can reach it.
	 */
	private Call qrRequest = null;
	private boolean initialized = true;

	private void loadQrCode(final ImageView view){
		// No request is started once the activity is finishing.
		if(!isFinishing()) {
			Map<String, String> params = new HashMap<>();
			params.put("containerId", containerId);
			// A fixed permission type is sent with the container id, so every QR request carries
			// the same permission value.
			params.put("permissionType", "读写");

			qrRequest = HttpHelper.getInstance().get(ApiUrls.SHARE_QR_CODE, params, new JsonCallback<String>(this, String.class, null, false) {
				@Override
				public void onSuccess(List<String> result) {
					// An empty or null reply falls back to the qr_code_fail image, and so does a
					// failed encoding. Otherwise the first string of the reply is encoded at
					// qrWidth by qrHeight pixels.
					if (!CommonUtils.isNotEmpty(result)) {
						view.setImageResource(R.drawable.qr_code_fail);
					} else {
						Bitmap bitmap = QrCodeUtil.createQrCode(result.get(0), qrWidth, qrHeight);
						if (null != bitmap) {
							view.setImageBitmap(bitmap);
						} else {
							view.setImageResource(R.drawable.qr_code_fail);
						}
					}
				}
				@Override
				public void onFailure(String error_msg, Call requestHandle, Throwable m) {
					// Skipped while finishing, so a late failure does not touch the view of a
					// closing screen.
					if (!isFinishing() && view != null)
						view.setImageResource(R.drawable.qr_code_fail);
				}
			});
		}
	}

	// 点击事件
	@OnClick({ R.id.base_top_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_top_left:
			finish();
			break;
		}
	}

	@Override
	public void onQrClick() {
		// A new dialog is built on every tap. Its prompt is the scan_qr_share text filled with the
		// container name, and showing it starts a fresh QR load.
		new ShareQrDialog(this,getResources().getString(R.string.scan_qr_share,device.getContainerName())).show();
	}

	@Override
	public void onAccountClick() {
		Intent intent = new Intent(this,SearchShareAccountActivity.class);
		// The whole device bean is passed under the key container for the account search screen.
		intent.putExtra("container",device);
		startActivity(intent);
	}

	/**
	 * QR sharing dialog. onCreateView() builds the layout and setUiBeforShow() styles the views and starts the QR load.
	 */
	class ShareQrDialog extends BaseDialog<ShareQrDialog> {
		private TextView titleText = null, cancelText = null;
		private LinearLayout rootLayout;
		private ImageView qrImage = null;
		private String cancelLabel;
		private String content;
		public ShareQrDialog(Context context,String content) {
			super(context, true);
			widthScale(0.78f);
			rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			// The text views are created here. onCreateView adds them to the layout and
			// setUiBeforShow styles them.
			cancelText = new TextView(context);
			titleText = new TextView(context);
			this.content = content;
			cancelLabel = context.getString(R.string.setting_dialog_cancel);
		}

		@Override
		public View onCreateView() {
			rootLayout.setPadding(0, ScreenUtils.dpToPx(35.0f), 0, 0);
			rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout.LayoutParams lp, lp_title,
					lp_divider_line, lp_cancel_btn;

			//初始化二维码图片控件
			qrImage = new ImageView(getContext());
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;


			lp_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp_title.setMargins(0, dp2px(18), 0, dp2px(10));
			lp_cancel_btn = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp_cancel_btn.setMargins(0, dp2px(15), 0, dp2px(15));

			android.widget.FrameLayout fl_imageview = new android.widget.FrameLayout(
					getContext());
			// The QR sits in a 170dp square frame with 0.5dp padding on each side. The padding
			// lets the qr_black_stroke background show as a border and leaves 169dp for the image
			// view.
			android.widget.FrameLayout.LayoutParams lp_qr_frame = new android.widget.FrameLayout.LayoutParams(
					ScreenUtils.dpToPx(170.0f), ScreenUtils.dpToPx(170.0f));
			fl_imageview.setPadding(ScreenUtils.dpToPx(0.5f),ScreenUtils.dpToPx(0.5f), ScreenUtils.dpToPx(0.5f), ScreenUtils.dpToPx(0.5f));
			fl_imageview.setBackgroundResource(R.drawable.qr_black_stroke);
			fl_imageview.addView(qrImage,lp);
			rootLayout.addView(fl_imageview,lp_qr_frame);
			// 提示文字
			rootLayout.addView(titleText, lp_title);

			lp_divider_line = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0.5f));
			lp_divider_line.setMargins(0, dp2px(15), 0, 0);
			View divider = new View(getContext());
			divider.setBackgroundColor(Color.parseColor("#e4e5e5"));
			rootLayout.addView(divider,lp_divider_line);

			cancelText.setGravity(Gravity.CENTER);
			rootLayout.addView(cancelText, lp_cancel_btn); // 取消


			return rootLayout;
		}

		@Override
		public void setUiBeforShow() {

			// The 3dp corner radius is converted to pixels before the white rounded background is
			// built.
			float corner = dp2px(3.0f);

			android.graphics.drawable.Drawable btnDrawable = DrawableUtils.getRoundRectDrawable(Color
					.parseColor("#ffffff"), corner);

			rootLayout.setBackgroundDrawable(btnDrawable);

			titleText.setText(content);
			titleText.setTextSize(14);
			titleText.setTextColor(Color.parseColor("#4a5c5c"));
			titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			cancelText.setTextSize(16);
			cancelText.setTextColor(Color.parseColor("#00c7b3"));
			cancelText.setText(cancelLabel);
			cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Cancel only dismisses the dialog; the activity stays open.
					dismiss();
				}
			});

			// The load starts only after the views exist, so the reply can be written straight
			// into qrImage.
			loadQrCode(qrImage);
		}



	}



}
