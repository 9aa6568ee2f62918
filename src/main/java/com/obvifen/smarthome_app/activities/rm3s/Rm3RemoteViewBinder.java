/*
 * Binds the remotes screen: three views go into the activity's fields, and three buttons (add, top
 * left and top right image) get debounced click handlers. Each handler calls the activity's
 * onViewClicked with the clicked view. None of the clickable views is stored on the activity, so
 * this binder keeps its own references to them for unbind. unbind clears everything and throws if
 * called twice.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

/* Binds the views and click handlers of Rm3RemoteActivity. */
public class Rm3RemoteViewBinder<T extends Rm3RemoteActivity> implements Unbinder {
    /**
     * Holds the activity until unbind. It is null afterwards, which is what marks the bindings as
     * cleared.
     */
    protected T target;
    private View viewAdd;
    private View viewTopLeft;
    private View viewTopRightImg;

    public Rm3RemoteViewBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.actvNoRemote = finder.findRequiredViewAsType(source, R.id.actv_no_remote, "field 'actvNoRemote'", AppCompatTextView.class);
        target.gvRemotes = finder.findRequiredViewAsType(source, R.id.gv_remotes, "field 'gvRemotes'", GridView.class);
        target.flBottom = finder.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        View view = finder.findRequiredView(source, R.id.actv_add, "method 'onViewClicked'");
        this.viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        this.viewTopLeft = topLeftView;
        topLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View topRightImgView = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
        this.viewTopRightImg = topRightImgView;
        topRightImgView.setOnClickListener(new DebouncingOnClickListener() {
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
        target.actvNoRemote = null;
        target.gvRemotes = null;
        target.flBottom = null;
        // Each of the three clickable views is reached through the binder's own field, since the
        // activity never received a reference to them.
        this.viewAdd.setOnClickListener(null);
        this.viewAdd = null;
        this.viewTopLeft.setOnClickListener(null);
        this.viewTopLeft = null;
        this.viewTopRightImg.setOnClickListener(null);
        this.viewTopRightImg = null;
        // Nulled last so that every step above still runs on the first call, and a second call
        // fails at the guard rather than on a null view.
        this.target = null;
    }
}
