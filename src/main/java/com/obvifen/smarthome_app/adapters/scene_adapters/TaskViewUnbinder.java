/*
 * Binds the fifteen views of a scene task row and nulls them all on unbind. These are the icon and
 * its frame, the name, two condition icons with a type text, a more icon and their container, the
 * time, three result icons with a more text, a switch and the row layout.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kyleduo.switchbutton.SwitchButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of TaskViewHolder (written from its @BindView and @OnClick).
 */
public class TaskViewUnbinder<T extends TaskAdapter.TaskViewHolder> implements Unbinder {
  protected T target;

  /**
   * Fifteen required lookups run in field order. A missing or mistyped id throws at that point,
   * and every field after it stays unset.
   */
  public TaskViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.iconItemTask = finder.findRequiredViewAsType(source, R.id.icon_item_task, "field 'iconItemTask'", ImageView.class);
    target.iconItemTaskLayout = finder.findRequiredViewAsType(source, R.id.icon_item_task_layout, "field 'iconItemTaskLayout'", FrameLayout.class);
    target.textTaskName = finder.findRequiredViewAsType(source, R.id.text_task_name, "field 'textTaskName'", TextView.class);
    target.conditionFirst = finder.findRequiredViewAsType(source, R.id.condition_first, "field 'conditionFirst'", ImageView.class);
    // The misspelled name matches both the holder field and the layout id, so the two must change
    // together.
    target.tvConditonType = finder.findRequiredViewAsType(source, R.id.tv_conditon_type, "field 'tvConditonType'", TextView.class);
    target.conditionSecond = finder.findRequiredViewAsType(source, R.id.condition_second, "field 'conditionSecond'", ImageView.class);
    target.conditionMore = finder.findRequiredViewAsType(source, R.id.condition_more, "field 'conditionMore'", ImageView.class);
    target.llyCondition = finder.findRequiredViewAsType(source, R.id.lly_condition, "field 'llyCondition'", LinearLayout.class);
    target.textTaskTime = finder.findRequiredViewAsType(source, R.id.text_task_time, "field 'textTaskTime'", TextView.class);
    // There are three fixed result slots plus tvResultMore, and this binder only binds them
    // without setting any content.
    target.result1 = finder.findRequiredViewAsType(source, R.id.result_1, "field 'result1'", ImageView.class);
    target.result2 = finder.findRequiredViewAsType(source, R.id.result_2, "field 'result2'", ImageView.class);
    target.result3 = finder.findRequiredViewAsType(source, R.id.result_3, "field 'result3'", ImageView.class);
    target.tvResultMore = finder.findRequiredViewAsType(source, R.id.tv_result_more, "field 'tvResultMore'", TextView.class);
    // The typed lookup casts to the third-party SwitchButton class, so the layout must declare
    // that class under switch_item_task or binding throws.
    target.switchItemTask = finder.findRequiredViewAsType(source, R.id.switch_item_task, "field 'switchItemTask'", SwitchButton.class);
    target.layoutItemTask = finder.findRequiredViewAsType(source, R.id.layout_item_task, "field 'layoutItemTask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconItemTask = null;
    target.iconItemTaskLayout = null;
    target.textTaskName = null;
    target.conditionFirst = null;
    target.tvConditonType = null;
    target.conditionSecond = null;
    target.conditionMore = null;
    target.llyCondition = null;
    target.textTaskTime = null;
    target.result1 = null;
    target.result2 = null;
    target.result3 = null;
    target.tvResultMore = null;
    target.switchItemTask = null;
    target.layoutItemTask = null;

    // Cleared after all fifteen fields, which leaves this instance spent and the holder with no
    // bound view references.
    this.target = null;
  }
}
