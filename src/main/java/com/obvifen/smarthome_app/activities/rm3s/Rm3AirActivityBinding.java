/*
 * Binds sixteen views of Rm3AirActivity's layout to the activity's fields and wires eleven
 * clickable views to its single onViewClicked(View). The temperature text, speed icon, mode icon
 * and channel layout only display state and get no listener. Every listened-to view is also kept
 * on this binding. unbind() first nulls the activity's fields, then detaches the eleven listeners
 * through these references, and finally drops the target so a repeat call throws.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * The type parameter lets the binding fill the fields of Rm3AirActivity or any subclass, and
 * target stays reachable to subclasses of the binding.
 */
public class Rm3AirActivityBinding<T extends Rm3AirActivity> implements Unbinder {
    protected T target;
    /**
     * There is one private View per view that gets a listener, eleven in all, so unbind() can
     * reach each one after the activity's fields are gone.
     */
    private View topAcivRightView;
    private View actvRm3AirSpeedView;
    private View actvRm3AirPowerView;
    private View actvRm3AirAutoView;
    private View actvRm3AirHumiView;
    private View acivChannelPlusView;
    private View acivChannelMinusView;
    private View actvRm3AirColdView;
    private View actvRm3AirWindView;
    private View actvRm3AirHotView;
    /**
     * The back view exists only here, so it is the only way to remove its listener.
     */
    private View topAcivBackView;

