/*
 * Binds manual scenes into draggable rows that show a name and a green avatar icon, with a
 * selection mark in select mode. Outside select mode a long press starts a one-shot effect.
 * onLongClick records per-scene highlighted and pressed flags and rebinds the row.
 * onBindViewHolder then reads those flags, plays a progress ring for scenes whose status is 正常 and
 * a scale pulse for any long-pressed scene, and clears them. Clicks toggle the selection in select
 * mode and are passed on to the listener in both modes.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.CircleProgress;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;

import app.sync.SceneUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.util.List;

public class SceneSceneAdapter extends RecyclerView.Adapter<SceneSceneAdapter.SceneViewHolder> implements View.OnClickListener, View.OnLongClickListener, DraggableItemAdapter<SceneSceneAdapter.SceneViewHolder> {
    private final List<DaoSceneBean> scenes;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * One-shot flags keyed by expression id. onLongClick sets them, and the next bind of that
     * scene resets them to false.
     */
    private final LongSparseArray<Boolean> highlighted;
    private final LongSparseArray<Boolean> pressed;
    /**
     * The same live map that getSelectedIds returns. An id counts as selected when its stored
     * value, the id itself, is zero or more.
     */
    private final LongSparseArray<Long> selectedIds;

    private OnSceneActionListener listener;
    private final boolean selectMode;

    public SceneSceneAdapter(List<DaoSceneBean> scenes, Context context, boolean selectMode) {
        this.scenes = scenes;
        this.context = context;
        this.selectMode = selectMode;
        this.inflater = LayoutInflater.from(context);
        this.highlighted = new LongSparseArray<>(scenes.size());
        this.pressed = new LongSparseArray<>(scenes.size());
        this.selectedIds = new LongSparseArray<>(scenes.size());
        // Stable ids come from the expression id, so each must be unique within the list.
        setHasStableIds(true);
    }

    public LongSparseArray<Long> getSelectedIds() {
        return selectedIds;
    }

    public void selectAll() {
        for (DaoSceneBean scene : scenes) {
            long sceneId = scene.getExpressionId();
            selectedIds.put(sceneId, sceneId);
        }
        notifyDataSetChanged();
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_scene_scene_layout, parent, false);
        return new SceneViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        DaoSceneBean scene = scenes.get(position);
        holder.actvItemSceneName.setText(scene.getExpressionName());

        // The avatar name is prefixed and lowercased, so Scene_Avatar_2 gives
        // green_scene_avatar_2. A lookup result of 0 selects the default green avatar.
        String autoAvatar = "green_" + scene.getExpressionAvatar();
        int resId = CommonUtils.getResourceId(context, autoAvatar.toLowerCase());
        if (resId == 0) resId = R.drawable.green_scene_avatar_0;
        holder.acivItemSceneIcon.setImageResource(resId);
        // Long presses are handled only outside select mode; clicks are handled in both modes.
        holder.layoutItemScene.setOnLongClickListener(selectMode ? null : this);
        holder.layoutItemScene.setOnClickListener(this);
        holder.acivItemSceneEdit.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);

        long sceneId = scene.getExpressionId();
        if (selectMode) {
            Long result = selectedIds.get(sceneId, -1L);
            holder.acivItemSceneEdit.setSelected(result >= 0);
        }
        //取出数据并还原状态
        boolean progressVisible = highlighted.get(sceneId, false);
        setProgressVisible(progressVisible, holder.cpItemScene);
        boolean pressedState = pressed.get(sceneId, false);
        animateScale(pressedState, holder.itemView);
        // Clearing both flags after use makes the effect fire only on the bind that onLongClick
        // causes. A later rebind, for example from scrolling, hides the ring and sets the scale
        // back to 1.
        highlighted.put(sceneId, false);
        pressed.put(sceneId, false);
    }

    @Override
    public long getItemId(int position) {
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
    public boolean onCheckCanStartDrag(SceneViewHolder holder, int position, int x, int y) {
        return selectMode;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(SceneViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Reorders the caller's own list without notifying; a move from 0 to 2 in [A, B, C] gives
        // [B, C, A].
        if (!selectMode) return;
        DaoSceneBean scene = scenes.remove(fromPosition);
        scenes.add(toPosition, scene);
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // Drops are allowed only in select mode, which matches where drags may start.
        return selectMode;
    }

    public void setListener(OnSceneActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = SceneUtils.findAdapterPosition(v, this);
        // Handled only outside select mode and for a valid row. An active scene with status 正常
        // gets the progress ring and the long-press callback, and any other scene gets just the
        // scale pulse. Returning true consumes the event, so no click follows it.
        if (!selectMode && pos != RecyclerView.NO_POSITION) {
            DaoSceneBean bean = scenes.get(pos);
            long expressionID = bean.getExpressionId();
            if (TextUtils.equals(bean.getStatusCode(), "正常")) {
                highlighted.put(expressionID, true);
                if (listener != null) listener.onSceneLongPressed(expressionID);
            } else {
                highlighted.put(expressionID, false);
            }
            pressed.put(expressionID, true);
            notifyItemChanged(pos);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int pos = SceneUtils.findAdapterPosition(v, this);
        if (pos == RecyclerView.NO_POSITION) return;
        DaoSceneBean bean = scenes.get(pos);
        long sceneId = bean.getExpressionId();
        // In select mode a click toggles the id in the selection map and rebinds that row to
        // update its mark.
        if (selectMode) {
            Long result = selectedIds.get(sceneId, -1L);
            if (result < 0) {
                selectedIds.put(sceneId, sceneId);
            } else {
                selectedIds.delete(sceneId);
            }
            notifyItemChanged(pos);
        }
        if (listener != null) listener.onSceneClick(pos, bean);
    }

    /**
     * Hiding stops any running ring. Showing brings the ring above the row's other views, restarts
     * it from a stopped state with 360 over 1500, and hides it again when that animation ends.
     */
    private void setProgressVisible(boolean visible, final CircleProgress cp) {
        if (!visible) {
            cp.stopProgressAnimation();
            cp.setVisibility(View.INVISIBLE);
        } else {
            cp.bringToFront();
            cp.stopProgressAnimation();
            cp.setVisibility(View.VISIBLE);
            cp.startProgressAnimation(360f, 1500);
            cp.setAnimationListener(new CircleProgress.AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cp.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Pulses the row from normal size to 1.12 times on both axes over 1000 ms at a linear rate.
     * The end and cancel handlers set the scale back to 1, so a recycled view is not left
     * enlarged. When pressed is false, the scale is set to 1 straight away.
     */
    private void animateScale(Boolean pressed, final View view) {
        if (!pressed) {
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "ScaleX", 1.0f, 1.12f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "ScaleY", 1.0f, 1.12f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onEnd(Animator animation) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * onSceneLongPressed receives only the expression id, and only for scenes whose status is 正常.
     */
    public interface OnSceneActionListener {
        void onSceneClick(int position, DaoSceneBean bean);

        void onSceneLongPressed(long expressionId);
    }

    /**
     * Holds the views of one scene row. The draggable base class carries drag state for the drag
     * library, and Butter Knife fills the fields when the holder is constructed.
     */
    static class SceneViewHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.layout_item_scene)
        RelativeLayout layoutItemScene;

        @BindView(R.id.aciv_item_scene_icon)
        AppCompatImageView acivItemSceneIcon;
        @BindView(R.id.aciv_item_scene_edit)
        AppCompatImageView acivItemSceneEdit;

        @BindView(R.id.actv_item_scene_name)
        AppCompatTextView actvItemSceneName;

        @BindView(R.id.cp_item_scene)
        CircleProgress cpItemScene;

        SceneViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
