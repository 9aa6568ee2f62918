/*
 * Lets the user set or delete a lock password on a device by sending commands and reporting the
 * device's acknowledgements. Setting takes two steps: an intro dialog opens first, and when
 * onStateChanged sees metaData "01" while that dialog is showing, it swaps the dialog for
 * PasswordInputDialog and starts a 60-second timer. The OK button sends the TeaCipher-encrypted
 * password and sets setPending; deleting goes through a confirm dialog and sets deleting.
 * onYunbaAck checks each ack against these flags and shows SuccessToastDialog for one second. The
 * shared cmdArgs map is cleared before each command is built.
 */
package com.obvifen.smarthome_app.activities;
import app.util.Logger;

import com.flyco.dialog.widget.base.BaseDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.model.message.YunBarAckModel;
import com.obvifen.smarthome_app.utils.CharLimitFilter;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.DrawableUtils;
import com.obvifen.smarthome_app.utils.TeaCipher;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * - 用于修改设备的门锁密码的页面
 *
 */
public class ManageCodePasswordActivity extends BaseDaoDeviceActivity {

    /**
     * These ids and codes go unchanged to sendCommandWithArgs, and onYunbaAck compares the sensor
     * part of each ack against the two sensor ids to route it.
     */
    private static final String SET_PASSWORD_SENSOR = "0101015000";
    private static final String SET_PASSWORD_COMMAND = "1035" ;
    private static final String DELETE_PASSWORD_SENSOR = "0101015001";
    private static final String DELETE_PASSWORD_COMMAND ="1038" ;
    /**
     * Filled in onCreateContent, and PasswordInputDialog.onCreate reads widthPixels from it, so
     * the dialog must be created after onCreateContent has run.
     */
    protected DisplayMetrics displayMetrics;
    //记录命令的参数
    HashMap<String, String> cmdArgs = new HashMap<>();
    //计时一分钟 ,输入密码弹窗不用点取消
    private boolean timedOut = false;
    /**
     * True from the moment a delete command is sent until a matching "00" ack arrives, so one
     * delete shows one success toast.
     */
    private boolean deleting = false;
    /**
     * Runs 60000 ms after the input dialog opens, and from then on the OK button refuses to send.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * timeoutTask runs on that thread.
     */
    private final Handler timeoutHandler = new Handler();
    //是否正在设置密码
    private boolean setPending = false;
    /**
     * Null until the first tap on set password, then reused by later taps and checked by
     * onStateChanged.
     */
    ButtonPanelDialog  setPasswordDialog=null;


    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_manage_code_lock);
        applyStatusBarStyle(R.color.value_EDEDEE,this);
        setTopLeftImage(R.drawable.btn_return_circle);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
         displayMetrics = getResources().getDisplayMetrics();
    }

    /**
     * 设置密码的传感器 和 删除密码的传感器 监听
     * @param ack 设备回执
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaAck(YunBarAckModel ack) {
        // The text after "sensor:" is the sensor id; for example, a from value ending in
        // "sensor:0101015000" takes the set-password branch.
        switch (ack.from.split("sensor:")[1]) {
            case SET_PASSWORD_SENSOR:
                // A set counts as done on status "00" or "0500", but only while setPending is
                // true, and clearing the flag keeps a repeated ack from showing a second toast.
                if ((ack.body.statusCode.equals("00") || ack.body.statusCode.equals("0500"))
                        && setPending) {
                    showSuccessToast(getString(R.string.change_lock_pwd_success_set));
                    setPending = false;
                }
                break;
            case DELETE_PASSWORD_SENSOR:
                // A delete counts as done only on status "00" while a delete is pending.
                if (ack.body.statusCode.equals("00")
                        && deleting) {
                showSuccessToast(getString(R.string.change_lock_pwd_success_delete));
                deleting = false;
            }
            break;
            default:
        }
    }


    @Override
    protected void onStateChanged(StateBody state) {
        // The device reports "01" only while the intro dialog is open and moves the flow on to
        // password entry. In any other state the change is ignored.
        if (state.metaData.equals("01")) {
            if (setPasswordDialog!=null&&setPasswordDialog.isShowing()){
                setPasswordDialog.dismiss();
                showPasswordInput();
            }

        }
    }

    /**
     * ButterKnife routes these three view clicks here through the generated binding.
     */
    @OnClick({R.id.tv_set_password, R.id.tv_delete, R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_password:
                showSetPasswordDialog();
                break;
            case R.id.tv_delete:
                confirmDeletePassword();
                break;
            case R.id.base_top_left:
                finish();
                break;
            default:
        }
    }


    private void confirmDeletePassword() {
        // Declared final so the anonymous button listeners can dismiss it.
        final  ButtonPanelDialog dialog = new ButtonPanelDialog(ManageCodePasswordActivity.this);
        dialog.isTitleShow(true);
        dialog.title(getString(R.string.change_lock_pwd_delete))
                .content(getString(R.string.change_lock_pwd_content))
                .contentGravity(Gravity.CENTER)
                .btnText(new String[]{getString(R.string.change_lock_pwd_ok), getString(R.string.change_lock_pwd_cancel)})
                .setButtonListeners(new DialogButtonListener[]{
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                // The delete command is sent before the dialog closes, and the
                                // cancel button only closes it.
                                deletePassword();
                                dialog.dismiss();
                            }
                        },
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();

                            }
                        }
                });
        // Shown 75 dp above the vertical centre, as the other dialogs here are.
        dialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75));



    }

    /**
     * 删除门锁密码
     */
    private void deletePassword() {
        // Cleared first because the set path leaves passwd and type in the shared map, and those
        // must not go out with the delete.
        cmdArgs.clear();

        cmdArgs.put("user", "0000");
        sendCommandWithArgs(DELETE_PASSWORD_SENSOR, DELETE_PASSWORD_COMMAND, cmdArgs);
        // Marks the delete as pending, so onYunbaAck shows a toast for its ack.
        deleting=true;
    }

    /**
     * 输入设备密码
     */
    private void showPasswordInput() {
        final PasswordInputDialog dialog = new PasswordInputDialog(ManageCodePasswordActivity.this,R.style.myDialog);
        dialog.show();
        View decorView = dialog.getWindow().getDecorView();
        // Resets the flag and restarts the countdown. removeCallbacks drops any timer from an
        // earlier dialog, so an old countdown can't expire this one early.
        timedOut = false;
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, 60000);
        // Posting to the decor view delays the keyboard request until the dialog's views are
        // attached, so showSoftInput has a live field to target.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(dialog.getInputField(), InputMethodManager.SHOW_FORCED);
            }
        });

    }

    /**
     * Builds its views in the constructor, lays them out in onCreate and styles them in
     * onAttachedToWindow.
     */
    class PasswordInputDialog extends Dialog{
        LinearLayout root;
        private TextView title;
        private final EditWithDeleteText input;
        LinearLayout buttonRow;
        private TextView okButton;

        public PasswordInputDialog(Context context, int themeResId) {
            super(context, themeResId);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            input = new EditWithDeleteText(context);
            buttonRow = new LinearLayout(context);
            okButton = new TextView(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Title, input and a right-aligned row holding the OK button are stacked vertically in
            // root.
            root.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            title.setPadding(dpToPx(25), dpToPx(25), dpToPx(25), dpToPx(5));
            title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            title.setGravity(Gravity.LEFT);
            root.addView(title);
            input.setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dpToPx(25), dpToPx(10), dpToPx(25), dpToPx(4));
            root.addView(input, lp);

            //确认按钮的父布局
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            buttonRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            buttonRow.setPadding(dpToPx(20), dpToPx(20), dpToPx(10), dpToPx(10));
            root.addView(buttonRow);

            okButton.setPadding(dpToPx(15), dpToPx(8), dpToPx(15), dpToPx(8));
            LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            olp.gravity = Gravity.RIGHT;
            olp.setMargins(0,dpToPx(0), dpToPx(10), dpToPx(10));
            buttonRow.setGravity(Gravity.RIGHT);
            buttonRow.addView(okButton,olp);

            //dialog大小
            int width = (int) (displayMetrics.widthPixels * 0.78f);
            setContentView(root, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            float radius = dpToPx(3);
            int bgColor = Color.parseColor("#ffffff");
            root.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(bgColor, radius));
            // Hides the keyboard on every dismissal, including the timeout path and the send path.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CommonUtils.hideKeyboard(ManageCodePasswordActivity.this.getWindow().getDecorView());

                }
            });
        }

        /**
         * Exposed so showPasswordInput can aim the soft keyboard at this field.
         */
        public EditText getInputField() {
            return input;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            title.setTextSize(20);
            title.setText(getString(R.string.change_lock_pwd_set));
            title.setTextColor(Color.parseColor("#DE000000"));
            input.setTextSize(13);
            // This padding replaces the one set in onCreate, because onAttachedToWindow runs after
            // it.
            input.setPadding(dpToPx(20),dpToPx(14),dpToPx(20),dpToPx(14));
            input.setTextColor(Color.parseColor("#4a5c5c"));
            input.setBackgroundResource(R.drawable.edit_radius);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setHint(getString(R.string.change_lock_pwd_hint));
            input.setHintTextColor(Color.parseColor("#bbbbbb"));
            // CharLimitFilter gets the allowed character set and a limit of 16, and it is the only
            // filter on the field.
            CharLimitFilter filter = new CharLimitFilter(
                    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()_-+={}[]|\\;:'\"<>,.?/",
                    16);
            input.setFilters(new InputFilter[]{filter});


            //少于6位时确定按钮不可点击
            input.setDealString(new EditWithDeleteText.TextChangeListener() {
                @Override
                public void accept(String s) {
                    okButton.setTextColor(s.length()<6?getResources().getColor(R.color.save_gray): getResources().getColor(R.color.green_blue));
                    okButton.setEnabled(s.length()>=6);
                }
            });

            float radius = dpToPx(3);
            int pointColor = Color.parseColor("#ffffff");
            int borderColor = Color.parseColor("#E3E3E3");
            // Sets the starting enabled state from whatever text the field already holds.
            okButton.setEnabled(input.getText().toString().length()<6?false:true);
            Drawable buttonBackground = DrawableUtils.getButtonSelector(radius,pointColor,borderColor, -2);
            okButton.setBackgroundDrawable(buttonBackground);
            okButton.setTextColor(getResources().getColor(R.color.save_gray));
            okButton.setTextSize(15);
            okButton.setTypeface(Typeface.DEFAULT_BOLD);
            okButton.setText(getString(R.string.change_lock_pwd_ok));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the 60-second window has passed, the button shows a failure toast and
                    // closes the dialog without sending anything.
                    if (timedOut) {
                        Toast.makeText(ManageCodePasswordActivity.this, getString(R.string.change_lock_pwd_fail_set), Toast.LENGTH_SHORT).show();
                        dismiss();
                        return;
                    }
                    // The command carries the encrypted password, type "02" and user "0000", and
                    // the map is cleared first to drop any keys left by a delete.
                    cmdArgs.clear();
                    cmdArgs.put("passwd", TeaCipher.encrypt(input.getText().toString()));
                    cmdArgs.put("type", "02");
                    cmdArgs.put("user", "0000");
                    // 设置密码
                    sendCommandWithArgs(SET_PASSWORD_SENSOR, SET_PASSWORD_COMMAND, cmdArgs);
                    // Set after sending, so the next matching ack from the set sensor produces the
                    // success toast.
                    setPending = true;
                    // 日志中不输出密码
                    HashMap<String, String> loggedArgs = new HashMap<>(cmdArgs);
                    loggedArgs.put("passwd", "******");
                    Logger.debug("mapCmdArgs = " + new Gson().toJson(loggedArgs));
                    CommonUtils.hideKeyboard(input);
                    dismiss();
                }
            });
                // This replaces the olp params given in onCreate, so the button's right gravity
                // and margins no longer apply.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                okButton.setLayoutParams(lp);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, 3 dp gives 8.25 + 0.5 = 8.75,
     * which truncates to 8.
     */
    protected int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }


    /**
     * 设置密码
     */
    private void showSetPasswordDialog() {
        // On first use the dialog is built and then shown by showAtLocation. Later taps reuse the
        // same instance.
        if(setPasswordDialog==null) {
           setPasswordDialog = new ButtonPanelDialog(ManageCodePasswordActivity.this);
            setPasswordDialog.isTitleShow(true);
            setPasswordDialog.title(getString(R.string.change_lock_pwd_set))
                    .content(getString(R.string.change_lock_pwd_descr))
                    .contentGravity(Gravity.CENTER_VERTICAL)
                    .btnText(new String[]{getString(R.string.change_lock_pwd_next)})

                        .showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75));

        }
        // Skips show() when the dialog is already visible, so repeated taps don't stack it.
        if(!setPasswordDialog.isShowing()) {

            setPasswordDialog.show();
        }



    }


    /**
     * A short-lived confirmation made of an icon over green message text on a white card with
     * rounded corners.
     */
    static class SuccessToastDialog extends BaseDialog<SuccessToastDialog> {
        private String text;
        private ImageView icon = null;
        private TextView message = null;
        private LinearLayout container ;

        public SuccessToastDialog(Context ctx, String text) {
            super(ctx, true);

            // The card is 78% of the screen width, the same as the password dialog.
            widthScale(0.78f);
            container = new LinearLayout(ctx);
            container.setOrientation(LinearLayout.VERTICAL);
            icon = new ImageView(ctx);
            message = new TextView(ctx);
            this.text = text;
        }

        @Override
        public View onCreateView() {
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gives 40 dp of space above the icon and 25 dp below it. The message gets 25 dp
            // beneath.
            lp.setMargins(0, dp2px(40f), 0, dp2px(25f));
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            messageParams.setMargins(0,0,0,dp2px(25f));
            container.addView(icon,lp);
            container.addView(message,messageParams);
            return  container;
        }

        @Override
        public void setUiBeforShow() {

            float radius = dp2px(3);
            int bgColor = Color.parseColor("#ffffff");
            container.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(bgColor, radius));

            message.setText(text);
            message.setTextSize(16);
            message.setTextColor(Color.parseColor("#00c7b3"));
            icon.setImageResource(R.drawable.add_suceess);
        }
    }

    /**
     * Shows the confirmation only while the activity is alive and dismisses it after 1000 ms.
     */
    public void showSuccessToast(String text) {
        if (!isFinishing() && !isDestroyed()) {
            final SuccessToastDialog toast = new SuccessToastDialog(ManageCodePasswordActivity.this, text);
            toast.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Checks again because the activity may have finished during the delay, and
                    // dismissing then would act on a window that is being torn down.
                    if (!isFinishing() && !isDestroyed()) {
                        if (toast.isShowing()) {
                            toast.dismiss();
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Only delegates to the superclass, so closing follows the base activity's behaviour.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
