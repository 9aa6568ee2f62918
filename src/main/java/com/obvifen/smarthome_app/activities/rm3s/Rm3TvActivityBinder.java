/*
 * Connects an Rm3TvActivity to its layout. The constructor looks up each required view by resource
 * id through the Finder and stores it in the activity's fields. Clicks on fourteen of those views
 * go through debouncing listeners to the single target.onViewClicked(View) handler. The clickable
 * views are also kept in private fields so that unbind() can detach their listeners later.
 * unbind() nulls the activity's view fields, removes every listener it attached and clears target,
 * so a second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.zensalia.library.rockers.RockerView;
import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class Rm3TvActivityBinder<T extends Rm3TvActivity> implements Unbinder {
  /**
   * The activity that receives the views and clicks. It is set to null by unbind(), and that null
   * is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each private view field holds a view that got a click listener, so unbind() can remove that
   * listener without depending on the activity's own fields.
   */
  private View viewTopAcivRight;

  private View viewAcivTvOpen;

  private View viewAcivTvMute;

  private View viewAcivTvAvtv;

  private View viewAcivVoicePlus;

  private View viewAcivVoiceMinus;

  private View viewAcivChannelPlus;

  private View viewAcivChannelMinus;

  private View viewActvRm3Ok;

  private View viewAcivTvBack;

  private View viewActvTvMedia;

  private View viewActvTvNums;

  private View viewActvTvCust;

  /**
   * top_aciv_back is the one clicked view with no matching field on the activity, so this
   * reference is unbind()'s only handle on it.
   */
  private View viewTopAcivBack;

  /**
   * source is the object the Finder searches for views. Each lookup is "required": its description
   * string names the field and method that need the view, and a missing view raises an error
   * instead of leaving a null field.
   */
  public Rm3TvActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for each clickable view because the raw View is needed three times: to
    // cast into the field, to store for unbind(), and to attach the listener.
    View view;
    // findRequiredViewAsType does the lookup and cast in one call. It is used for views that only
    // need a field and no click handling.
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    // Lookup and cast are split here because the uncast View must also be kept in viewTopAcivRight
    // and given a listener.
    view = finder.findRequiredView(source, R.id.top_aciv_right, "field 'topAcivRight' and method 'onViewClicked'");
    target.topAcivRight = finder.castView(view, R.id.top_aciv_right, "field 'topAcivRight'", AppCompatImageView.class);
    viewTopAcivRight = view;
    // The debouncing listener filters rapid repeated clicks before it calls doClick, so a fast
    // double tap does not reach the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // Every clickable view sends its clicks to this same method, which has to tell the buttons
        // apart by v.getId().
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_open, "field 'acivTvOpen' and method 'onViewClicked'");
    target.acivTvOpen = finder.castView(view, R.id.aciv_tv_open, "field 'acivTvOpen'", AppCompatImageView.class);
    viewAcivTvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_mute, "field 'acivTvMute' and method 'onViewClicked'");
    target.acivTvMute = finder.castView(view, R.id.aciv_tv_mute, "field 'acivTvMute'", AppCompatImageView.class);
    viewAcivTvMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_avtv, "field 'acivTvAvtv' and method 'onViewClicked'");
    // This view is cast to AppCompatTextView. If the layout held some other type at this id,
    // castView would report an error instead of storing a wrong-typed view.
    target.acivTvAvtv = finder.castView(view, R.id.aciv_tv_avtv, "field 'acivTvAvtv'", AppCompatTextView.class);
    viewAcivTvAvtv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_voice_plus, "field 'acivVoicePlus' and method 'onViewClicked'");
    target.acivVoicePlus = finder.castView(view, R.id.aciv_voice_plus, "field 'acivVoicePlus'", AppCompatImageView.class);
    viewAcivVoicePlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_voice_minus, "field 'acivVoiceMinus' and method 'onViewClicked'");
    target.acivVoiceMinus = finder.castView(view, R.id.aciv_voice_minus, "field 'acivVoiceMinus'", AppCompatImageView.class);
    viewAcivVoiceMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // This LinearLayout is only bound as a field, with no listener. It is set between the click
    // bindings without affecting them.
    target.llTvVoice = finder.findRequiredViewAsType(source, R.id.ll_tv_voice, "field 'llTvVoice'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.aciv_channel_plus, "field 'acivChannelPlus' and method 'onViewClicked'");
    target.acivChannelPlus = finder.castView(view, R.id.aciv_channel_plus, "field 'acivChannelPlus'", AppCompatImageView.class);
    viewAcivChannelPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_channel_minus, "field 'acivChannelMinus' and method 'onViewClicked'");
    target.acivChannelMinus = finder.castView(view, R.id.aciv_channel_minus, "field 'acivChannelMinus'", AppCompatImageView.class);
    viewAcivChannelMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.llTvChannel = finder.findRequiredViewAsType(source, R.id.ll_tv_channel, "field 'llTvChannel'", LinearLayout.class);
    // The RockerView gets no click listener here, and the binder wires none of its input.
    target.rvPlat = finder.findRequiredViewAsType(source, R.id.rv_plat, "field 'rvPlat'", RockerView.class);
    view = finder.findRequiredView(source, R.id.actv_rm3_ok, "field 'actvRm3Ok' and method 'onViewClicked'");
    target.actvRm3Ok = finder.castView(view, R.id.actv_rm3_ok, "field 'actvRm3Ok'", AppCompatTextView.class);
    viewActvRm3Ok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aciv_tv_back, "field 'acivTvBack' and method 'onViewClicked'");
    target.acivTvBack = finder.castView(view, R.id.aciv_tv_back, "field 'acivTvBack'", AppCompatImageView.class);
    viewAcivTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_media, "field 'actvTvMedia' and method 'onViewClicked'");
    target.actvTvMedia = finder.castView(view, R.id.actv_tv_media, "field 'actvTvMedia'", AppCompatTextView.class);
    viewActvTvMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_nums, "field 'actvTvNums' and method 'onViewClicked'");
    target.actvTvNums = finder.castView(view, R.id.actv_tv_nums, "field 'actvTvNums'", AppCompatTextView.class);
    viewActvTvNums = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.actv_tv_cust, "field 'actvTvCust' and method 'onViewClicked'");
    target.actvTvCust = finder.castView(view, R.id.actv_tv_cust, "field 'actvTvCust'", AppCompatTextView.class);
    viewActvTvCust = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // Only a method is named in the description, because the activity has no field for this view.
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    viewTopAcivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses everything the constructor did. It may be called only once per binder.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a second call fails loudly instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the layout's views once they are no
    // longer valid.
    target.topActvTitle = null;
    target.topAcivRight = null;
    target.acivTvOpen = null;
    target.acivTvMute = null;
    target.acivTvAvtv = null;
    target.acivVoicePlus = null;
    target.acivVoiceMinus = null;
    target.llTvVoice = null;
    target.acivChannelPlus = null;
    target.acivChannelMinus = null;
    target.llTvChannel = null;
    target.rvPlat = null;
    target.actvRm3Ok = null;
    target.acivTvBack = null;
    target.actvTvMedia = null;
    target.actvTvNums = null;
    target.actvTvCust = null;


    // Each listener keeps a reference to target. Clearing the listeners stops the views from
    // keeping the activity reachable after unbind().
    viewTopAcivRight.setOnClickListener(null);
    viewTopAcivRight = null;
    viewAcivTvOpen.setOnClickListener(null);
    viewAcivTvOpen = null;
    viewAcivTvMute.setOnClickListener(null);
    viewAcivTvMute = null;
    viewAcivTvAvtv.setOnClickListener(null);
    viewAcivTvAvtv = null;
    viewAcivVoicePlus.setOnClickListener(null);
    viewAcivVoicePlus = null;
    viewAcivVoiceMinus.setOnClickListener(null);
    viewAcivVoiceMinus = null;
    viewAcivChannelPlus.setOnClickListener(null);
    viewAcivChannelPlus = null;
    viewAcivChannelMinus.setOnClickListener(null);
    viewAcivChannelMinus = null;
    viewActvRm3Ok.setOnClickListener(null);
    viewActvRm3Ok = null;
    viewAcivTvBack.setOnClickListener(null);
    viewAcivTvBack = null;
    viewActvTvMedia.setOnClickListener(null);
    viewActvTvMedia = null;
    viewActvTvNums.setOnClickListener(null);
    viewActvTvNums = null;
    viewActvTvCust.setOnClickListener(null);
    viewActvTvCust = null;
    viewTopAcivBack.setOnClickListener(null);
    viewTopAcivBack = null;

    // Clearing target last marks this binder as spent for the guard above.
    this.target = null;
  }
}