    public Rm3AirActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The title text and the right-hand text view are display-only here, with no listener,
        // unlike the right-hand image view below.
        target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
        target.topActvRight = finder.findRequiredViewAsType(source, R.id.top_actv_right, "field 'topActvRight'", AppCompatTextView.class);
        // Not to be confused with topActvRight above: this image view is the clickable one on the
        // right of the top bar.
        View topAcivRight = finder.findRequiredView(source, R.id.top_aciv_right, "field 'topAcivRight' and method 'onViewClicked'");
        target.topAcivRight = finder.castView(topAcivRight, R.id.top_aciv_right, "field 'topAcivRight'", AppCompatImageView.class);
        topAcivRightView = topAcivRight;
        topAcivRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The speed icon, mode icon and temperature text are bound for the activity to update and
        // are not clickable through this binding.
        target.acivRm3IconSpeed = finder.findRequiredViewAsType(source, R.id.aciv_rm3_icon_speed, "field 'acivRm3IconSpeed'", AppCompatImageView.class);
        target.acivRm3AirMode = finder.findRequiredViewAsType(source, R.id.aciv_rm3_air_mode, "field 'acivRm3AirMode'", AppCompatImageView.class);
        target.actvRm3Temp = finder.findRequiredViewAsType(source, R.id.actv_rm3_temp, "field 'actvRm3Temp'", AppCompatTextView.class);
        // Looked up once as a View and then cast to AppCompatTextView, so the activity's field and
        // this binding's reference are the same object.
        View actvRm3AirSpeed = finder.findRequiredView(source, R.id.actv_rm3_air_speed, "field 'actvRm3AirSpeed' and method 'onViewClicked'");
        target.actvRm3AirSpeed = finder.castView(actvRm3AirSpeed, R.id.actv_rm3_air_speed, "field 'actvRm3AirSpeed'", AppCompatTextView.class);
        actvRm3AirSpeedView = actvRm3AirSpeed;
        actvRm3AirSpeed.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The power button follows the same find, cast, store and listen steps; a wrong view type
        // at this id throws at bind time.
        View actvRm3AirPower = finder.findRequiredView(source, R.id.actv_rm3_air_power, "field 'actvRm3AirPower' and method 'onViewClicked'");
        target.actvRm3AirPower = finder.castView(actvRm3AirPower, R.id.actv_rm3_air_power, "field 'actvRm3AirPower'", AppCompatTextView.class);
        actvRm3AirPowerView = actvRm3AirPower;
        actvRm3AirPower.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The auto button also reports to the shared handler, which must switch on the view it
        // receives.
        View actvRm3AirAuto = finder.findRequiredView(source, R.id.actv_rm3_air_auto, "field 'actvRm3AirAuto' and method 'onViewClicked'");
        target.actvRm3AirAuto = finder.castView(actvRm3AirAuto, R.id.actv_rm3_air_auto, "field 'actvRm3AirAuto'", AppCompatTextView.class);
        actvRm3AirAutoView = actvRm3AirAuto;
        actvRm3AirAuto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The humidity button is wired the same way as the other mode buttons.
        View actvRm3AirHumi = finder.findRequiredView(source, R.id.actv_rm3_air_humi, "field 'actvRm3AirHumi' and method 'onViewClicked'");
        target.actvRm3AirHumi = finder.castView(actvRm3AirHumi, R.id.actv_rm3_air_humi, "field 'actvRm3AirHumi'", AppCompatTextView.class);
        actvRm3AirHumiView = actvRm3AirHumi;
        actvRm3AirHumi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The channel layout is only a field here; the plus and minus views below get their own
        // listeners.
        target.llTvChannel = finder.findRequiredViewAsType(source, R.id.ll_tv_channel, "field 'llTvChannel'", LinearLayout.class);
        // The channel plus view is an image view, so it is cast to AppCompatImageView, not to a
        // text view.
        View acivChannelPlus = finder.findRequiredView(source, R.id.aciv_channel_plus, "field 'acivChannelPlus' and method 'onViewClicked'");
        target.acivChannelPlus = finder.castView(acivChannelPlus, R.id.aciv_channel_plus, "field 'acivChannelPlus'", AppCompatImageView.class);
        acivChannelPlusView = acivChannelPlus;
        acivChannelPlus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Channel minus mirrors channel plus, with the same handler and the same debouncing.
        View acivChannelMinus = finder.findRequiredView(source, R.id.aciv_channel_minus, "field 'acivChannelMinus' and method 'onViewClicked'");
        target.acivChannelMinus = finder.castView(acivChannelMinus, R.id.aciv_channel_minus, "field 'acivChannelMinus'", AppCompatImageView.class);
        acivChannelMinusView = acivChannelMinus;
        acivChannelMinus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cold, wind and hot buttons are wired the same way, so the three produce three
        // separate handler calls told apart only by the view.
        View actvRm3AirCold = finder.findRequiredView(source, R.id.actv_rm3_air_cold, "field 'actvRm3AirCold' and method 'onViewClicked'");
        target.actvRm3AirCold = finder.castView(actvRm3AirCold, R.id.actv_rm3_air_cold, "field 'actvRm3AirCold'", AppCompatTextView.class);
        actvRm3AirColdView = actvRm3AirCold;
        actvRm3AirCold.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View actvRm3AirWind = finder.findRequiredView(source, R.id.actv_rm3_air_wind, "field 'actvRm3AirWind' and method 'onViewClicked'");
        target.actvRm3AirWind = finder.castView(actvRm3AirWind, R.id.actv_rm3_air_wind, "field 'actvRm3AirWind'", AppCompatTextView.class);
        actvRm3AirWindView = actvRm3AirWind;
        actvRm3AirWind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the last text button bound to a field; the back view after it is listener-only.
        View actvRm3AirHot = finder.findRequiredView(source, R.id.actv_rm3_air_hot, "field 'actvRm3AirHot' and method 'onViewClicked'");
        target.actvRm3AirHot = finder.castView(actvRm3AirHot, R.id.actv_rm3_air_hot, "field 'actvRm3AirHot'", AppCompatTextView.class);
        actvRm3AirHotView = actvRm3AirHot;
        actvRm3AirHot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This lookup description names only the method, because no field on the activity takes
        // this view.
        topAcivBackView = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
        topAcivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Routes back clicks through the same onViewClicked(View) as every other button.
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The first unbind() nulls target at the end, so a second call throws here before it
        // touches any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Releases the activity's view references. The views themselves stay alive only as long as
        // something else holds them.
        target.topActvTitle = null;
        target.topActvRight = null;
        target.topAcivRight = null;
        target.acivRm3IconSpeed = null;
        target.acivRm3AirMode = null;
        target.actvRm3Temp = null;
        target.actvRm3AirSpeed = null;
        target.actvRm3AirPower = null;
        target.actvRm3AirAuto = null;
        target.actvRm3AirHumi = null;
        target.llTvChannel = null;
        target.acivChannelPlus = null;
        target.acivChannelMinus = null;
        target.actvRm3AirCold = null;
        target.actvRm3AirWind = null;
        target.actvRm3AirHot = null;

        // Detaches each listener, because every one still holds the activity through the captured
        // constructor parameter, then drops this binding's view reference.
        topAcivRightView.setOnClickListener(null);
        topAcivRightView = null;
        actvRm3AirSpeedView.setOnClickListener(null);
        actvRm3AirSpeedView = null;
        actvRm3AirPowerView.setOnClickListener(null);
        actvRm3AirPowerView = null;
        actvRm3AirAutoView.setOnClickListener(null);
        actvRm3AirAutoView = null;
        actvRm3AirHumiView.setOnClickListener(null);
        actvRm3AirHumiView = null;
        acivChannelPlusView.setOnClickListener(null);
        acivChannelPlusView = null;
        acivChannelMinusView.setOnClickListener(null);
        acivChannelMinusView = null;
        actvRm3AirColdView.setOnClickListener(null);
        actvRm3AirColdView = null;
        actvRm3AirWindView.setOnClickListener(null);
        actvRm3AirWindView = null;
        actvRm3AirHotView.setOnClickListener(null);
        actvRm3AirHotView = null;
        topAcivBackView.setOnClickListener(null);
        topAcivBackView = null;

        // Nulled last so the guard above holds only after every earlier step has finished.
        target = null;
    }
}
