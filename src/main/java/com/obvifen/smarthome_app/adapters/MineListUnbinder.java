/*
 * Binds a MineListAdapter row holder's icon, name and divider to views found by resource id
 * through ButterKnife. unbind clears all three and drops target, so it can run once.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MineListUnbinder<T extends MineListAdapter.MineViewHolder> implements Unbinder {
    protected T target;

    public MineListUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.itemMineIcon = finder.findRequiredViewAsType(source, R.id.item_mine_icon, "field 'itemMineIcon'", ImageView.class);
        target.itemMineName = finder.findRequiredViewAsType(source, R.id.item_mine_name, "field 'itemMineName'", TextView.class);
        // The divider uses findRequiredView, which checks only that the view exists and returns it
        // as a plain View with no class cast.
        target.itemMineDivider = finder.findRequiredView(source, R.id.item_mine_divider, "field 'itemMineDivider'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemMineIcon = null;
        target.itemMineName = null;
        target.itemMineDivider = null;

        this.target = null;
    }
}
