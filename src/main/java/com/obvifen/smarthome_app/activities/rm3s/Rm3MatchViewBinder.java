/*
 * Looks up the match screen's views in source, stores nine of them in the activity's fields and
 * sends clicks on the next, previous and back buttons to the activity's one onViewClicked method.
 * The constructor does all the lookups and wiring. unbind reverses both and may run only once,
 * because it nulls target and a second call throws.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

/* Binds the views and click handlers of Rm3MatchActivity. */
public class Rm3MatchViewBinder<T extends Rm3MatchActivity> implements Unbinder {
    protected T target;
    private View viewMatchNext;
    private View viewMatchPre;
    private View viewTopBack;

    public Rm3MatchViewBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
        target.acivBrandMatch = finder.findRequiredViewAsType(source, R.id.aciv_brand_match, "field 'acivBrandMatch'", AppCompatImageView.class);
        target.rvMatch = finder.findRequiredViewAsType(source, R.id.rv_match, "field 'rvMatch'", RecyclerView.class);
        // findRequiredView throws if the id is missing from source, quoting this description. A
        // failure here leaves the three fields set above still assigned. The view is fetched and
        // then cast in two steps because it feeds both a field and a click handler.
        View view = finder.findRequiredView(source, R.id.aciv_match_next, "field 'acivMatchNext' and method 'onViewClicked'");
        target.acivMatchNext = finder.castView(view, R.id.aciv_match_next, "field 'acivMatchNext'", AppCompatImageView.class);
        this.viewMatchNext = view;
        // DebouncingOnClickListener hands a click to doClick only when no other debounced click is
        // still pending, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View matchPreView = finder.findRequiredView(source, R.id.aciv_match_pre, "field 'acivMatchPre' and method 'onViewClicked'");
        target.acivMatchPre = finder.castView(matchPreView, R.id.aciv_match_pre, "field 'acivMatchPre'", AppCompatImageView.class);
        this.viewMatchPre = matchPreView;
        matchPreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.actvMatchScheme = finder.findRequiredViewAsType(source, R.id.actv_match_scheme, "field 'actvMatchScheme'", AppCompatTextView.class);
        target.actvMatchTip = finder.findRequiredViewAsType(source, R.id.actv_match_tip, "field 'actvMatchTip'", AppCompatTextView.class);
        target.actvBrandMatchDescr = finder.findRequiredViewAsType(source, R.id.actv_brand_match_descr, "field 'actvBrandMatchDescr'", AppCompatTextView.class);
        target.vsubRm3Match = finder.findRequiredViewAsType(source, R.id.vsub_rm3_match, "field 'vsubRm3Match'", ViewStub.class);
        // Only a click handler is bound here. The activity has no field for this button, so
        // viewTopBack is the only reference unbind can use to detach it.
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
        target.acivBrandMatch = null;
        target.rvMatch = null;
        target.acivMatchNext = null;
        target.acivMatchPre = null;
        target.actvMatchScheme = null;
        target.actvMatchTip = null;
        target.actvBrandMatchDescr = null;
        target.vsubRm3Match = null;
        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the activity reachable after unbind.
        this.viewMatchNext.setOnClickListener(null);
        this.viewMatchNext = null;
        this.viewMatchPre.setOnClickListener(null);
        this.viewMatchPre = null;
        this.viewTopBack.setOnClickListener(null);
        this.viewTopBack = null;
        this.target = null;
    }
}
