/*
 * Binds the views of a BaseScanDeviceActivity subclass from the given source and routes clicks on
 * the cancel and back views to the activity's onHandleClick. The constructor assigns each required
 * view to the activity's fields and attaches debounced click listeners. unbind reverses this by
 * clearing those fields and detaching both listeners. It must be called at most once.
 */
package com.obvifen.smarthome_app.activities.scan;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

/**
 * View binding for BaseScanDeviceActivity
 */
public class ScanDeviceViewBinding<T extends BaseScanDeviceActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; null here means the bindings were
     * already released.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the click listener that the constructor attached.
     */
    private View cancelCircleView;

    private View backButtonView;


    /**
     * Butter Knife's findRequiredView variants throw if an id is missing from the source, so a
     * layout lacking any of these views fails here rather than later.
     */
    public ScanDeviceViewBinding(final T target, Finder finder, Object source){
        this.target = target;

        target.circle = finder.findRequiredViewAsType(source, R.id.circle, "field 'circle'", ImageView.class);
        target.rllCircle = finder.findRequiredViewAsType(source, R.id.rll_circle, "field 'rllCircle'", RelativeLayout.class);
        target.tvScanTime = finder.findRequiredViewAsType(source, R.id.tv_scan_time, "field 'tvScanTime'", TextView.class);
        target.llyScanning = finder.findRequiredViewAsType(source, R.id.lly_scanning, "field 'llyScanning'", LinearLayout.class);
        target.scannedDeviceListView = finder.findRequiredViewAsType(source, R.id.scanned_device_list, "field 'scannedDeviceListView'", ListView.class);
        target.tvScanToast = finder.findRequiredViewAsType(source, R.id.tv_scan_toast, "field 'tvScanToast'", TextView.class);

        View view;
        // The description names both the field and the method, so an error for a missing view
        // mentions both uses.
        view = finder.findRequiredView(source, R.id.cancel_circle_room, "field 'cancelCircleRoom' and method 'onHandleClick'");
        target.cancelCircleRoom = finder.castView(view, R.id.cancel_circle_room, "field 'cancelCircleRoom'", RoundTextView.class);
        cancelCircleView = view;
        // The debouncing listener drops extra clicks that arrive in quick succession, so
        // onHandleClick runs once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onHandleClick(clickedView);
            }
        });

        // The back view gets no field on the activity; only its click is wired.
        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clickedView){
                target.onHandleClick(clickedView);
            }
        });

    }


    @Override
    public void unbind(){
        T target = this.target;
        // A second unbind call lands here, because the last step below clears target.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.circle = null;
        target.rllCircle = null;
        target.tvScanTime = null;
        target.llyScanning = null;
        target.scannedDeviceListView = null;
        target.tvScanToast = null;
        target.cancelCircleRoom = null;

        cancelCircleView.setOnClickListener(null);
        cancelCircleView = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;

        this.target = null;
    }
}
