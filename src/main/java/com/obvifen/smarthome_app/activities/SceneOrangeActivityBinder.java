/*
 * Connects the scene screen's ViewStub to the activity and sends taps on the top-left and
 * top-right views to onViewClicked. The constructor stores the stub in the activity and keeps the
 * two clickable views privately. unbind reverses both steps and may be called only once.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

/**
 * 作用  : 解除绑定 <br/>
 */

public class SceneOrangeActivityBinder<T extends SceneOrangeActivity> implements  Unbinder{
    protected T target;
    private View baseTopLeftView;
    private View baseTopRightImgView;


    public SceneOrangeActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        View view;
        //viewstub
        target.vsubNewSceneSwitch = finder.findRequiredViewAsType(source, R.id.vsub_new_scene_switch, "field 'vsubNewSceneSwitch'", ViewStub.class);

        //base_top_left
        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        // Both clickable views go to the same onViewClicked, which must branch on the view it
        // receives.
        baseTopLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        //base_top_right_img
        view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
        // The top-right view has no activity field, so this private field is the only handle
        // unbind has on it.
        baseTopRightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws if the bindings were already cleared, so each constructor call pairs with exactly
        // one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.vsubNewSceneSwitch = null;
        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;
        baseTopRightImgView.setOnClickListener(null);
        baseTopRightImgView = null;
        this.target = null;

    }
}
