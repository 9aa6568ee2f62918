/*
 * Binds the login screen of a LoginNewActivity: the phone and password inputs, their clear and
 * show buttons, the login, forget, register and login-method buttons, the area selector and the
 * layout containers. The two inputs send focus changes to onFourceChange(v, hasFocus). Eight views
 * send debounced clicks to a single onClick(v), so the activity tells the sources apart by the
 * view passed in. Every view with a listener is also kept privately, so unbind can detach its
 * listener after the activity's fields are cleared. A second unbind throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class LoginNewActivityBinder<T extends LoginNewActivity> implements Unbinder {
  protected T target;

  /**
   * This and the following nine private fields hold the views with listeners, so unbind can still
   * reach them after the activity's fields are null.
   */
  private View phoneInputView;

  private View clearPhoneView;

  private View pasdInputView;

  private View showPsdView;

  private View clearPsdView;

  private View loginView;

  private View rtZoneView;

  private View forgetView;

  private View registerView;

  private View loginMethodView;

  /**
   * Target is final because the focus and click listeners capture it. Every lookup is required and
   * throws, with its quoted description, if the id is missing or the view has the wrong type.
   */
  public LoginNewActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.imgSlogan = finder.findRequiredViewAsType(source, R.id.img_slogan, "field 'imgSlogan'", ImageView.class);
    // Looked up untyped first, so one reference can fill the activity field, be saved for unbind
    // and get its focus listener.
    view = finder.findRequiredView(source, R.id.et_phone_input, "field 'etPhoneInput' and method 'onFourceChange'");
    target.etPhoneInput = finder.castView(view, R.id.et_phone_input, "field 'etPhoneInput'", EditText.class);
    phoneInputView = view;
    // Called on both focus gain and focus loss. The password input shares onFourceChange, so the
    // activity must check v as well as hasFocus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFourceChange(v,hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.et_clear_phone, "field 'etClearPhone' and method 'onClick'");
    target.etClearPhone = finder.castView(view, R.id.et_clear_phone, "field 'etClearPhone'", ImageView.class);
    clearPhoneView = view;
    // ButterKnife's debouncing listener drops repeat clicks until it re-enables on the next
    // main-thread post, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pasd_input, "field 'etPasdInput' and method 'onFourceChange'");
    target.etPasdInput = finder.castView(view, R.id.et_pasd_input, "field 'etPasdInput'", EditText.class);
    pasdInputView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFourceChange(v,hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.et_show_psd, "field 'etShowPsd' and method 'onClick'");
    target.etShowPsd = finder.castView(view, R.id.et_show_psd, "field 'etShowPsd'", ImageView.class);
    showPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_clear_psd, "field 'etClearPsd' and method 'onClick'");
    target.etClearPsd = finder.castView(view, R.id.et_clear_psd, "field 'etClearPsd'", ImageView.class);
    clearPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container layouts get fields only, with no listeners, so they are looked up and cast in
    // one call.
    target.scrollLayout = finder.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", LinearLayout.class);
    target.logoLayout = finder.findRequiredViewAsType(source, R.id.logo_layout, "field 'logoLayout'", LinearLayout.class);
    // The login button uses the same onClick(v) as the other clickable views; the activity tells
    // them apart by v's id.
    view = finder.findRequiredView(source, R.id.text_login, "field 'textLogin' and method 'onClick'");
    target.textLogin = finder.castView(view, R.id.text_login, "field 'textLogin'", RoundTextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLoginName = finder.findRequiredViewAsType(source, R.id.iv_login_name, "field 'ivLoginName'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rt_zone, "field 'rtZone' and method 'onClick'");
    target.rtZone = finder.castView(view, R.id.rt_zone, "field 'rtZone'", RoundTextView.class);
    rtZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_forget, "field 'txForget' and method 'onClick'");
    target.txForget = finder.castView(view, R.id.tx_forget, "field 'txForget'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_register, "field 'txRegister' and method 'onClick'");
    target.txRegister = finder.castView(view, R.id.tx_register, "field 'txRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_method, "field 'tvLoginMethod' and method 'onClick'");
    target.tvLoginMethod = finder.castView(view, R.id.tv_login_method, "field 'tvLoginMethod'", TextView.class);
    loginMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last lookup. If this id is missing, the constructor throws even though every earlier
    // listener is already attached.
    target.loginRoot = finder.findRequiredViewAsType(source, R.id.login_root, "field 'loginRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after a completed unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets its views be collected even if the activity instance
    // outlives the layout.
    target.imgSlogan = null;
    target.etPhoneInput = null;
    target.etClearPhone = null;
    target.etPasdInput = null;
    target.etShowPsd = null;
    target.etClearPsd = null;
    target.scrollLayout = null;
    target.logoLayout = null;
    target.textLogin = null;
    target.ivLoginName = null;
    target.rtZone = null;
    target.txForget = null;
    target.txRegister = null;
    target.tvLoginMethod = null;
    target.loginRoot = null;

    // Each listener is removed through its private copy, because the matching activity field was
    // just set to null. Otherwise the views would keep the captured activity reachable through
    // their listeners.
    phoneInputView.setOnFocusChangeListener(null);
    phoneInputView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    pasdInputView.setOnFocusChangeListener(null);
    pasdInputView = null;
    showPsdView.setOnClickListener(null);
    showPsdView = null;
    clearPsdView.setOnClickListener(null);
    clearPsdView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    rtZoneView.setOnClickListener(null);
    rtZoneView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginMethodView.setOnClickListener(null);
    loginMethodView = null;

    // Set last, once every field and listener has been cleared, and this is the state the guard at
    // the top checks.
    this.target = null;
  }
}
