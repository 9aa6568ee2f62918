/*
 * Attaches nine views of ChooseTypeActivity's layout to the activity's fields, including a
 * ViewStub, an ExpandableListView, a SideBar and a search ListView. It sends clicks on the back
 * and search image views to onViewClicked(View). Those two views are the only ones with listeners,
 * so they alone are also kept on this binding. unbind() clears every field, detaches both
 * listeners and then nulls target, so calling it again throws.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.zensalia.library.sorts.SideBar;
import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class ChooseTypeActivityBinding<T extends ChooseTypeActivity> implements Unbinder {
    protected T target;
    private View acivBackView;
    private View acivSearchView;

    public ChooseTypeActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        // The stub itself is bound, not what it later inflates, so it has to be in the layout when
        // the binding runs or this required lookup throws.
        target.vsubSearch = finder.findRequiredViewAsType(source, R.id.vsub_search, "field 'vsubSearch'", ViewStub.class);
        target.elvRm3Choose = finder.findRequiredViewAsType(source, R.id.elv_rm3_choose, "field 'elvRm3Choose'", ExpandableListView.class);
        target.sbSortbar = finder.findRequiredViewAsType(source, R.id.sb_sortbar, "field 'sbSortbar'", SideBar.class);
        // If aciv_back is absent, the exception message names both the field and the handler that
        // rely on it.
        View acivBack = finder.findRequiredView(source, R.id.aciv_back, "field 'acivBack' and method 'onViewClicked'");
        target.acivBack = finder.castView(acivBack, R.id.aciv_back, "field 'acivBack'", AppCompatImageView.class);
        acivBackView = acivBack;
        // ButterKnife's debouncing listener ignores rapid repeat clicks before they reach the
        // shared handler.
        acivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.actvTitle = finder.findRequiredViewAsType(source, R.id.actv_title, "field 'actvTitle'", AppCompatTextView.class);
        View acivSearch = finder.findRequiredView(source, R.id.aciv_search, "field 'acivSearch' and method 'onViewClicked'");
        target.acivSearch = finder.castView(acivSearch, R.id.aciv_search, "field 'acivSearch'", AppCompatImageView.class);
        acivSearchView = acivSearch;
        // This is the same handler as the back view's, so onViewClicked has to branch on the view
        // it is given.
        acivSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flTopbar = finder.findRequiredViewAsType(source, R.id.fl_topbar, "field 'flTopbar'", FrameLayout.class);
        // This list is bound like the others, with no listener from this binding.
        target.lvSearchList = finder.findRequiredViewAsType(source, R.id.lv_search_list, "field 'lvSearchList'", ListView.class);
    }

    @Override
    public void unbind() {
        // Because target is cleared last, any unbind() after the first one fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pbLoading = null;
        target.vsubSearch = null;
        target.elvRm3Choose = null;
        target.sbSortbar = null;
        target.acivBack = null;
        target.actvTitle = null;
        target.acivSearch = null;
        target.flTopbar = null;
        target.lvSearchList = null;

        // Setting the activity's fields to null does not unhook click listeners, so they are
        // detached through the views held here.
        acivBackView.setOnClickListener(null);
        acivBackView = null;
        acivSearchView.setOnClickListener(null);
        acivSearchView = null;
        target = null;
    }
}
