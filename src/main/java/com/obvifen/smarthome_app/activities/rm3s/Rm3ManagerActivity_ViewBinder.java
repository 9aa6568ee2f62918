/*
 * Butter Knife entry point for Rm3ManagerActivity: each bind call returns a new
 * Rm3ManagerActivityBinding built from the target, finder and source, typed as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Rm3ManagerActivity_ViewBinder implements ViewBinder<Rm3ManagerActivity> {
    @Override
    public Unbinder bind(Finder finder, Rm3ManagerActivity target, Object source) {
        return new Rm3ManagerActivityBinding<>(target, finder, source);
    }
}
