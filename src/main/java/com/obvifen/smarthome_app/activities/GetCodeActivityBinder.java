/*
 * Binds the views of a GetCodeActivity layout to the activity's fields and sends their focus and
 * click events back to the activity. It uses ButterKnife's Finder to look up each view by resource
 * id inside the given source. The constructor does every lookup and sets every listener in one
 * pass. If a required id is missing from the layout, or a view has the wrong type, ButterKnife
 * throws an error that quotes the field description. Views with listeners are also kept in private
 * fields, so unbind can detach their listeners after it clears the activity's fields; unbind may
 * run only once per binder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

/**
 * Generic over T, so the same binder also serves subclasses of GetCodeActivity; it keeps a
 * reference to the activity until unbind runs.
 */
public class GetCodeActivityBinder<T extends GetCodeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof that it has already
   * run.
   */
  protected T target;

  /**
   * This and the next nine private fields each hold a view that has a listener, so unbind can
   * still reach it after the matching activity field is set to null.
   */
  private View phoneInputView;

  private View clearPhoneView;

  private View textNextStepView;

  private View getCodeTopLeftView;

  private View rtZoneView;

  private View pasdInputView;

  private View showPsdView;

  private View clearPsdView;

  private View userAgreeView;

  private View loginMethodView;

  /**
   * The target parameter is final because the anonymous listeners capture it. Source is the object
   * that Finder searches for the ids.
   */
  public GetCodeActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one call; it is used for views that need only a
    // field and no listener.
    target.getCodeTopCenter = finder.findRequiredViewAsType(source, R.id.get_code_top_center, "field 'getCodeTopCenter'", TextView.class);
    target.layoutGetCodeTop = finder.findRequiredViewAsType(source, R.id.layout_get_code_top, "field 'layoutGetCodeTop'", FrameLayout.class);
    // Views that need both a field and a listener are looked up without a type first. The same
    // reference is then cast for the field, stored privately and given its listener.
    view = finder.findRequiredView(source, R.id.et_phone_input, "field 'etPhoneInput' and method 'onFourceChange'");
    target.etPhoneInput = finder.castView(view, R.id.et_phone_input, "field 'etPhoneInput'", EditText.class);
    phoneInputView = view;
    // Fires both when the view gains focus and when it loses it; onFourceChange uses hasFocus to
    // tell the two apart. The password input reuses the same method, so the activity must branch
    // on v.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFourceChange(v,hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.et_clear_phone, "field 'etClearPhone' and method 'onClick'");
    target.etClearPhone = finder.castView(view, R.id.et_clear_phone, "field 'etClearPhone'", ImageView.class);
    clearPhoneView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the next main-thread post, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view in this binder calls the same onClick(v), so the activity tells
        // them apart by v's id.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.text_next_step, "field 'textNextStep' and method 'onClick'");
    target.textNextStep = finder.castView(view, R.id.text_next_step, "field 'textNextStep'", RoundTextView.class);
    textNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.infoLayout = finder.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.get_code_top_left, "field 'getCodeTopLeft' and method 'onClick'");
    target.getCodeTopLeft = finder.castView(view, R.id.get_code_top_left, "field 'getCodeTopLeft'", ImageView.class);
    getCodeTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRegisterName = finder.findRequiredViewAsType(source, R.id.iv_register_name, "field 'ivRegisterName'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rt_zone, "field 'rtZone' and method 'onClick'");
    target.rtZone = finder.castView(view, R.id.rt_zone, "field 'rtZone'", RoundTextView.class);
    rtZoneView = view;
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
    view = finder.findRequiredView(source, R.id.text_user_agree, "field 'textUserAgree' and method 'onClick'");
    target.textUserAgree = finder.castView(view, R.id.text_user_agree, "field 'textUserAgree'", TextView.class);
    userAgreeView = view;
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
    target.llyParentLayout = finder.findRequiredViewAsType(source, R.id.lly_parent_layout, "field 'llyParentLayout'", LinearLayout.class);
    target.rlyPsd = finder.findRequiredViewAsType(source, R.id.rly_psd, "field 'rlyPsd'", RelativeLayout.class);
    // Bound with findRequiredView and no cast, so this field receives a plain View.
    target.passwordBottom = finder.findRequiredView(source, R.id.password_bottom, "field 'passwordBottom'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields lets the view tree be garbage-collected even if the
    // activity object lives on.
    target.getCodeTopCenter = null;
    target.layoutGetCodeTop = null;
    target.etPhoneInput = null;
    target.etClearPhone = null;
    target.textNextStep = null;
    target.infoLayout = null;
    target.getCodeTopLeft = null;
    target.ivRegisterName = null;
    target.rtZone = null;
    target.etPasdInput = null;
    target.etShowPsd = null;
    target.etClearPsd = null;
    target.textUserAgree = null;
    target.tvLoginMethod = null;
    target.llyParentLayout = null;
    target.rlyPsd = null;
    target.passwordBottom = null;

    // Listeners are removed through the private copies because the activity fields above are
    // already null. If they stayed attached, the views would keep the anonymous listeners, and
    // through them the activity, reachable.
    phoneInputView.setOnFocusChangeListener(null);
    phoneInputView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    textNextStepView.setOnClickListener(null);
    textNextStepView = null;
    getCodeTopLeftView.setOnClickListener(null);
    getCodeTopLeftView = null;
    rtZoneView.setOnClickListener(null);
    rtZoneView = null;
    pasdInputView.setOnFocusChangeListener(null);
    pasdInputView = null;
    showPsdView.setOnClickListener(null);
    showPsdView = null;
    clearPsdView.setOnClickListener(null);
    clearPsdView = null;
    userAgreeView.setOnClickListener(null);
    userAgreeView = null;
    loginMethodView.setOnClickListener(null);
    loginMethodView = null;

    // Cleared last, so a failure in the steps above does not mark the binder as unbound.
    this.target = null;
  }
}
