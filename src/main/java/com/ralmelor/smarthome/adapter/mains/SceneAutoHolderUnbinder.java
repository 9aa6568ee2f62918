/*
 * Wires the thirteen views of a card row into its holder: an icon, name and time text, a condition
 * image and layout, four result images, a more image and an edit image, an on/off SwitchButton,
 * and the enclosing CardView. All binding happens in the constructor through the ButterKnife
 * Finder. Unbind reverses it field by field, using the saved target both to reach the holder and
 * to detect a repeated unbind.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;
import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;

public class SceneAutoHolderUnbinder<T extends SceneAutoAdapter.AutoViewHolder> implements Unbinder{
    protected T target;

    /**
     * The holder must already exist, and source must contain every one of these ids; the quoted
     * field names serve only in the finder's error message when a view is missing or has another
     * class.
     */
    public SceneAutoHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.acivItemAutoIcon = finder.findRequiredViewAsType(source, R.id.aciv_item_auto_icon, "field 'acivItemAutoIcon'", AppCompatImageView.class);
        target.actvItemAutoName = finder.findRequiredViewAsType(source, R.id.actv_item_auto_name, "field 'actvItemAutoName'", AppCompatTextView.class);
        target.actvItemAutoTime = finder.findRequiredViewAsType(source, R.id.actv_item_auto_time, "field 'actvItemAutoTime'", AppCompatTextView.class);
        target.acivItemAutoCondi = finder.findRequiredViewAsType(source, R.id.aciv_item_auto_condi, "field 'acivItemAutoCondi'", AppCompatImageView.class);
        // The four result images are bound as four distinct fields, so code that fills them must
        // address each slot by its own name, not by index.
        target.acivItemAutoResult1 = finder.findRequiredViewAsType(source, R.id.aciv_item_auto_result1, "field 'acivItemAutoResult1'", AppCompatImageView.class);
        target.acivItemAutoResult2 = finder.findRequiredViewAsType(source, R.id.aciv_item_auto_result2, "field 'acivItemAutoResult2'", AppCompatImageView.class);
        target.acivItemAutoResult3 = finder.findRequiredViewAsType(source, R.id.aciv_item_auto_result3, "field 'acivItemAutoResult3'", AppCompatImageView.class);
        target.acivItemAutoResult4 = finder.findRequiredViewAsType(source, R.id.aciv_item_auto_result4, "field 'acivItemAutoResult4'", AppCompatImageView.class);
        target.acivItemAutoMore = finder.findRequiredViewAsType(source, R.id.aciv_item_auto_more, "field 'acivItemAutoMore'", AppCompatImageView.class);
        target.llItemAutoCondi = finder.findRequiredViewAsType(source, R.id.ll_item_auto_condi, "field 'llItemAutoCondi'", LinearLayout.class);
        target.sbItemAutoSwitch = finder.findRequiredViewAsType(source, R.id.sb_item_auto_switch, "field 'sbItemAutoSwitch'", SwitchButton.class);
        target.acivItemAutoEdit = finder.findRequiredViewAsType(source, R.id.aciv_item_auto_edit, "field 'acivItemAutoEdit'", AppCompatImageView.class);
        target.cvSceneAuto = finder.findRequiredViewAsType(source, R.id.cv_scene_auto, "field 'cvSceneAuto'", CardView.class);
    }

    @Override
    public void unbind() {
        // Copying the field to a local before the check means the clearing below runs on the
        // holder seen at entry; the final null of this.target makes any later call throw.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.acivItemAutoIcon = null;
        target.actvItemAutoName = null;
        target.actvItemAutoTime = null;
        target.acivItemAutoCondi = null;
        target.acivItemAutoResult1 = null;
        target.acivItemAutoResult2 = null;
        target.acivItemAutoResult3 = null;
        target.acivItemAutoResult4 = null;
        target.acivItemAutoMore = null;
        target.llItemAutoCondi = null;
        target.sbItemAutoSwitch = null;
        target.acivItemAutoEdit = null;
        target.cvSceneAuto = null;

        this.target = null;
    }
}
