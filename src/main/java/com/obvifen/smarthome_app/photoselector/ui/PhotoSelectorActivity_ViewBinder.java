/*
 * Binds by constructing the unbinder, whose constructor does all view lookups; the caller keeps it
 * to undo them later.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class PhotoSelectorActivity_ViewBinder implements ViewBinder<PhotoSelectorActivity> {
  @Override
  public Unbinder bind(final Finder finder, final PhotoSelectorActivity target, Object source) {
    return new PhotoSelectorActivity_Unbinder<>(target, finder, source);
  }
}
