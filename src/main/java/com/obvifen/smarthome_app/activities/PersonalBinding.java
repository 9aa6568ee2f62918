/*
 * Binds the PersonalActivity layout: eight views become the activity's fields, and five views, the
 * avatar, phone and mail rows plus the two top-bar views, get debounced listeners that all call
 * target.onHandleClick. Rows that are both fields and click sources are looked up once and cast
 * for the field. unbind nulls the fields, removes the five listeners through this object's own
 * references and clears the target, and throws if run twice.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalBinding<T extends PersonalActivity> implements Unbinder {
  protected T target;

  /**
   * The avatar, phone and mail row views are kept here as well as in the activity's fields,
   * because unbind nulls those fields before detaching listeners.
   */
  private View avatarView;

  private View phoneView;

  private View mailView;

  private View topLeftView;

  private View topRightView;

  public PersonalBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // No class argument, so llyAll stays a plain View and any view type under lly_all passes.
    target.llyAll = finder.findRequiredView(source, R.id.lly_all, "field 'llyAll'");
    target.myAvatar = finder.findRequiredViewAsType(source, R.id.my_avatar, "field 'myAvatar'", CircleImageView.class);
    // myAvatar gets no listener of its own; only the row lly_avatar is bound for clicks.
    view = finder.findRequiredView(source, R.id.lly_avatar, "field 'llyAvatar' and method 'onHandleClick'");
    target.llyAvatar = finder.castView(view, R.id.lly_avatar, "field 'llyAvatar'", LinearLayout.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    target.etNickName = finder.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = finder.findRequiredView(source, R.id.rly_phone, "field 'rlyPhone' and method 'onHandleClick'");
    target.rlyPhone = finder.castView(view, R.id.rly_phone, "field 'rlyPhone'", RelativeLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    target.tvMail = finder.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
    view = finder.findRequiredView(source, R.id.rly_mail, "field 'rlyMail' and method 'onHandleClick'");
    target.rlyMail = finder.castView(view, R.id.rly_mail, "field 'rlyMail'", RelativeLayout.class);
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // This binds base_top_right, not base_top_right_img as the other screens' bindings do, so the
    // layout must contain a view with this exact id.
    view = finder.findRequiredView(source, R.id.base_top_right, "method 'onHandleClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llyAll = null;
    target.myAvatar = null;
    target.llyAvatar = null;
    target.etNickName = null;
    target.tvPhone = null;
    target.rlyPhone = null;
    target.tvMail = null;
    target.rlyMail = null;

    // All five listeners are cleared through this object's fields; missing one would leave a view
    // holding a listener that captures the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    mailView.setOnClickListener(null);
    mailView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    this.target = null;
  }
}
