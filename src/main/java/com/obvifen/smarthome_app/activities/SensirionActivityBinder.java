/*
 * Binds the temperature and humidity screen. Thirteen views go into the activity's fields: arrows,
 * readings and status texts for both values, a wave view, two frames, two ViewStubs and two
 * images. Four views send debounced taps to onHandleClick. The top and bottom images are both
 * fields and click targets, so each is looked up once and also kept privately, like the back and
 * top-right views that have no field. unbind nulls every field, detaches the four listeners,
 * clears target, and throws if called again.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

/**
 * 作用  : 解除绑定 <br/>
 */
public class SensirionActivityBinder<T extends SensirionActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; the four private view fields below are valid over
     * the same span.
     */
    protected T target;

    private View ivTopView;
    private View ivBottomView;
    private View baseTopLeftView;
    private View baseTopRightImgView;

    public SensirionActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // Each findRequiredViewAsType below fails with an error naming the field if its id is
        // absent or its view has another type, so the layout must contain all of them. vWave is
        // taken as a plain View and gets no type check.
        View view;
        ///idView===========================================================================================
        //temperatureArrow
        target.temperatureArrow = finder.findRequiredViewAsType(source, R.id.temperature_arrow, "field 'temperatureArrow'", ImageView.class);
        //tvTemperatureDegree
        target.tvTemperatureDegree = finder.findRequiredViewAsType(source, R.id.tv_temperature_degree, "field 'tvTemperatureDegree'", TextView.class);
        //humidityArrow
        target.humidityArrow = finder.findRequiredViewAsType(source, R.id.humidity_arrow, "field 'humidityArrow'", ImageView.class);
        //tvHumidityDegree
        target.tvHumidityDegree = finder.findRequiredViewAsType(source, R.id.tv_humidity_degree, "field 'tvHumidityDegree'", TextView.class);
        //温度状态
        target.tvTemperatureToast = finder.findRequiredViewAsType(source, R.id.tv_temperature_toast, "field 'tvTemperatureToast'", TextView.class);

        //湿度状态
        target.tvHumidityToast = finder.findRequiredViewAsType(source, R.id.tv_humidity_toast, "field 'tvHumidityToast'", TextView.class);

        //波浪
        target.vWave = finder.findRequiredView(source, R.id.v_wave, "field 'vWave'");

        //flTop
        target.flTop = finder.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);

        //flBottom
        target.flBottom = finder.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);

        //vsubTop
        target.vsubTop = finder.findRequiredViewAsType(source, R.id.vsub_top, "field 'vsubTop'", ViewStub.class);

        //vsubBottom
        target.vsubBottom = finder.findRequiredViewAsType(source, R.id.vsub_bottom, "field 'vsubBottom'", ViewStub.class);
        //ivTop
        view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onHandleClick'");
        // castView types the view found just above, and that same object is kept for unbind, so
        // ivTop as a field and as a click target are one view.
        target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
        ivTopView = view;
        // Fast repeat taps are dropped. All four click targets share onHandleClick, which tells
        // them apart by the view v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandleClick(v);
            }
        });
        //ivBottom
        view = finder.findRequiredView(source, R.id.iv_bottom, "field 'ivBottom' and method 'onHandleClick'");
        target.ivBottom = finder.castView(view, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
        ivBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandleClick(v);
            }
        });
        ///CLICKview===========================================================================================
        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
        // The back and top-right views have no activity fields; these private references are the
        // only way unbind reaches them.
        baseTopLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandleClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onHandleClick'");
        baseTopRightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandleClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws if the bindings were already cleared, so unbind pairs with exactly one
        // constructor call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The thirteen fields are nulled in the order they were bound; a field added to the
        // constructor needs a matching line here.
        target.temperatureArrow = null;
        target.tvTemperatureDegree = null;
        target.humidityArrow = null;
        target.tvHumidityDegree = null;
        target.tvTemperatureToast = null;
        target.tvHumidityToast = null;
        target.vWave = null;
        target.flTop = null;
        target.flBottom = null;
        target.vsubTop = null;
        target.vsubBottom = null;
        target.ivTop = null;
        target.ivBottom = null;
        // Removing the listeners releases the anonymous classes that capture target, so the views
        // stop holding the activity.
        ivTopView.setOnClickListener(null);
        ivTopView = null;
        ivBottomView.setOnClickListener(null);
        ivBottomView = null;
        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;
        baseTopRightImgView.setOnClickListener(null);
        baseTopRightImgView = null;
        // Nulled last, so any later unbind hits the guard.
        this.target = null;
    }
}
