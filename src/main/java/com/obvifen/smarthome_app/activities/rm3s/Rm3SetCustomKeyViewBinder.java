/*
 * Binds the custom key screen. The title, the top right text, the key name input and the key icon
 * are stored on the activity. Clicks on the top right text, the key icon and the back button pass
 * through debounced listeners to the activity's single onViewClicked. unbind nulls the four
 * activity fields, detaches the three listeners and clears target, so it works only once.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

/* Binds the views and click handlers of Rm3SetCustomKeyActivity. */
public class Rm3SetCustomKeyViewBinder<T extends Rm3SetCustomKeyActivity> implements Unbinder {
    protected T target;
    private View viewTopRight;
    private View viewKeyIcon;
    private View viewTopBack;

    public Rm3SetCustomKeyViewBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
        // This view serves as both a field and a click source, so it is fetched untyped and then
        // cast. castView throws if it is not an AppCompatTextView, before any listener is attached
        // to it.
        View view = finder.findRequiredView(source, R.id.top_actv_right, "field 'topActvRight' and method 'onViewClicked'");
        target.topActvRight = finder.castView(view, R.id.top_actv_right, "field 'topActvRight'", AppCompatTextView.class);
        this.viewTopRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.acetKeyName = finder.findRequiredViewAsType(source, R.id.acet_key_name, "field 'acetKeyName'", AppCompatEditText.class);
        View keyIconView = finder.findRequiredView(source, R.id.aciv_key_icon, "field 'acivKeyIcon' and method 'onViewClicked'");
        target.acivKeyIcon = finder.castView(keyIconView, R.id.aciv_key_icon, "field 'acivKeyIcon'", AppCompatImageView.class);
        this.viewKeyIcon = keyIconView;
        keyIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button is bound for clicks only. The activity never sees it as a field, so
        // viewTopBack alone keeps it for unbind.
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
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.topActvTitle = null;
        target.topActvRight = null;
        target.acetKeyName = null;
        target.acivKeyIcon = null;
        // Detaching each listener drops the captured target from the view, so a view that outlives
        // the activity does not keep the activity in memory.
        this.viewTopRight.setOnClickListener(null);
        this.viewTopRight = null;
        this.viewKeyIcon.setOnClickListener(null);
        this.viewKeyIcon = null;
        this.viewTopBack.setOnClickListener(null);
        this.viewTopBack = null;
        this.target = null;
    }
}
