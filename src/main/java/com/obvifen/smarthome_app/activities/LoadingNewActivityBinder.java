/*
 * Binds a ProgressDownloadView and a background view into a LoadingNewActivity; it sets no
 * listeners, so unbind only clears the two fields.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.ProgressDownloadView;

public class LoadingNewActivityBinder<T extends LoadingNewActivity> implements Unbinder {
  protected T target;

  /**
   * Target need not be final here because no anonymous listener captures it.
   */
  public LoadingNewActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.progressDownload = finder.findRequiredViewAsType(source, R.id.progress_download, "field 'progressDownload'", ProgressDownloadView.class);
    // No cast is applied, so downloadBg receives a plain View.
    target.downloadBg = finder.findRequiredView(source, R.id.download_bg, "field 'downloadBg'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressDownload = null;
    target.downloadBg = null;

    this.target = null;
  }
}
