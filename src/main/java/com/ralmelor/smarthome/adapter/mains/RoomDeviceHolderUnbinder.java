/*
 * Looks up the eight views of a room-device row by resource id through a ButterKnife Finder,
 * stores each one in the matching field of the given holder, and clears them all on unbind. The
 * constructor does all of the binding at once. The kept target reference is the only state, and
 * unbind uses it to tell whether it has already run.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.RelativeLayout;

import butterknife.internal.Finder;
import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class RoomDeviceHolderUnbinder <T extends RoomDeviceAdapter.DeviceViewHolder> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so the finder fails the bind if a view is absent or is not of the
     * given class; the quoted field name is only text for that error.
     */
    public RoomDeviceHolderUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.itemAcivV3Icon = finder.findRequiredViewAsType(source, R.id.item_aciv_v3_icon, "field 'itemAcivV3Icon'", AppCompatImageView.class);
        target.itemActvV3Name = finder.findRequiredViewAsType(source, R.id.item_actv_v3_name, "field 'itemActvV3Name'", AppCompatTextView.class);
        target.itemActvV3Address = finder.findRequiredViewAsType(source, R.id.item_actv_v3_address, "field 'itemActvV3Address'", AppCompatTextView.class);
        target.itemActvV3State = finder.findRequiredViewAsType(source, R.id.item_actv_v3_state, "field 'itemActvV3State'", AppCompatTextView.class);
        target.itemAcivV3Right = finder.findRequiredViewAsType(source, R.id.item_aciv_v3_right, "field 'itemAcivV3Right'", AppCompatImageView.class);
        target.itemAcivV3Mid = finder.findRequiredViewAsType(source, R.id.item_aciv_v3_mid, "field 'itemAcivV3Mid'", AppCompatImageView.class);
        target.itemAcivV3Left = finder.findRequiredViewAsType(source, R.id.item_aciv_v3_left, "field 'itemAcivV3Left'", AppCompatImageView.class);
        target.rlV3RoomDevice = finder.findRequiredViewAsType(source, R.id.rl_v3_room_device, "field 'rlV3RoomDevice'",RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The field is read into a local so the null check and the clearing act on one reference;
        // nulling this.target last makes a second call throw.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemAcivV3Icon = null;
        target.itemActvV3Name = null;
        target.itemActvV3Address = null;
        target.itemActvV3State = null;
        target.itemAcivV3Right = null;
        target.itemAcivV3Mid = null;
        target.itemAcivV3Left = null;
        target.rlV3RoomDevice = null;
        this.target = null;
    }
}
