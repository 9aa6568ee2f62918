/*
 * Binds automation scenes into draggable card rows. Each row shows the scene's name and a white
 * avatar icon, plus an on/off switch outside edit mode or a selection mark in edit mode. During
 * binding the condition and result JSON stored on each scene are parsed, and the first condition
 * is drawn either as a formatted schedule time for timed scenes or as a condition icon followed by
 * up to four result icons. Clicks, switch toggles and drag moves come back to this adapter, which
 * updates its selection map or the scene list before passing events to the registered listener.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.SceneResultBean;

import app.sync.SceneUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.util.List;

public class SceneAutoAdapter extends RecyclerView.Adapter<SceneAutoAdapter.AutoViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DraggableItemAdapter<SceneAutoAdapter.AutoViewHolder> {
    private final LayoutInflater inflater;
    private final List<DaoSceneBean> scenes;
    private final Context context;
    /**
     * Weekday beans from the user session, keyed by the numbers that appear in a schedule's
     * weekday field; formatCronTime resolves each one to a string resource name.
     */
    private final SparseArray<WeekBean> weekBeans;
    private final boolean editMode;
    /**
     * Scene ids picked in edit mode, each mapped to itself. A key counts as selected when its
     * stored value is zero or more, and lookups fall back to -1 for absent keys. getSelectedIds
     * hands out this same live map.
     */
    private final LongSparseArray<Long> selectedIds;
    private OnItemActionListener listener;

    public SceneAutoAdapter(List<DaoSceneBean> scenes, Context context, boolean editMode) {
        this.scenes = scenes;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editMode = editMode;
        this.selectedIds = new LongSparseArray<>(scenes.size());
        this.weekBeans = UserSession.getWeekBeans(context.getApplicationContext());
        // Stable ids come from getItemId, so each scene's expression id must be unique within the
        // list.
        setHasStableIds(true);
    }

    public LongSparseArray<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * select all
     */
    public void selectAll() {
        // Puts every scene id into the map, so ids that are already selected are just overwritten,
        // then rebinds all rows to show the marks.
        for (DaoSceneBean scene : scenes) {
            long sceneId = scene.getExpressionId();
            selectedIds.put(sceneId, sceneId);
        }
        notifyDataSetChanged();
    }

    @Override
    public AutoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_scene_auto_layout, parent, false);
        return new AutoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AutoViewHolder holder, int position) {
        DaoSceneBean scene = scenes.get(position);
        //标题栏
        holder.actvItemAutoName.setText(scene.getExpressionName());
        // The avatar name is prefixed and lowercased before lookup, so an avatar of Scene_Avatar_3
        // gives white_scene_avatar_3. A lookup result of 0 means no such drawable exists, and the
        // default white avatar is used instead.
        String autoAvatar = "white_" + scene.getExpressionAvatar();
        int resId = CommonUtils.getResourceId(context, autoAvatar.toLowerCase());
        if (resId == 0) resId = R.drawable.white_scene_avatar_0;
        holder.acivItemAutoIcon.setImageResource(resId);

        // The adapter itself handles clicks for every card; onClick works out which row was hit
        // from the view.
        holder.cvSceneAuto.setOnClickListener(this);
        //switch on checked
        holder.sbItemAutoSwitch.setOnCheckedChangeListener(editMode ? null : this);
        holder.sbItemAutoSwitch.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        if (!editMode) {
            // Sets the switch from the status text without firing the change listener, so
            // rebinding a recycled row is not reported as a user toggle. Only the exact status 正常
            // turns it on.
            holder.sbItemAutoSwitch.setCheckedImmediatelyNoEvent(TextUtils.equals(scene.getStatusCode(), "正常"));
        } else {
            long sceneId = scene.getExpressionId();
            // An id absent from the selection map yields -1, so only ids stored in the map get the
            // selected mark.
            Long result = selectedIds.get(sceneId, -1L);
            holder.acivItemAutoEdit.setSelected(result >= 0);
        }

        // The edit mark is the inverse of the switch and is visible only in edit mode. The hides
        // that follow matter because recycled holders may still show an earlier scene's time or
        // condition.
        holder.acivItemAutoEdit.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        //默认隐藏时间
        holder.actvItemAutoTime.setVisibility(View.GONE);
        //默认隐藏条件布局
        holder.llItemAutoCondi.setVisibility(View.GONE);
        //是否是定时
        boolean timed = TextUtils.equals(scene.getExpressionType(), "定时");
        // Both beans start null, so a parse failure leaves the row without any condition drawn.
        SceneCondiBean conditionBean = null;
        SceneResultBean resultBean = null;
        // A syntax error is swallowed here, so a malformed scene still binds with its name, icon
        // and switch.
        try {
            String conditionStr = scene.getConditionJsonStr();
            SceneCondiBean parsedCondition = HttpHelper.gson.fromJson(conditionStr, SceneCondiBean.class);
            String resultStr = scene.getResultJsonStr();
            resultBean = HttpHelper.gson.fromJson(resultStr, SceneResultBean.class);
            //条件只在两者都解析成功时使用
            conditionBean = parsedCondition;
        } catch (JsonSyntaxException ignore) {
        }

        if (conditionBean != null) {
            List<ItemSceneCondiBean> itemBeans = conditionBean.getAnd();
            // The and-list is preferred; the any-list is used only when isNotEmpty rejects the
            // and-list.
            if (!CommonUtils.isNotEmpty(itemBeans)) itemBeans = conditionBean.getAny();
            if (CommonUtils.isNotEmpty(itemBeans)) {
                //只显示第一个条件
                bindCondition(itemBeans.get(0), resultBean, timed, holder);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The expression id serves as the stable id and as the key in the selection map.
        return scenes.get(position).getExpressionId();
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    /**
     * 只有处于编辑模式才能被拖拽
     */
    @Override
    public boolean onCheckCanStartDrag(AutoViewHolder holder, int position, int x, int y) {
        return editMode;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(AutoViewHolder holder, int position) {
        return null;
    }

    /**
     * Reorders the caller's own list, because the adapter holds it by reference; nothing is
     * notified from here, and outside edit mode the move is ignored. For example, a move from 0 to
     * 2 in [A, B, C] removes A and gives [B, C, A].
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (!editMode) return;
        DaoSceneBean scene = scenes.remove(fromPosition);
        scenes.add(toPosition, scene);
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // Any drop target is accepted; drags can only start in edit mode anyway.
        return true;
    }

    @Override
    public void onClick(View v) {
        //点击逻辑在编辑模式下的优先级高于外界的
        int pos = SceneUtils.findAdapterPosition(v, this);
        // When no adapter position can be found for the view, the click is dropped.
        if (pos == RecyclerView.NO_POSITION) return;
        DaoSceneBean sceneBean = scenes.get(pos);
        long sceneId = sceneBean.getExpressionId();
        // In edit mode a click toggles the scene's membership in the selection map and rebinds
        // only that row to update its mark. The listener is then told of the click in both modes.
        if (editMode) {
            Long result = selectedIds.get(sceneId, -1L);
            if (result < 0) {
                selectedIds.put(sceneId, sceneId);
            } else {
                selectedIds.delete(sceneId);
            }
            notifyItemChanged(pos);//刷新界面
        }
        if (listener != null) {
            listener.onSceneClick(pos, sceneBean);
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int pos = SceneUtils.findAdapterPosition(buttonView, this);
        // This is only reached outside edit mode, because the switch's listener is cleared while
        // editing. It passes the row position and the new state on to the listener.
        if (pos != RecyclerView.NO_POSITION && listener != null) {
            listener.onSceneCheckedChanged(pos, isChecked);
        }
    }

    /**
     * Fills either the time label or the condition row for one condition. Every icon it may show
     * is hidden first, so an icon whose data or drawable is missing stays hidden.
     */
    private void bindCondition(ItemSceneCondiBean itemBean, SceneResultBean resultBean, boolean timed, AutoViewHolder holder) {
        // For timed scenes the text comes from the condition sensor's cron script. Without a
        // sensor bean the time label keeps the hidden state set during binding.
        if (timed) {
            //定时的条件
            ItemSceneCondiSensorBean sensorBean = itemBean.getConditionSensor();
            if (sensorBean != null) {
                //列表适配,并显示
                holder.actvItemAutoTime.setText(formatCronTime(sensorBean.getCronscript()));
                holder.actvItemAutoTime.setVisibility(View.VISIBLE);
            }
        } else {
            holder.llItemAutoCondi.setVisibility(View.VISIBLE);
            //条件不是定时
            //条件显示图标,若是设备则使用设备识别图
            holder.acivItemAutoCondi.setVisibility(View.GONE);
            // With no sensor serial, the container id and avatar choose the icon through
            // bindContainerIcon.
            if (TextUtils.isEmpty(itemBean.getSensorSn())) {
                bindContainerIcon(holder.acivItemAutoCondi, itemBean.getContainerId(), itemBean.getContainerAvatar());
            } else {
                //是传感器
                Glide.with(context).load(itemBean.getSensorAvatar()).into(holder.acivItemAutoCondi);
                holder.acivItemAutoCondi.setVisibility(View.VISIBLE);
            }
            // All four result slots and the more indicator are hidden before binding, so a
            // recycled row shows only this scene's results.
            holder.acivItemAutoResult1.setVisibility(View.GONE);
            holder.acivItemAutoResult2.setVisibility(View.GONE);
            holder.acivItemAutoResult3.setVisibility(View.GONE);
            holder.acivItemAutoResult4.setVisibility(View.GONE);
            holder.acivItemAutoMore.setVisibility(View.GONE);
            if (resultBean != null) {
                List<ItemSceneResultBean> resultBeans = resultBean.getAsyn();
                // Asynchronous results are shown when present; otherwise the synchronous list is
                // used.
                if (!CommonUtils.isNotEmpty(resultBeans)) resultBeans = resultBean.getSync();
                if (CommonUtils.isNotEmpty(resultBeans)) {
                    bindResults(resultBeans, holder);
                }
            }
        }
    }

    private void bindResults(List<ItemSceneResultBean> resultBeans, AutoViewHolder holder) {
        int count = resultBeans.size();
        // Fills the slots in order from the first result. With six results, slots one to four get
        // results 0 to 3 and the more indicator appears, while results 4 and 5 are not drawn.
        if (count >= 1) {
            bindResultIcon(holder.acivItemAutoResult1, resultBeans.get(0));
        }
        if (count >= 2) {
            bindResultIcon(holder.acivItemAutoResult2, resultBeans.get(1));
        }
        if (count >= 3) {
            bindResultIcon(holder.acivItemAutoResult3, resultBeans.get(2));
        }
        if (count >= 4) {
            bindResultIcon(holder.acivItemAutoResult4, resultBeans.get(3));
        }
        if (count > 4) {
            holder.acivItemAutoMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pattern is split on single spaces. Field 2 is the hour, copied as it is, and field 1 the
     * minute, padded to two digits; the second-to-last field holds the weekdays. For example, "0 30 08 ? * 2,4 *"
     * gives the weekday names for 2 and 4, then " 08:30". There must be at least three fields. The
     * weekday matches are exact strings, so "7,1" takes the per-day branch.
     */
    private String formatCronTime(String pattern) {
        String[] fields = pattern.split(" ");
        String timeStr = fields[2] + ":" + (fields[1].length() == 1 ? "0" : "") + fields[1];
        String weekStr = fields[fields.length - 2];
        // The fixed patterns below put their label directly before the time with no separator,
        // while the per-day branch inserts a space.
        if (weekStr.equals("?")) {// ?代表只执行一次
            timeStr = context.getString(R.string.week_only_once) + timeStr;
        } else if (weekStr.equals("*")) {// *代表每天执行
            timeStr = context.getString(R.string.every_day) + timeStr;
        } else if (weekStr.equals("1,7")) {// 1代表星期日 7代表星期六
            timeStr = context.getString(R.string.weekend_day) + timeStr;
        } else if (weekStr.equals("2,3,4,5,6")) {// 2，3，4，5，6代表每周一到周五
            timeStr = context.getString(R.string.week_day) + timeStr;
        } else {
            String[] weeksIndex = weekStr.split(",");// 获取每个星期数的数组

            // num only marks whether a separator space is needed before the next weekday name.
            int num = 0;
            String weekNames = "";
            for (String weekIndex : weeksIndex) {
                // A non-numeric index makes Integer.valueOf throw NumberFormatException, and this
                // method does not catch it.
                WeekBean bean = weekBeans.get(Integer.valueOf(weekIndex), null);
                String weekName = context.getString(CommonUtils.getResourceId(context, bean.getTextName(), "string"));
                weekNames = weekNames + (num == 0 ? "" : " ") + weekName;
                num ++;
            }
            timeStr = weekNames + " " + timeStr;
        }
        return timeStr;
    }

    /**
     * Picks one result icon. Phone and message tasks use a drawable named after the task type, a
     * device task with pending text uses the pending drawable, and any other device task falls
     * back to bindContainerIcon. When a looked-up drawable id is 0 the view is left untouched,
     * which after bindCondition means hidden.
     */
    private void bindResultIcon(ImageView iv, ItemSceneResultBean resultBean) {
        String taskType = resultBean.getTaskType();
        String pendingTips = resultBean.getPending();
        if (TextUtils.equals(taskType, "phone") || TextUtils.equals(taskType, "message")) {
            int msgIconId = CommonUtils.getResourceId(context, "icon_scene_auto_" + taskType);
            if (msgIconId != 0) {
                Glide.with(context).load(msgIconId).into(iv);
                iv.setVisibility(View.VISIBLE);
            }
        } else {
            //设备
            if (!TextUtils.isEmpty(pendingTips)) {
                int pendingIconId = CommonUtils.getResourceId(context, "icon_scene_auto_pending");
                if (pendingIconId != 0) {
                    Glide.with(context).load(pendingIconId).into(iv);
                    iv.setVisibility(View.VISIBLE);
                }
            } else {
                long containerId = resultBean.getContainerId();
                String avatar = resultBean.getContainerAvatar();
                //为设备时需要优先使用远程的avatar进行绘制
                bindContainerIcon(iv, containerId, avatar);
            }
        }
    }

    /**
     * Resolves a device icon. A non-empty avatar is rewritten to its auto-mode variant and loaded
     * through Glide. An empty one leads to a database lookup by container id, and then to the
     * local drawable named task_ plus the device's view id. If there is no device row or no such
     * drawable, the view is not made visible.
     */
    private void bindContainerIcon(ImageView iv, long containerId, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            //若avatar为空,则从数据库查找设备
            DaoRoomDeviceBean deviceBean = DatabaseManager.getInstance().getRoomDeviceBeanDao().load(containerId);
            if (deviceBean != null) {
                String viewId = deviceBean.getViewId();
                // For example, a view id of light gives the drawable name task_light; a result of
                // 0 means that drawable does not exist.
                int taskId = CommonUtils.getResourceId(context, "task_" + viewId);
                if (taskId != 0) {
                    Glide.with(context).load(taskId).into(iv);
                    iv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Every .png in the avatar is replaced, so icons/fan.png becomes
            // icons/fan_auto_mode_2x.png.
            String assistUrl = avatar.replace(".png", "_auto_mode_2x.png");
            Glide.with(context).load(assistUrl).into(iv);
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives row clicks in either mode, and switch toggles only outside edit mode.
     */
    public interface OnItemActionListener {
        void onSceneClick(int pos, DaoSceneBean sceneBean);
        void onSceneCheckedChanged(int pos, boolean checked);
    }

    /**
     * Holds the views of one scene row. The draggable base class carries the row's drag state for
     * the drag library, and Butter Knife fills the fields when the holder is constructed.
     */
    static class AutoViewHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.aciv_item_auto_icon) AppCompatImageView acivItemAutoIcon;
        @BindView(R.id.aciv_item_auto_result1) AppCompatImageView acivItemAutoResult1;
        @BindView(R.id.aciv_item_auto_result2) AppCompatImageView acivItemAutoResult2;
        @BindView(R.id.aciv_item_auto_result3) AppCompatImageView acivItemAutoResult3;
        @BindView(R.id.aciv_item_auto_result4) AppCompatImageView acivItemAutoResult4;
        @BindView(R.id.aciv_item_auto_more) AppCompatImageView acivItemAutoMore;
        @BindView(R.id.aciv_item_auto_condi) AppCompatImageView acivItemAutoCondi;
        @BindView(R.id.aciv_item_auto_edit) AppCompatImageView acivItemAutoEdit;
        @BindView(R.id.actv_item_auto_name) AppCompatTextView actvItemAutoName;
        @BindView(R.id.actv_item_auto_time) AppCompatTextView actvItemAutoTime;
        @BindView(R.id.cv_scene_auto) CardView cvSceneAuto;
        @BindView(R.id.ll_item_auto_condi) LinearLayout llItemAutoCondi;
        @BindView(R.id.sb_item_auto_switch) SwitchButton sbItemAutoSwitch;

        AutoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
