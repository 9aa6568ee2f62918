/*
 * Binds the PM25Activity layout: eleven views become the activity's fields, and three views, the
 * expand icon and the two top-bar views, get debounced listeners that all call target.onViewClick.
 * The expand icon is both a field and a click source, so it is looked up once and reused. unbind
 * nulls the fields, removes the three listeners through this object's own references and clears
 * the target; it works only once.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.GrandientDialView;

public class PM25Binding<T extends PM25Activity> implements Unbinder {
  protected T target;

  /**
   * Same view as target.pm25ExpandIcon, kept separately because unbind nulls the activity's field
   * before it removes the listener.
   */
  private View expandIconView;

  private View topLeftView;

  private View topRightView;

  public PM25Binding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.textPm25InPm = finder.findRequiredViewAsType(source, R.id.text_pm25_in_pm, "field 'textPm25InPm'", TextView.class);
    target.textPm25InTemp = finder.findRequiredViewAsType(source, R.id.text_pm25_in_temp, "field 'textPm25InTemp'", TextView.class);
    target.textPm25InHumidity = finder.findRequiredViewAsType(source, R.id.text_pm25_in_humidity, "field 'textPm25InHumidity'", TextView.class);
    // castView after findRequiredView gives the ImageView field and the listener the same instance
    // without a second lookup.
    view = finder.findRequiredView(source, R.id.pm25_expand_icon, "field 'pm25ExpandIcon' and method 'onViewClick'");
    target.pm25ExpandIcon = finder.castView(view, R.id.pm25_expand_icon, "field 'pm25ExpandIcon'", ImageView.class);
    expandIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.textPm25OutTemp = finder.findRequiredViewAsType(source, R.id.text_pm25_out_temp, "field 'textPm25OutTemp'", TextView.class);
    target.textPm25OutHumidity = finder.findRequiredViewAsType(source, R.id.text_pm25_out_humidity, "field 'textPm25OutHumidity'", TextView.class);
    target.textPm25OutPm = finder.findRequiredViewAsType(source, R.id.text_pm25_out_pm, "field 'textPm25OutPm'", TextView.class);
    target.layoutWave = finder.findRequiredViewAsType(source, R.id.layout_wave, "field 'layoutWave'", LinearLayout.class);
    target.grandientDialView = finder.findRequiredViewAsType(source, R.id.grandient_dial_view, "field 'grandientDialView'", GrandientDialView.class);
    target.vsubPm25 = finder.findRequiredViewAsType(source, R.id.vsub_pm25, "field 'vsubPm25'", ViewStub.class);
    target.rlInRroom = finder.findRequiredViewAsType(source, R.id.rl_in_room, "field 'rlInRroom'", RelativeLayout.class);
    // onViewClick receives the expand icon and both bar views, so it must switch on the clicked
    // view's id to tell them apart.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textPm25InPm = null;
    target.textPm25InTemp = null;
    target.textPm25InHumidity = null;
    target.pm25ExpandIcon = null;
    target.textPm25OutTemp = null;
    target.textPm25OutHumidity = null;
    target.textPm25OutPm = null;
    target.layoutWave = null;
    target.grandientDialView = null;
    target.vsubPm25 = null;
    target.rlInRroom = null;

    // Removing listeners drops the anonymous classes that capture target, so the views no longer
    // keep the activity reachable.
    expandIconView.setOnClickListener(null);
    expandIconView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    this.target = null;
  }
}
