/*
 * Returns a TaskViewUnbinder built from the target TaskViewHolder, the finder and the source as
 * the ButterKnife Unbinder for that holder.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TaskAdapter$TaskViewHolder_ViewBinder implements ViewBinder<TaskAdapter.TaskViewHolder> {
    @Override
    public Unbinder bind(Finder finder, TaskAdapter.TaskViewHolder target, Object source) {
        return new TaskViewUnbinder<>(target, finder, source);
    }
}
