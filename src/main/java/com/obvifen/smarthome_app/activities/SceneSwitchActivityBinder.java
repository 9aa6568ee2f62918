/*
 * Binds the scene switch screen. It stores eight ripple wave views into the activity's fields, in
 * two groups of four, each group followed by its LinearLayout, plus a custom view pager and its
 * page indicator. Three more views, the back button, the top-right image and the switch text, get
 * debounced listeners that call onViewClicked and are kept only here. unbind nulls all twelve
 * activity fields, detaches the three listeners and clears target, and it throws if run a second
 * time.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.zensalia.waveviews.waves.OvalRippleWaveView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.CirclePageIndicator;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;

public class SceneSwitchActivityBinder<T extends SceneSwitchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listeners; the activity has no fields for these three
     * views.
     */
    private View baseTopLeftView;
    private View baseTopRightImgView;
    private View tvSceneSwitchView;

    public SceneSwitchActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Each lookup fails at once if the id is absent or the view has another type, so the
        // layout must hold all eight wave views.
        target.orwvScene0 = finder.findRequiredViewAsType(source, R.id.orwv_scene_0, "field 'orwvScene0'", OvalRippleWaveView.class);
        target.orwvScene1 = finder.findRequiredViewAsType(source, R.id.orwv_scene_1, "field 'orwvScene1'", OvalRippleWaveView.class);
        target.orwvScene2 = finder.findRequiredViewAsType(source, R.id.orwv_scene_2, "field 'orwvScene2'", OvalRippleWaveView.class);
        target.orwvScene3 = finder.findRequiredViewAsType(source, R.id.orwv_scene_3, "field 'orwvScene3'", OvalRippleWaveView.class);
        // Each lookup stands alone, so the grouping of the wave views with llScene1 and llScene2
        // is only a matter of order, not of dependency.
        target.llScene1 = finder.findRequiredViewAsType(source, R.id.ll_scene_1, "field 'llScene1'", LinearLayout.class);

        target.orwvScene4 = finder.findRequiredViewAsType(source, R.id.orwv_scene_4, "field 'orwvScene4'", OvalRippleWaveView.class);
        target.orwvScene5 = finder.findRequiredViewAsType(source, R.id.orwv_scene_5, "field 'orwvScene5'", OvalRippleWaveView.class);
        target.orwvScene6 = finder.findRequiredViewAsType(source, R.id.orwv_scene_6, "field 'orwvScene6'", OvalRippleWaveView.class);
        target.orwvScene7 = finder.findRequiredViewAsType(source, R.id.orwv_scene_7, "field 'orwvScene7'", OvalRippleWaveView.class);
        target.llScene2 = finder.findRequiredViewAsType(source, R.id.ll_scene_2, "field 'llScene2'", LinearLayout.class);
        //cv_scene_switch  viewpager
        target.cvSceneSwitch = finder.findRequiredViewAsType(source, R.id.cv_scene_switch, "field 'cvSceneSwitch'", CustomerViewpager.class);

        //cpi_scene_switch
        target.cpiSceneSwitch = finder.findRequiredViewAsType(source, R.id.cpi_scene_switch, "field 'cpiSceneSwitch'", CirclePageIndicator.class);

        //base_top_left  返回
        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        baseTopLeftView = view;
        // All three clicks reach the same onViewClicked with the tapped view, so the handler tells
        // them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
        baseTopRightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_scene_switch, "method 'onViewClicked'");
        tvSceneSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy and the guard make a second unbind throw instead of touching already
        // cleared views.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these twelve fields lets the activity drop its view references. This list must
        // match the constructor one for one, or a field keeps its view.
        target.orwvScene0 = null;
        target.orwvScene1 = null;
        target.orwvScene2 = null;
        target.orwvScene3 = null;
        target.llScene1 = null;
        target.orwvScene4 = null;
        target.orwvScene5 = null;
        target.orwvScene6 = null;
        target.orwvScene7 = null;
        target.llScene2 = null;
        target.cvSceneSwitch = null;
        target.cpiSceneSwitch = null;

        // Detaching the listeners releases the anonymous classes that capture target.
        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;

        baseTopRightImgView.setOnClickListener(null);
        baseTopRightImgView = null;
        tvSceneSwitchView.setOnClickListener(null);
        tvSceneSwitchView = null;

        // Cleared last, so any later unbind sees null and throws.
        this.target = null;

    }
}
