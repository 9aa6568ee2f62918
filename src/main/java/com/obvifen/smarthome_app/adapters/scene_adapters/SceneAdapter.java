/*
 * Displays scene tasks in a RecyclerView and plays one-shot highlight animations on them. Each
 * entry carries a scale flag and a circle flag. refreshItem sets them and calls notifyItemChanged,
 * and the resulting onBindViewHolder plays the requested animations and clears the flags. Rows
 * with clear flags get their scale reset and their ring hidden, so recycled views never keep
 * another row's animation state.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskTempBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.CircleProgress;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {
    /**
     * Held by reference, so the flag changes made by refreshItem and onBindViewHolder are visible
     * in the caller's list too.
     */
    private List<SceneTaskTempBean> beans;
    private Context context;
    private LayoutInflater inflater;

    public SceneAdapter(Context context, List<SceneTaskTempBean> beans) {
        this.context = context;
        this.beans = beans;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新指定item
     */
    public void refreshItem(int position, boolean isCirculable) {
        // Out-of-range positions are ignored. The scale flag is always set and the circle flag
        // follows isCirculable, so every refresh pulses the item and may also ring it. The entry
        // is removed and re-added at the same index, so the order does not change.
        if (position >= 0 && position < beans.size()) {
            SceneTaskTempBean bean = beans.remove(position);
            bean.setScaleable(true);
            bean.setCircleable(isCirculable);
            beans.add(position, bean);
            //刷新指定位置的item
            notifyItemChanged(position);
        }
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_scene_layout, parent, false);
        return new SceneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SceneAdapter.SceneViewHolder holder, int position) {
        SceneTaskTempBean bean = beans.get(position);
        // A null entry returns early, so a recycled holder keeps whatever the previous row showed.
        if (bean == null) {
            return;
        }
        SceneTaskBean taskBean = bean.getSceneTaskBean();
        if (taskBean != null) {
            holder.sceneName.setText(taskBean.getExpressionName());
            //加载图标
            String iconText = "green_" + taskBean.getExpressionAvatar();
            // The avatar is prefixed and lowercased before lookup, e.g. avatar "Home" gives
            // "green_home". A result of 0 skips loading and leaves the holder's previous icon in
            // place.
            int resId = CommonUtils.getResourceId(context, iconText.toLowerCase());
            //找到对应资源时才加载图标
            if (resId != 0) {
                Glide.with(context).load(resId).into(holder.sceneImgIcon);
            }
            // Both flags are read before either one is cleared below, so the final check still
            // sees the values that triggered this bind.
            final boolean isCircularAnim = bean.isCircleable();
            final boolean isScaleableAnim = bean.isScaleable();
            //如果需要缩放功能，则执行缩放动画
            if (isScaleableAnim) {
                // Grows the row from 1.0 to 1.15 on both axes together, over 1000 ms at constant
                // speed.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(holder.itemView, "ScaleX", 1.00f, 1.15f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(holder.itemView, "ScaleY", 1.00f, 1.15f);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(1000);
                set.setInterpolator(new LinearInterpolator());
                set.play(animatorX).with(animatorY);
                // onEnd and onAnimationCancel both snap the scale back to 1.0, so a cancelled
                // pulse does not leave the row enlarged.
                set.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onEnd(Animator animation) {
                        holder.itemView.setScaleX(1.00f);
                        holder.itemView.setScaleY(1.00f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        holder.itemView.setScaleX(1.00f);
                        holder.itemView.setScaleY(1.00f);
                    }
                });
                set.start();
                // Clearing the flag after the start means a later rebind, such as scrolling the
                // row back into view, does not replay the pulse.
                bean.setScaleable(false);
                //如果不需要缩放动画，则恢复到默认大小
            } else {
                holder.itemView.setScaleX(1.00f);
                holder.itemView.setScaleY(1.00f);
            }
            //如果需要绕圈动画，则执行动画
            if (isCircularAnim) {
                // Raises the ring above its sibling views and stops any run still active on this
                // recycled view. Only then is the ring shown and a new sweep started with
                // arguments 360 and 1500.
                holder.circularProgressbar.bringToFront();
                holder.circularProgressbar.stopProgressAnimation();
                holder.circularProgressbar.setVisibility(View.VISIBLE);
                //开始执行动画
                holder.circularProgressbar.startProgressAnimation(360.0f, 1500);
                //动画结束后隐藏
                holder.circularProgressbar.setAnimationListener(new CircleProgress.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.circularProgressbar.setVisibility(View.INVISIBLE);
                    }
                });
                //重置绕圈标记
                bean.setCircleable(false);
                //如果不需要绕圈圈动画，则停止动画，并隐藏视图
            } else {
                // Rows without the circle flag stop and hide the ring, which clears any state left
                // by a previously bound row.
                holder.circularProgressbar.stopProgressAnimation();
                holder.circularProgressbar.setVisibility(View.INVISIBLE);
            }
            //如果需要执行缩放或者绕圈圈动画，才替换掉原来的item
            if (isCircularAnim || isScaleableAnim) {
                // Puts the same bean object back at its index with its flags now cleared; the list
                // size and order stay the same.
                beans.remove(position);
                beans.add(position, bean);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public static class SceneViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scene_icon_img)
        ImageView sceneImgIcon;
        @BindView(R.id.scene_name_text)
        TextView sceneName;
        @BindView(R.id.circle_progressbar)
        CircleProgress circularProgressbar;

        public SceneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
