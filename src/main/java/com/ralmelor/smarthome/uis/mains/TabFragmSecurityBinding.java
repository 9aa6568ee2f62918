/*
 * Binds a TabFragmSecurity to its layout. It stores eleven views on the fragment: a
 * SecurityRingView, two plain divider-like views, a frame, state and hint texts, a log text, a
 * collapsing toolbar, an app bar, a recycler view and a ViewStub. Three views (log, setting icon,
 * switch icon) send clicks to the single onViewClicked method, which must branch on the View it
 * receives. Only the log text also has a fragment field. The setting and switch icons are
 * reachable only through this binding's private fields, which unbind uses to remove their
 * listeners. unbind clears the eleven fields, the three listeners and then the target, and can
 * succeed only once.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zensalia.library.securities.SecurityRingView;
import com.obvifen.smarthome_app.R;

public class TabFragmSecurityBinding<T extends TabFragmSecurity> implements Unbinder {
  protected T target;

  private View logView;

  private View settingView;

  private View switchView;

  public TabFragmSecurityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.srSecurity = finder.findRequiredViewAsType(source, R.id.sr_security, "field 'srSecurity'", SecurityRingView.class);
    // These two fields are typed as plain View, so findRequiredView is used without any cast.
    target.vSecurityHori = finder.findRequiredView(source, R.id.v_security_hori, "field 'vSecurityHori'");
    target.vSecurityVert = finder.findRequiredView(source, R.id.v_security_vert, "field 'vSecurityVert'");
    target.flSecurity = finder.findRequiredViewAsType(source, R.id.fl_security, "field 'flSecurity'", FrameLayout.class);
    target.actvSecurityState = finder.findRequiredViewAsType(source, R.id.actv_security_state, "field 'actvSecurityState'", AppCompatTextView.class);
    target.actvSecurityHint = finder.findRequiredViewAsType(source, R.id.actv_security_hint, "field 'actvSecurityHint'", AppCompatTextView.class);
    View view;
    // The log text is both stored as an AppCompatTextView and made clickable, so the lookup and
    // the typed cast are separate steps.
    view = finder.findRequiredView(source, R.id.actv_security_log, "field 'actvSecurityLog' and method 'onViewClicked'");
    target.actvSecurityLog = finder.castView(view, R.id.actv_security_log, "field 'actvSecurityLog'", AppCompatTextView.class);
    logView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ctlSecurity = finder.findRequiredViewAsType(source, R.id.ctl_security, "field 'ctlSecurity'", CollapsingToolbarLayout.class);
    target.ablMain = finder.findRequiredViewAsType(source, R.id.abl_main, "field 'ablMain'", AppBarLayout.class);
    target.rvSecurity = finder.findRequiredViewAsType(source, R.id.rv_security, "field 'rvSecurity'", RecyclerView.class);
    // The field holds the ViewStub itself; whatever the stub later inflates is not bound here.
    target.vsubSecurity = finder.findRequiredViewAsType(source, R.id.vsub_security, "field 'vsubSecurity'", ViewStub.class);
    // The setting and switch icons have no fragment fields and are looked up only for their
    // listeners.
    view = finder.findRequiredView(source, R.id.aciv_security_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_security_switch, "method 'onViewClicked'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target is the last step of unbind, so a null here means unbind already ran and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srSecurity = null;
    target.vSecurityHori = null;
    target.vSecurityVert = null;
    target.flSecurity = null;
    target.actvSecurityState = null;
    target.actvSecurityHint = null;
    target.actvSecurityLog = null;
    target.ctlSecurity = null;
    target.ablMain = null;
    target.rvSecurity = null;
    target.vsubSecurity = null;

    // The listeners capture target, so each is detached before its reference is dropped to avoid
    // keeping the fragment reachable.
    logView.setOnClickListener(null);
    logView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    switchView.setOnClickListener(null);
    switchView = null;

    this.target = null;
  }
}
