/*
 * Connects the add-key dialog's views to its fields and click handler through ButterKnife's
 * Finder. The constructor looks up each required view in source and stores it on the target. For
 * the hint text, cancel and affirm views it also attaches a debouncing click listener that
 * forwards to target.onViewClicked. unbind undoes all of this once: it clears the target fields,
 * detaches the three listeners and drops the target, so a second unbind throws.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class Rm3AddKeyDialogBinding<T extends Rm3AddKeyDialog> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; unbind treats null here as already
   * unbound.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener; cancelView and affirmView serve the same
   * purpose.
   */
  private View addKeyHintView;

  private View cancelView;

  private View affirmView;

  public Rm3AddKeyDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The image view gets a field but no listener. A required lookup throws if the id is missing
    // or the view has the wrong type, and the quoted text names the field in that error.
    target.acivAddKeyHint = finder.findRequiredViewAsType(source, R.id.aciv_add_key_hint, "field 'acivAddKeyHint'", AppCompatImageView.class);
    // findRequiredView followed by castView lets one lookup serve both the typed field and the
    // click listener.
    view = finder.findRequiredView(source, R.id.actv_add_key_hint, "field 'actvAddKeyHint' and method 'onViewClicked'");
    target.actvAddKeyHint = finder.castView(view, R.id.actv_add_key_hint, "field 'actvAddKeyHint'", AppCompatTextView.class);
    addKeyHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views call the same handler, so onViewClicked has to tell them apart
        // by v.
        target.onViewClicked(v);
      }
    });
    target.actvAddKeyDescr = finder.findRequiredViewAsType(source, R.id.actv_add_key_descr, "field 'actvAddKeyDescr'", AppCompatTextView.class);
    view = finder.findRequiredView(source, R.id.actv_cancel, "field 'actvCancel' and method 'onViewClicked'");
    target.actvCancel = finder.castView(view, R.id.actv_cancel, "field 'actvCancel'", AppCompatTextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_affirm, "field 'actvAffirm' and method 'onViewClicked'");
    target.actvAffirm = finder.castView(view, R.id.actv_affirm, "field 'actvAffirm'", AppCompatTextView.class);
    affirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which the stored views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.acivAddKeyHint = null;
    target.actvAddKeyHint = null;
    target.actvAddKeyDescr = null;
    target.actvCancel = null;
    target.actvAffirm = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the target.
    addKeyHintView.setOnClickListener(null);
    addKeyHintView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    affirmView.setOnClickListener(null);
    affirmView = null;

    this.target = null;
  }
}
