/*
 * Binds a list of smart scene tasks to RecyclerView rows, each showing an avatar icon, a name, an
 * on/off switch and either a condition-and-result icon strip or a schedule line. onBindViewHolder
 * picks the layout from the task's expression type, fills condition icons inline, hands result
 * icons to bindResults, and turns a scheduled task's cron text into a label through
 * describeSchedule. That label reads week-day names from a map loaded once in the constructor.
 * Switch changes are passed to an OnTaskSwitchListener together with the row's holder.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ConditionBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ConditionSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemConditionBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

/**
 * 智能任务适配器
 */

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    /**
     * Kept by reference as passed in, not copied; rows are read from it by position and
     * getItemCount returns its size.
     */
    private List<SceneTaskBean> tasks;
    private Context context;
    /**
     * Called on every switch change in any bound row; it is invoked without a null check, so it is
     * expected to be set.
     */
    private OnTaskSwitchListener listener;
    private LayoutInflater inflater;
    /**
     * Week entries keyed by the numeric day codes that appear in a cron repeat field; only
     * describeSchedule reads it.
     */
    private SparseArray<WeekBean> weekMap;

    /**
     * The week map is fetched once here, so every row formats its schedule against the same map.
     */
    public TaskAdapter(Context context, List<SceneTaskBean> infos, OnTaskSwitchListener listener) {
        this.context = context;
        this.tasks = infos;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        weekMap = UserSession.getWeekBeans(context);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is still
        // passed so the layout params come from it.
        View view = inflater.inflate(R.layout.item_task_layout, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        // For a null entry nothing below runs, and the holder's views keep what they showed
        // before.
        SceneTaskBean bean = tasks.get(position);
        if (bean != null) {
            // The icon is looked up as a drawable named "white_" plus the avatar; for avatar
            // "home" that is "white_home". An id of 0 is treated as not found, and no image is
            // loaded.
            String iconName = "white_" + bean.getExpressionAvatar();
            int iconId = CommonUtils.getResourceId(context, iconName);
            if (iconId != 0) {
                com.bumptech.glide.Glide.with(context).load(iconId).into(holder.iconItemTask);
            }
            holder.textTaskName.setText(bean.getExpressionName());
            ConditionBean conditionBean = bean.getCondition();
            if (conditionBean != null) {
                List<ItemConditionBean> conditionList = null;
                int logic = 0;
                // A non-empty "any" list takes priority and sets logic 1 (shown as "or");
                // otherwise the "and" list is used with logic 0 (shown as "and").
                if (CommonUtils.isNotEmpty(conditionBean.getAny())) {
                    conditionList = conditionBean.getAny();
                    logic = 1;
                } else {
                    conditionList = conditionBean.getAnd();
                    logic = 0;
                }
                if (CommonUtils.isNotEmpty(conditionList)) {
                    // Only a type equal to "条件" shows the condition and result icons; every other
                    // type is treated as a timed task and shows the schedule line instead.
                    if (bean.getExpressionType().equals("条件")) {
                        holder.llyCondition.setVisibility(View.VISIBLE);
                        holder.textTaskTime.setVisibility(View.GONE);
                        int conditionListLength = conditionList.size();
                        // The operator text is set first, but the operator, second icon and "more"
                        // mark are then hidden on every bind. This stops a recycled holder from
                        // keeping them, and the two-condition branch below shows them again.
                        holder.tvConditonType.setText(logic == 0 ? "and" : "or");
                        holder.conditionSecond.setVisibility(View.GONE);
                        holder.tvConditonType.setVisibility(View.GONE);
                        holder.conditionMore.setVisibility(View.GONE);
                        if (conditionListLength >= 1) {
                            ItemConditionBean itemConditionBean1 = conditionList.get(0);
                            // Condition icons are drawables named "task_" plus the view id, for
                            // example "task_5"; if none exists, Glide loads the container avatar
                            // instead.
                            String iconNameCondition1 = "task_" + itemConditionBean1.getViewId();
                            int iconIdCondition1 = CommonUtils.getResourceId(context, iconNameCondition1);
                            if (iconIdCondition1 != 0) {
                                com.bumptech.glide.Glide.with(context).load(iconIdCondition1).into(holder.conditionFirst);
                            } else {
                                com.bumptech.glide.Glide.with(context).load(itemConditionBean1.getContainerAvatar()).into(holder.conditionFirst);
                            }
                        }
                        // With two conditions the second icon and the operator between the two
                        // icons appear; with three or more, the "more" mark is added, so only the
                        // first two conditions are ever drawn.
                        if (conditionListLength >= 2) {
                            holder.conditionSecond.setVisibility(View.VISIBLE);
                            holder.tvConditonType.setVisibility(View.VISIBLE);
                            ItemConditionBean itemConditionBean2 = conditionList.get(1);
                            String iconNameCondition2 = "task_" + itemConditionBean2.getViewId();
                            int iconIdCondition2 = CommonUtils.getResourceId(context, iconNameCondition2);
                            if (iconIdCondition2 != 0) {
                                com.bumptech.glide.Glide.with(context).load(iconIdCondition2).into(holder.conditionSecond);
                            } else {
                                com.bumptech.glide.Glide.with(context).load(itemConditionBean2.getContainerAvatar()).into(holder.conditionSecond);
                            }
                            if (conditionListLength > 2) {
                                holder.conditionMore.setVisibility(View.VISIBLE);
                            }
                        }
                        // The sync result list is shown when it is non-empty; otherwise the asyn
                        // list is used.
                        ResultBean resultBean = bean.getResult();
                        List<ItemResultBean> resultBeanList = resultBean.getSync(true);
                        if (!CommonUtils.isNotEmpty(resultBeanList)) {
                            resultBeanList = resultBean.getAsyn(true);
                        }
                        bindResults(holder, resultBeanList);
                    } else {
                        holder.llyCondition.setVisibility(View.GONE);
                        holder.textTaskTime.setVisibility(View.VISIBLE);
                        // The schedule is read from the first condition only; a null sensor hides
                        // the time line.
                        ConditionSensorBean sensorBean = conditionList.get(0).getConditionSensor();
                        if (sensorBean != null) {
                            String cronscript = sensorBean.getCronscript();
                            String scheduleName = describeSchedule(cronscript);
                            holder.textTaskTime.setText(context.getString(R.string.scene_auto_repeat_s, scheduleName));
                        } else {
                            holder.textTaskTime.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.llyCondition.setVisibility(View.GONE);
                    holder.textTaskTime.setVisibility(View.GONE);
                }
            } else {
                holder.llyCondition.setVisibility(View.GONE);
                holder.textTaskTime.setVisibility(View.GONE);
            }

            // The listener gets the holder rather than the bean or position, so the receiver works
            // out the row from the holder.
            holder.switchItemTask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    listener.onTaskSwitched(b, holder);
                }
            });
            // The switch is on only when the status code equals "正常". The state is set through
            // SwitchButton's no-event setter after the listener is attached, so binding a row does
            // not report a switch change.
            boolean isOpen = bean.getStatusCode().equals("正常");
            holder.switchItemTask.setCheckedImmediatelyNoEvent(isOpen);
        }
    }

    /**
     * Shows at most three result icons plus a "more" mark when there are over three. All three are
     * hidden first, along with the "more" mark.
     */
    private void bindResults(TaskViewHolder holder, List<ItemResultBean> resultBeanList) {
        holder.result1.setVisibility(View.GONE);
        holder.result2.setVisibility(View.GONE);
        holder.result3.setVisibility(View.GONE);
        holder.tvResultMore.setVisibility(View.GONE);
        // An empty list leaves all three icons and the "more" mark hidden from the reset above.
        if (CommonUtils.isNotEmpty(resultBeanList)) {
            int listLength = resultBeanList.size();
            if (listLength >= 1) {
                holder.result1.setVisibility(View.VISIBLE);
                ItemResultBean itemResultBean1 = resultBeanList.get(0);
                // Result icons use the same "task_" plus view id drawable lookup as conditions,
                // with the container avatar as the fallback.
                String iconNameResult1 = "task_" + itemResultBean1.getViewId();
                int iconIdResult1 = CommonUtils.getResourceId(context, iconNameResult1);
                if (iconIdResult1 != 0) {
                    com.bumptech.glide.Glide.with(context).load(iconIdResult1).into(holder.result1);
                } else {
                    com.bumptech.glide.Glide.with(context).load(itemResultBean1.getContainerAvatar()).into(holder.result1);
                }
            }
            if (listLength >= 2) {
                holder.result2.setVisibility(View.VISIBLE);
                ItemResultBean itemResultBean2 = resultBeanList.get(1);
                String iconNameResult2 = "task_" + itemResultBean2.getViewId();
                int iconIdResult2 = CommonUtils.getResourceId(context, iconNameResult2);
                if (iconIdResult2 != 0) {
                    com.bumptech.glide.Glide.with(context).load(iconIdResult2).into(holder.result2);
                } else {
                    com.bumptech.glide.Glide.with(context).load(itemResultBean2.getContainerAvatar()).into(holder.result2);
                }
            }
            if (listLength >= 3) {
                holder.result3.setVisibility(View.VISIBLE);
                ItemResultBean itemResultBean3 = resultBeanList.get(2);
                String iconNameResult3 = "task_" + itemResultBean3.getViewId();
                int iconIdResult3 = CommonUtils.getResourceId(context, iconNameResult3);
                if (iconIdResult3 != 0) {
                    com.bumptech.glide.Glide.with(context).load(iconIdResult3).into(holder.result3);
                } else {
                    com.bumptech.glide.Glide.with(context).load(itemResultBean3.getContainerAvatar()).into(holder.result3);
                }
            }
            // Five results show three icons and the mark; exactly three show three icons and no
            // mark.
            if (listLength > 3) {
                holder.tvResultMore.setVisibility(View.VISIBLE);
            } else {
                holder.tvResultMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too; they produce rows that are left unbound.
        return tasks.size();
    }

    /**
     * Static, so it holds no reference to the adapter; its fields are filled from item_task_layout
     * by ButterKnife.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_item_task)
        ImageView iconItemTask;
        @BindView(R.id.icon_item_task_layout)
        FrameLayout iconItemTaskLayout;
        @BindView(R.id.text_task_name)
        TextView textTaskName;
        @BindView(R.id.condition_first)
        ImageView conditionFirst;
        @BindView(R.id.tv_conditon_type)
        TextView tvConditonType;
        @BindView(R.id.condition_second)
        ImageView conditionSecond;
        @BindView(R.id.condition_more)
        ImageView conditionMore;
        @BindView(R.id.lly_condition)
        LinearLayout llyCondition;
        @BindView(R.id.text_task_time)
        TextView textTaskTime;
        @BindView(R.id.result_1)
        ImageView result1;
        @BindView(R.id.result_2)
        ImageView result2;
        @BindView(R.id.result_3)
        ImageView result3;
        @BindView(R.id.tv_result_more)
        TextView tvResultMore;
        @BindView(R.id.switch_item_task)
        SwitchButton switchItemTask;
        @BindView(R.id.layout_item_task)
        RelativeLayout layoutItemTask;

        TaskViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView; onBindViewHolder depends on this having
            // run when the holder was created.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the new checked state and the holder of the row whose switch changed.
     */
    public interface OnTaskSwitchListener {
        void onTaskSwitched(boolean isOpen, RecyclerView.ViewHolder holder);
    }

    /**
     * The cron text is split on single spaces. Field 2 is the hour and field 1 the minute, with the
     * minute padded to two digits. The second-to-last field is the repeat code. Example: "0 30 8 ? * 2,4 *" gives
     * time "8:30" and code "2,4".
     */
    private String describeSchedule(String cron) {
        String scheduleName = "";
        String[] timeValues = cron.split(" ");
        // Only the minute is padded, so "0 5 7 ..." gives "7:05", and an hour of 7 stays "7".
        String time = timeValues[2] + ":" + (timeValues[1].length() == 1 ? "0" : "") + timeValues[1];
        String repeatCode = timeValues[timeValues.length - 2];
        // The codes are matched as exact strings, so "6,5,4,3,2" does not match the weekday case
        // and falls through to the per-day names. The four named labels are joined to the time
        // with no space, while the per-day form adds one.
        if (repeatCode.equals("?")) {
            scheduleName += context.getString(R.string.week_only_once) + time;
        } else if (repeatCode.equals("*")) {
            scheduleName += context.getString(R.string.every_day) + time;
        } else if (repeatCode.equals("1,7")) {
            scheduleName += context.getString(R.string.weekend_day) + time;
        } else if (repeatCode.equals("2,3,4,5,6")) {
            scheduleName += context.getString(R.string.week_day) + time;
        } else {
            String[] repeats = repeatCode.split(",");
            int index = 0;
            for (String week : repeats) {
                // Each code must be numeric and a key in weekMap, because its entry's text name is
                // looked up as a string resource. For "2,4" the two day names are joined with a
                // space, and the time follows after one more space.
                int weekDay = Integer.valueOf(week);
                WeekBean weekBean = weekMap.get(weekDay, null);
                String weekName = context.getString(CommonUtils.getResourceId(context, weekBean.getTextName(), "string"));
                scheduleName += (index == 0 ? "" : " ") + weekName;
                index++;
            }
            scheduleName += " " + time;
        }
        return scheduleName;
    }
}
