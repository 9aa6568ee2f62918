/*
 * Binds Rm3ManagerActivity's title and a SwitchButton, and sends clicks on the back and delete
 * views to onViewClicked(View). Neither clickable view is stored on the activity, so both are kept
 * here. unbind() clears the two fields, detaches both listeners and nulls target, after which
 * another call throws.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class Rm3ManagerActivityBinding<T extends Rm3ManagerActivity> implements Unbinder {
    protected T target;
    private View topAcivBackView;
    private View actvDeleteView;

    public Rm3ManagerActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
        // The switch is only bound here; this binding sets no listener for its state changes.
        target.sbVibrator = finder.findRequiredViewAsType(source, R.id.sb_vibrator, "field 'sbVibrator'", SwitchButton.class);
        topAcivBackView = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
        topAcivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The delete view shares the handler with the back view, so onViewClicked must tell them
        // apart by the view it gets.
        actvDeleteView = finder.findRequiredView(source, R.id.actv_delete, "method 'onViewClicked'");
        actvDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topActvTitle = null;
        target.sbVibrator = null;

        // The listeners outlive the cleared fields unless they are removed here, through the only
        // references to these views.
        topAcivBackView.setOnClickListener(null);
        topAcivBackView = null;
        actvDeleteView.setOnClickListener(null);
        actvDeleteView = null;

        target = null;
    }
}
