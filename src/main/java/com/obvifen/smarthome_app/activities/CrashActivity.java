/*
 * Shows a crash screen that logs the crash text passed in the intent and, if the user ticks the
 * check box before pressing restart, emails that text before restarting the app at
 * LoadingNewActivity. Sending runs in an AsyncTask. onPreExecute shows a loading dialog the user
 * cannot cancel, doInBackground builds and sends the mail over SMTP, and onPostExecute shows a
 * toast and schedules the restart one second later on the shared Handler. onDestroy dismisses the
 * dialog, cancels a running task and clears that Handler, so a pending restart is dropped once the
 * activity is gone.
 */
package com.obvifen.smarthome_app.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import app.util.Logger;
import butterknife.BindView;
import butterknife.OnClick;
import app.util.AppUtils;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.sun.mail.smtp.SMTPTransport;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class CrashActivity extends com.ralmelor.smarthome.bases.BaseActivity {
    @BindView(R.id.ctv_crash)
    CheckedTextView ctvCrash;
    /**
     * Crash text from the "throwableStr" extra. It is set in initViews, and a missing extra
     * becomes an empty string, so it is not null after that.
     */
    private String throwableText;
    private LoadingDialog2 progressDialog = null;
    /**
     * Main-thread handler used only for the delayed restart after a send. onDestroy removes all
     * its callbacks.
     */
    private Handler handler = new Handler();
    /**
     * The current send task, kept so onDestroy can cancel it. Each restart press with the box
     * ticked replaces it with a new task.
     */
    private AsyncTask<String, Void, Boolean> sendTask = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crash;
    }

    @Override
    protected int getPaddedViewId() {
        return 0;
    }

    /**
     * Reads and logs the crash text once. The null check keeps null away from the logger and from
     * later sends.
     */
    @Override
    protected void initViews(@Nullable Bundle bundle) {
        throwableText = getIntent().getStringExtra("throwableStr");
        if (throwableText == null) {
            throwableText = "";
        }

        Logger.error(throwableText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no toast or
        // restart follows a destroyed screen.
        dismissProgress();
        if (sendTask != null && !sendTask.isCancelled()) {
            sendTask.cancel(true);
        }
        // Drops a restart still queued by showResult, which could otherwise run up to one second
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each tap on the check box flips its state by hand. On restart, that state decides whether a
     * report is mailed first or the app restarts at once.
     */
    @OnClick({R.id.ctv_crash, R.id.actv_crash_restart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ctv_crash:
                ctvCrash.setChecked(!ctvCrash.isChecked());
                break;
            case R.id.actv_crash_restart:
                if (ctvCrash.isChecked()) {
                    sendCrashReport(throwableText);
                } else {
                    AppUtils.restartApp(this, LoadingNewActivity.class);
                }
                break;
        }
    }

    /**
     * Does nothing when the activity is finishing or destroyed. Otherwise the dialog is created
     * once and then reused.
     */
    private void showProgress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new LoadingDialog2(this);
            // Touch and back cannot close the dialog, so it stays up until dismissProgress runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.showCentered();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 通过邮件发送错误信息
     */
    private void sendCrashReport(String crashInfo) {
        if (crashInfo == null) {
            crashInfo = "";
        }

        final String feedbackContent = crashInfo;

        // The Boolean result says whether the mail went out. feedbackContent is passed to execute
        // and arrives in the task as param[0].
        sendTask = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Boolean doInBackground(String... param) {
                return sendMail(param);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                showResult(result);
            }

            // Runs instead of onPostExecute after a cancel, so only the dialog is closed and no
            // restart is scheduled.
            @Override
            protected void onCancelled() {
                dismissProgress();
            }

            // Runs on the background thread. It returns true only when connecting and sending both
            // finish. Any MessagingException, including one while the message is being built,
            // gives false.
            protected Boolean sendMail(String... param) {
                boolean success;
                try {
                    Properties props = new Properties();
                    // With auth enabled, the transport logs in with the user name and password
                    // handed to connect below.
                    props.put("mail.smtp.auth", "true");
                    props.put("mail.debug", "false");

                    Session session = Session.getInstance(props);
                    MimeMessage msg = new MimeMessage(session);
                    // The same address is used as the sender and as the only recipient.
                    InternetAddress infoAddress = new InternetAddress("dev@mail.example");
                    msg.setFrom(infoAddress);
                    msg.setRecipient(Message.RecipientType.TO, infoAddress);
                    msg.setSubject("android-release-app", "utf-8");
                    MimeMultipart mp = new MimeMultipart();

                    MimeBodyPart part = new MimeBodyPart();
                    // The crash text becomes the single body part of the multipart message, typed
                    // as UTF-8 HTML.
                    part.setContent(param[0], "text/html; charset=utf-8");
                    mp.addBodyPart(part);
                    msg.setContent(mp);
                    msg.setSentDate(new Date());
                    // saveChanges updates the message headers to match the content set above,
                    // before the message is sent.
                    msg.saveChanges();

                    // The mail server is a setting (smarthome.smtp.host / smarthome.smtp.port).
                    String host = System.getProperty("smarthome.smtp.host", "smtp.mxhichina.com");
                    // Integer.getInteger falls back to 25 when the property is missing or is not a
                    // number.
                    int port = Integer.getInteger("smarthome.smtp.port", 25);
                    URLName urlName = new URLName("smtp", host, port, null, "dev@mail.example", "SMTP_PASSWORD_PLACEHOLDER");
                    SMTPTransport smtpTransport = new SMTPTransport(session, urlName);
                    try {
                        // connect receives the host, port and credentials directly rather than
                        // reading them from the session properties.
                        smtpTransport.connect(host, port, "dev@mail.example", "SMTP_PASSWORD_PLACEHOLDER");

                        smtpTransport.sendMessage(msg, msg.getAllRecipients());
                    } finally {
                        // Closing in finally releases the connection even when connect or send
                        // throws. The exception still reaches the catch below.
                        smtpTransport.close();
                    }
                    success = true;
                } catch (MessagingException e) {
                    success = false;
                }

                return success;
            }

            // Runs on the main thread, and the success flag picks the toast text.
            protected void showResult(Boolean success) {
                Toast.makeText(CrashActivity.this, success ? R.string.feedback_success : R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                // The one-second delay leaves the toast visible before the restart. The dialog
                // stays up until then.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dismissProgress();
                        AppUtils.restartApp(CrashActivity.this,LoadingNewActivity.class);
                    }
                }, 1000);
            }

        };
        sendTask.execute(feedbackContent);
    }
}
