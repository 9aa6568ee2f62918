/*
 * Asks the user to choose SMS or phone call as the report method, shows the masked registered
 * phone number, and passes the choice to a ReportChoiceListener when confirmed. The initial radio
 * selection comes from the TASK_TYPE boolean argument. The Unbinder from ButterKnife.bind is kept
 * and releases the bound view fields in onDestroyView. onStart centers and sizes the window.
 */
package com.ralmelor.smarthome.dialogs.scenes;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.util.ScreenUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.utils.CommonUtils;

/**
 * 场景上报选择
 */
public class SceneReportDialog extends AppCompatDialogFragment {

    /**
     * Argument key for a boolean: true pre-selects SMS and false pre-selects call.
     */
    public static String ARG_TASK_TYPE = "TASK_TYPE";
    @BindView(R.id.actv_scene_report_num)
    AppCompatTextView actvSceneReportNum;
    @BindView(R.id.rb_scene_report_sms)
    RadioButton rbSceneReportSms;
    @BindView(R.id.rb_scene_report_call)
    RadioButton rbSceneReportCall;
    @BindView(R.id.rg_scene_report)
    RadioGroup rgSceneReport;
    /**
     * Set in onCreateView and used in onDestroyView; after that, the bound view fields are null.
     */
    Unbinder unbinder;
    private Dialog dialog;
    private ReportChoiceListener reportListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored for onStart, which always runs after this method.
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.dialog_scene_report, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // A missing TASK_TYPE entry defaults to true, so SMS is checked.
        boolean isMessage = arguments.getBoolean(ARG_TASK_TYPE, true);

        RadioButton defRb = isMessage ? rbSceneReportSms : rbSceneReportCall;
        defRb.setChecked(true);

        // The phone number from UserSession is masked before it is formatted into the
        // to_register_phone_num string.
        String phoneNum = CommonUtils.maskPhone(UserSession.getPhone());
        actvSceneReportNum.setText(getString(R.string.to_register_phone_num, phoneNum));
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        if (window != null) {
            // 初始化WindowManager.LayoutParams
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);// 居中
            window.setWindowAnimations(R.style.popup_ezviz_camera_down_up);// 进入-退出动画
            // Example: a 1080 by 1920 screen gives a width of (int)(1080 * 0.8) = 864 and a height
            // of (int)(1920 * 0.4) = 768.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8f);// 调整对话框宽度
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.4f);// 调整对话框高度
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and the OK listener; the views must not be used after this.
        unbinder.unbind();
    }

    public void setReportListener(ReportChoiceListener listener) {
        reportListener = listener;
    }

    @OnClick(R.id.actv_scene_report_ok)
    public void onViewClicked() {

        // Without a listener the choice is discarded and the dialog just closes.
        if (reportListener != null) {
            int checkedRadioBtnId = rgSceneReport.getCheckedRadioButtonId();
            // Reports true only when the call button is checked; SMS, or no checked button (-1),
            // gives false.
            reportListener.onReportTypeSelected(checkedRadioBtnId == R.id.rb_scene_report_call);//将用户的选择回调给监听者
        }
        dismiss();// 取消
    }

    public interface ReportChoiceListener {
        /**
         * call is true for a phone call and false for SMS.
         */
        void onReportTypeSelected(boolean call);
    }
}
