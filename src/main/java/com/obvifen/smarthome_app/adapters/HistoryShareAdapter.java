/*
 * Lists VerifyBean entries in a RecyclerView, optionally framed by a header view and a footer view
 * supplied by the caller. headerView and footerView drive getItemCount, getItemViewType and the
 * bean index read in onBindViewHolder, so all three shift together when either view is set. Each
 * item row shows phone or email, alias and avatar, and its share button posts that one bean with
 * containerId to ApiUrls.VERIFY_SHARE. Whether the post succeeds or fails, a one-button dialog
 * appears, and dismissing it finishes the activity. Taps on the header's lly_qr and lly_account
 * areas are forwarded to ShareActionListener.
 */
package com.obvifen.smarthome_app.adapters;

import app.util.Logger;
import com.bumptech.glide.Glide;
import okhttp3.Call;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.VerifyBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View types returned by getItemViewType and matched in onCreateViewHolder to decide whether to
   * reuse the header, reuse the footer or inflate an item row.
   */
  public static final int TYPE_HEADER = 0;
  public static final int TYPE_FOOTER = 1;
  public static final int TYPE_ITEM = 2;

  private Activity activity;
  private List<VerifyBean> verifyBeans;


  /**
   * Sent unchanged as the containerId form field of every share request.
   */
  private String containerId;

  public View getHeaderView() {
    return headerView;
  }

  /**
   * A set header moves every bean down one position, which is why onBindViewHolder reads index
   * position - 1 while headerView is non-null.
   */
  public void setHeaderView(View headerView) {
    this.headerView = headerView;
    notifyItemInserted(0);
  }

  /**
   * Single shared instances; ShareViewHolder compares its itemView against them by identity to
   * decide how to set itself up.
   */
  private View headerView, footerView;

  public View getFooterView() {
    return footerView;
  }

  /**
   * getItemCount() is read after the field is set, so it already counts the footer. With 3 beans plus header
   * and footer it returns 5, and the footer slot is 4.
   */
  public void setFooterView(View footerView) {
    this.footerView = footerView;
    notifyItemInserted(getItemCount() - 1);
  }

  /**
   * Position 0 reports TYPE_HEADER once either extra view is set. The last position reports
   * TYPE_FOOTER when a footer is set. Every other position reports TYPE_ITEM.
   */
  @Override
  public int getItemViewType(int position) {
    // With neither extra view set, positions map one to one onto verifyBeans.
    if (headerView == null && footerView == null) {
      return TYPE_ITEM;
    } else {
      if (position == 0) {
        //第一个item应该加载Header
        return TYPE_HEADER;
      }
      // getItemCount already includes the footer, so the last position is the footer slot; with 3
      // beans and both views that is position 4.
      if (footerView != null && position == getItemCount() - 1) {
        return TYPE_FOOTER;
      }
      Log.d("alexr", "position = " + position);
      return TYPE_ITEM;
    }
  }

  /**
   * One listener shared by the header's two clickable areas and dispatched on view id; a null
   * ShareActionListener makes taps do nothing.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.lly_qr:
          if (listener != null) {
            listener.onQrClick();
          }
          break;
        case R.id.lly_account:
          if (listener != null) {
            listener.onAccountClick();
          }
          break;
      }
    }
  };

  /**
   * Receives header taps through clickListener; it may be null, which each dispatch checks.
   */
  ShareActionListener listener;

  /**
   * The list is kept by reference, and getItemCount() reads its size on each call.
   */
  public HistoryShareAdapter(Activity activity, String containerId,
      List<VerifyBean> verifyBeans, ShareActionListener listener) {
    this.activity = activity;
    this.verifyBeans = verifyBeans;
    this.containerId = containerId;
    this.listener = listener;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Header and footer holders wrap the caller's existing views instead of inflating, so each of
    // those view objects backs exactly one holder.
    if (headerView != null && viewType == TYPE_HEADER) {
      return new ShareViewHolder(headerView);
    }
    if (footerView != null && viewType == TYPE_FOOTER) {
      return new ShareViewHolder(footerView);
    }
    // attachToRoot is false because RecyclerView attaches the row itself; parent is passed only so
    // layout params resolve.
    View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_share,
        parent, false);
    return new ShareViewHolder(layout);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == TYPE_ITEM) {
      if (holder instanceof ShareViewHolder) {

        VerifyBean bean;
        // For example, with a header set, position 1 reads verifyBeans.get(0) and position 3 reads
        // verifyBeans.get(2).
        if (headerView != null) {
          bean = verifyBeans.get(position - 1);
        } else {
          bean = verifyBeans.get(position);
        }
        // Phone is preferred and email is the fallback; when both are empty the row shows an empty
        // string.
        String phoneOrEmail = bean.getPhone();
        if (TextUtils.isEmpty(phoneOrEmail)) {
          phoneOrEmail = bean.getEmail();
        }
        ((ShareViewHolder) holder).phoneView.setText(TextUtils.isEmpty(phoneOrEmail) ? "" : phoneOrEmail);

        ((ShareViewHolder) holder).nameView
            .setText(TextUtils.isEmpty(bean.getAlias()) ? activity.getResources()
                .getString(R.string.anonymity) : bean.getAlias());
        // The avatar is loaded only for a non-empty URL; otherwise the view is cleared.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
          Glide.with(activity).load(bean.getAvatar())
              .into(((ShareViewHolder) holder).avatarView);
        } else {
          Glide.with(activity).load((String) null)
              .into(((ShareViewHolder) holder).avatarView);
        }

        // The click listener captures the bean bound at this moment; a later rebind of the
        // recycled holder replaces the listener with one for the new bean.
        final VerifyBean shareBean = bean;
        ((ShareViewHolder) holder).shareButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            shareVerify(shareBean);


          }
        });
      }
    } else if (getItemViewType(position) == TYPE_HEADER) {

    }
  }

  @Override
  public int getItemCount() {

    // The count is the bean list size plus one per extra view set: 3 beans with only a header give
    // 4, with both views 5.
    if (headerView == null && footerView == null) {
      return verifyBeans.size();
    } else {
      if (headerView == null && footerView != null) {
        return verifyBeans.size() + 1;
      } else if (headerView != null && footerView == null) {
        return verifyBeans.size() + 1;
      } else {
        return verifyBeans.size() + 2;
      }
    }

  }


  /**
   * Only item holders look up their child views; header and footer holders leave nameView,
   * phoneView, shareButton and avatarView null, and onBindViewHolder touches those fields only for
   * TYPE_ITEM.
   */
  class ShareViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    TextView phoneView;
    TextView shareButton;
    ImageView avatarView;

    public ShareViewHolder(View itemView) {
      super(itemView);

      // The header's click wiring happens once, when its holder is created, not on each bind.
      if (itemView == headerView) {
        headerView.findViewById(R.id.lly_account).setOnClickListener(clickListener);
        headerView.findViewById(R.id.lly_qr).setOnClickListener(clickListener);
        return;
      }

      // The footer gets no wiring at all.
      if (itemView == footerView) {
        return;
      }


      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
      shareButton = (TextView) itemView.findViewById(R.id.tv_share);
      avatarView = (ImageView) itemView.findViewById(R.id.share_avatar);

    }
  }

  /**
   * Wraps the bean in a one-element list because the request carries it as a JSON array under
   * jsonArray; both callbacks show the same dialog layout and differ only in the content string.
   */
  private void shareVerify(final VerifyBean bean) {
    List<VerifyBean> verifyBeans = new ArrayList<>();
    verifyBeans.add(bean);

    // Form fields of the POST: containerId and the Gson-serialised one-element list.
    Map<String, String> entity = new HashMap<>();
    entity.put("containerId", containerId);
    Logger.debug("new ShareModel(list).toGson() = " + new Gson().toJson(verifyBeans));
    entity.put("jsonArray", new Gson().toJson(verifyBeans));

    HttpHelper.getInstance()
        .post(ApiUrls.VERIFY_SHARE, entity, new JsonCallback<String>(activity, String.class, null, false) {
          @Override
          public void onSuccess(List<String> results) {
            //提示分享通知已发送给XXX
            ButtonPanelDialog dialog = new ButtonPanelDialog(activity);
            dialog.title(activity.getString(R.string.dialog_tips))
                .isTitleShow(true)
                .content(
                    activity.getString(R.string.verify_share_sent))
                .btnNum(1)
                .btnText(new String[]{
                    activity.getString(R.string.verify_share_ok)})
                .show();
            // The dismiss listener is attached after show(); closing the dialog in any way
            // finishes the host activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                activity.finish();

              }
            });
          }

          @Override
          public void onFailure(String error_msg, Call headers, Throwable throwable) {
            // The failure path still closes the screen, but shows the verify_share_shared text
            // instead of verify_share_sent.
            ButtonPanelDialog dialog = new ButtonPanelDialog(activity);
            dialog.title(activity.getString(R.string.dialog_tips))
                .isTitleShow(true)
                .content(
                    activity.getString(
                        R.string.verify_share_shared))
                .btnNum(1)
                .btnText(new String[]{
                    activity.getString(R.string.verify_share_ok)})
                .show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                activity.finish();

              }
            });
          }
        });


  }

  /**
   * Callbacks for the two clickable areas inside the header view.
   */
  public interface ShareActionListener {

    void onQrClick();

    void onAccountClick();
  }
}
