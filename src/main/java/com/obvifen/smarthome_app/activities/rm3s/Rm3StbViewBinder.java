/*
 * Binds the Rm3Stb screen, which has the most controls of these screens: 18 views go into the
 * activity's fields, and 15 clickable views get debounced listeners. Every listener calls the
 * activity's one onViewClicked with the clicked view, so the view passed in is the only clue to
 * which key was pressed. Fourteen of the clickable views are also activity fields; the back button
 * is click-only. Every clickable view is also kept in a field of this binder, so unbind can detach
 * each listener after it has nulled the activity's fields.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.zensalia.library.rockers.RockerView;
import com.obvifen.smarthome_app.R;

/* Binds the views and click handlers of Rm3StbActivity. */
public class Rm3StbViewBinder<T extends Rm3StbActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind. A null value here makes any further
     * unbind throw.
     */
    protected T target;
    /**
     * These fifteen references match the clickable views one to one and exist only so unbind can
     * remove their listeners. Each is non-null from construction until unbind.
     */
    private View viewTopRight;
    private View viewTvOpen;
    private View viewTvMute;
    private View viewTvMenu;
    private View viewVoicePlus;
    private View viewVoiceMinus;
    private View viewChannelPlus;
    private View viewChannelMinus;
    private View viewRm3Ok;
    private View viewTvBack;
    private View viewTvHome;
    private View viewTvMedia;
    private View viewTvNums;
    private View viewTvCust;
    private View viewTopBack;

    /**
     * Lookups run top to bottom in one pass. If any required id is missing or has the wrong type,
     * Finder throws at that point. The views bound before it keep their fields and listeners, and
     * no binder exists to unbind them.
     */
    public Rm3StbViewBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
        // Clickable views take two steps: findRequiredView fetches the plain View for the
        // listener, then castView checks its type for the activity field and throws with the
        // quoted description on a mismatch.
        View view = finder.findRequiredView(source, R.id.top_aciv_right, "field 'topAcivRight' and method 'onViewClicked'");
        target.topAcivRight = finder.castView(view, R.id.top_aciv_right, "field 'topAcivRight'", AppCompatImageView.class);
        this.viewTopRight = view;
        // DebouncingOnClickListener calls doClick only when no other debounced click is still
        // pending. A burst of taps across these keys is reduced to one onViewClicked call until
        // the pending one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvOpenView = finder.findRequiredView(source, R.id.aciv_tv_open, "field 'acivTvOpen' and method 'onViewClicked'");
        target.acivTvOpen = finder.castView(tvOpenView, R.id.aciv_tv_open, "field 'acivTvOpen'", AppCompatImageView.class);
        this.viewTvOpen = tvOpenView;
        tvOpenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvMuteView = finder.findRequiredView(source, R.id.aciv_tv_mute, "field 'acivTvMute' and method 'onViewClicked'");
        target.acivTvMute = finder.castView(tvMuteView, R.id.aciv_tv_mute, "field 'acivTvMute'", AppCompatImageView.class);
        this.viewTvMute = tvMuteView;
        tvMuteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvMenuView = finder.findRequiredView(source, R.id.aciv_tv_menu, "field 'acivTvMenu' and method 'onViewClicked'");
        // The field is typed AppCompatTextView here, so the layout's view with this id must be a
        // text view or castView throws.
        target.acivTvMenu = finder.castView(tvMenuView, R.id.aciv_tv_menu, "field 'acivTvMenu'", AppCompatTextView.class);
        this.viewTvMenu = tvMenuView;
        tvMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The volume keys are bound one by one, each with its own listener object, so unbind can
        // detach each one separately.
        View voicePlusView = finder.findRequiredView(source, R.id.aciv_voice_plus, "field 'acivVoicePlus' and method 'onViewClicked'");
        target.acivVoicePlus = finder.castView(voicePlusView, R.id.aciv_voice_plus, "field 'acivVoicePlus'", AppCompatImageView.class);
        this.viewVoicePlus = voicePlusView;
        voicePlusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View voiceMinusView = finder.findRequiredView(source, R.id.aciv_voice_minus, "field 'acivVoiceMinus' and method 'onViewClicked'");
        target.acivVoiceMinus = finder.castView(voiceMinusView, R.id.aciv_voice_minus, "field 'acivVoiceMinus'", AppCompatImageView.class);
        this.viewVoiceMinus = voiceMinusView;
        voiceMinusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // llTvVoice is bound for the activity's use only and gets no listener; the plus and minus
        // keys above are wired separately.
        target.llTvVoice = finder.findRequiredViewAsType(source, R.id.ll_tv_voice, "field 'llTvVoice'", LinearLayout.class);
        View channelPlusView = finder.findRequiredView(source, R.id.aciv_channel_plus, "field 'acivChannelPlus' and method 'onViewClicked'");
        target.acivChannelPlus = finder.castView(channelPlusView, R.id.aciv_channel_plus, "field 'acivChannelPlus'", AppCompatImageView.class);
        this.viewChannelPlus = channelPlusView;
        channelPlusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View channelMinusView = finder.findRequiredView(source, R.id.aciv_channel_minus, "field 'acivChannelMinus' and method 'onViewClicked'");
        target.acivChannelMinus = finder.castView(channelMinusView, R.id.aciv_channel_minus, "field 'acivChannelMinus'", AppCompatImageView.class);
        this.viewChannelMinus = channelMinusView;
        channelMinusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llTvChannel = finder.findRequiredViewAsType(source, R.id.ll_tv_channel, "field 'llTvChannel'", LinearLayout.class);
        // rvPlat must be a RockerView in the layout, or the typed lookup throws. This binder
        // attaches no listener to it.
        target.rvPlat = finder.findRequiredViewAsType(source, R.id.rv_plat, "field 'rvPlat'", RockerView.class);
        // The OK key is a text view, and its clicks go to the same handler as every other key.
        View rm3OkView = finder.findRequiredView(source, R.id.actv_rm3_ok, "field 'actvRm3Ok' and method 'onViewClicked'");
        target.actvRm3Ok = finder.castView(rm3OkView, R.id.actv_rm3_ok, "field 'actvRm3Ok'", AppCompatTextView.class);
        this.viewRm3Ok = rm3OkView;
        rm3OkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvBackView = finder.findRequiredView(source, R.id.aciv_tv_back, "field 'acivTvBack' and method 'onViewClicked'");
        target.acivTvBack = finder.castView(tvBackView, R.id.aciv_tv_back, "field 'acivTvBack'", AppCompatImageView.class);
        this.viewTvBack = tvBackView;
        tvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvHomeView = finder.findRequiredView(source, R.id.actv_tv_home, "field 'actvTvHome' and method 'onViewClicked'");
        target.actvTvHome = finder.castView(tvHomeView, R.id.actv_tv_home, "field 'actvTvHome'", AppCompatTextView.class);
        this.viewTvHome = tvHomeView;
        tvHomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvMediaView = finder.findRequiredView(source, R.id.actv_tv_media, "field 'actvTvMedia' and method 'onViewClicked'");
        target.actvTvMedia = finder.castView(tvMediaView, R.id.actv_tv_media, "field 'actvTvMedia'", AppCompatTextView.class);
        this.viewTvMedia = tvMediaView;
        tvMediaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvNumsView = finder.findRequiredView(source, R.id.actv_tv_nums, "field 'actvTvNums' and method 'onViewClicked'");
        target.actvTvNums = finder.castView(tvNumsView, R.id.actv_tv_nums, "field 'actvTvNums'", AppCompatTextView.class);
        this.viewTvNums = tvNumsView;
        tvNumsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvCustView = finder.findRequiredView(source, R.id.actv_tv_cust, "field 'actvTvCust' and method 'onViewClicked'");
        target.actvTvCust = finder.castView(tvCustView, R.id.actv_tv_cust, "field 'actvTvCust'", AppCompatTextView.class);
        this.viewTvCust = tvCustView;
        tvCustView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button is click-only. With no activity field, viewTopBack is the only reference
        // through which unbind can detach it.
        View topBackView = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
        this.viewTopBack = topBackView;
        topBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so that the guard and the eighteen field clears use one value. The
        // guard rejects a second call.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The eighteen activity fields are cleared first, so the activity keeps no views after
        // unbind, even though the views themselves may outlive it.
        target.topActvTitle = null;
        target.topAcivRight = null;
        target.acivTvOpen = null;
        target.acivTvMute = null;
        target.acivTvMenu = null;
        target.acivVoicePlus = null;
        target.acivVoiceMinus = null;
        target.llTvVoice = null;
        target.acivChannelPlus = null;
        target.acivChannelMinus = null;
        target.llTvChannel = null;
        target.rvPlat = null;
        target.actvRm3Ok = null;
        target.acivTvBack = null;
        target.actvTvHome = null;
        target.actvTvMedia = null;
        target.actvTvNums = null;
        target.actvTvCust = null;
        // Each anonymous listener captures target, so all fifteen views must have their listeners
        // removed. Skipping one would leave that view holding the activity.
        this.viewTopRight.setOnClickListener(null);
        this.viewTopRight = null;
        this.viewTvOpen.setOnClickListener(null);
        this.viewTvOpen = null;
        this.viewTvMute.setOnClickListener(null);
        this.viewTvMute = null;
        this.viewTvMenu.setOnClickListener(null);
        this.viewTvMenu = null;
        this.viewVoicePlus.setOnClickListener(null);
        this.viewVoicePlus = null;
        this.viewVoiceMinus.setOnClickListener(null);
        this.viewVoiceMinus = null;
        this.viewChannelPlus.setOnClickListener(null);
        this.viewChannelPlus = null;
        this.viewChannelMinus.setOnClickListener(null);
        this.viewChannelMinus = null;
        this.viewRm3Ok.setOnClickListener(null);
        this.viewRm3Ok = null;
        this.viewTvBack.setOnClickListener(null);
        this.viewTvBack = null;
        this.viewTvHome.setOnClickListener(null);
        this.viewTvHome = null;
        this.viewTvMedia.setOnClickListener(null);
        this.viewTvMedia = null;
        this.viewTvNums.setOnClickListener(null);
        this.viewTvNums = null;
        this.viewTvCust.setOnClickListener(null);
        this.viewTvCust = null;
        this.viewTopBack.setOnClickListener(null);
        this.viewTopBack = null;
        // Cleared last: once it is null, a repeated unbind stops at the guard instead of failing
        // on the binder's already-null view fields.
        this.target = null;
    }
}
