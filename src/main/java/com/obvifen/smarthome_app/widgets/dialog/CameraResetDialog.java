/*
 * Shows a reset guide for a camera device. The caller passes a device bean with setDeviceBean,
 * onCreateView inflates the layout and binds the three views through ButterKnife, and
 * setUiBeforShow fills them just before display. The picture comes from a bundled drawable whose
 * name is built from the bean's guide picture, or from that picture address when no such drawable
 * exists. The confirm button only closes the dialog and reports nothing back to the caller.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.widget.base.BaseDialog;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.Locale;

public class CameraResetDialog extends BaseDialog<CameraResetDialog> {

    @BindView(R.id.tv_describle)
    TextView tvDescrible;

    @BindView(R.id.tag)
    ImageView tag;

    @BindView(R.id.scan_circle_text)
    RoundTextView scanCircleText;

    /**
     * Must be set before the dialog is shown, because setUiBeforShow reads its guide picture
     * without a null check.
     */
    private DaoJsonDeviceBean deviceBean;

    public CameraResetDialog(Context context) {
        super(context);
        widthScale(0.78f);
    }

    public void setDeviceBean(@android.support.annotation.NonNull DaoJsonDeviceBean bean) {
        this.deviceBean = bean;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_camera_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        //更新描述
        String describle = getContext().getResources().getString(R.string.category_descr_camera_reset);
        tvDescrible.setText(describle);

        //更新图片
        String pictureUrl = deviceBean.getGuidePicture();
        // For example, an asset name of Cam_A becomes cam_a_reset, which is the name looked up
        // among the app's resources.
        String imgName = CommonUtils.getAssetName(pictureUrl).toLowerCase(Locale.CHINA) + "_reset";
        int imgId = CommonUtils.getResourceId(getContext(), imgName);
        // A zero id is taken to mean that no matching resource was found, so the else branch loads
        // the guide picture address itself.
        if (imgId != 0) {
            //本地有对应的图片资源
            Glide
                    .with(getContext())
                    .load(Integer.valueOf(imgId))
                    .into(tag);
        } else {
            Glide
                    .with(getContext())
                    .load(pictureUrl)
                    .into(tag);
        }

        //确认按钮监听
        scanCircleText.setText(getContext().getResources().getString(R.string.category_descr_camera_ok));
        scanCircleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
