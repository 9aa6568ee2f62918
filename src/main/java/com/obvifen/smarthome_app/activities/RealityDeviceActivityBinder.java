/*
 * Binds the device detail screen: six views are found and stored into the activity's fields, and
 * three views send debounced taps to onHandleClick. Two of those three are also stored in fields.
 * The constructor keeps the clickable views privately. unbind nulls the activity fields, detaches
 * the listeners and clears target, so it can run only once.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class RealityDeviceActivityBinder<T extends RealityDeviceActivity> implements Unbinder {
    protected T target;

    private View addCircleRoomView;
    private View addCircleLanView;
    private View baseTopLeftView;

    public RealityDeviceActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view is not an ImageView; the
        // string names the field in that error.
        target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", ImageView.class);
        //产品名称
        target.tvProductName = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
        //vender id
        target.tvVenderId = finder.findRequiredViewAsType(source, R.id.tv_vender_id, "field 'tvVenderId'", TextView.class);

        // One lookup serves both the field and the listener: castView types the same view, and the
        // untyped copy is kept so unbind can remove its listener.
        view = finder.findRequiredView(source, R.id.add_circle_room, "field 'addCircleRoom' and method 'onHandleClick'");
        //添加到房间
        target.addCircleRoom = finder.castView(view, R.id.add_circle_room, "field 'addCircleRoom'", RoundTextView.class);
        addCircleRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHandleClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.add_circle_lan, "field 'addCircleLan' and method 'onHandleClick'");
        //添加到局域网
        target.addCircleLan = finder.castView(view, R.id.add_circle_lan, "field 'addCircleLan'", RoundTextView.class);
        addCircleLanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHandleClick(view);
            }
        });

        // Only the ViewStub itself is stored; nothing here inflates it.
        target.vsubYsState = finder.findRequiredViewAsType(source, R.id.vsub_ys_state, "field 'vsubYsState'", ViewStub.class);

        //左边返回键
        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
        // The back button gets no activity field, only a listener, so the private reference is the
        // only way unbind can reach it.
        baseTopLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHandleClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the method clear the activity's fields while this.target is nulled
        // last, so a second call hits the guard.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tag = null;
        target.tvProductName = null;
        target.tvVenderId = null;
        target.addCircleRoom = null;
        target.addCircleLan = null;
        target.vsubYsState = null;

        // Clearing each listener releases the anonymous class that captures target.
        addCircleRoomView.setOnClickListener(null);
        addCircleRoomView = null;
        addCircleLanView.setOnClickListener(null);
        addCircleLanView = null;
        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;

        this.target = null;
    }
}
