/*
 * Shows a bottom-anchored list of scene items and, when a tapped item qualifies, opens that item's
 * shop link. Callers fill the shared items list through updateSceneItems, either before or after
 * the view exists. onViewCreated wraps that same list in a SceneBuyAdapter, and onStart places and
 * sizes the window. Item clicks read back from the list by position, and the cancel view closes
 * the dialog.
 */
package com.ralmelor.smarthome.dialogs.scenes;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.ScreenUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.ralmelor.smarthome.adapter.scenes.SceneBuyAdapter;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.uis.scenes.BaseSceneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * usage: 场景购买列表对话框
 */
public class SceneBuyDialog extends AppCompatDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Backing list for the adapter. It is never reassigned, only cleared and refilled, so it stays
     * the list that was handed to the adapter in onViewCreated.
     */
    private final List<ItemSceneResultBean> items = new ArrayList<>(4);
    /**
     * Null until onViewCreated; updateSceneItems checks for this before notifying.
     */
    private SceneBuyAdapter adapter = null;
    @BindView(R.id.actv_scene_dialog_title)
    AppCompatTextView dialogTitle;
    @BindView(R.id.lv_scene_city)
    ListView lvSceneCity;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the dialog for onStart, which runs after this method. The no-title feature is
        // requested here because window features must be requested before the dialog's content is
        // set.
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.dialog_scene_city, container, false);
        // Fills dialogTitle and lvSceneCity and wires the cancel click through
        // SceneBuyDialogUnbinder.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogTitle.setText(R.string.to_buy_devices);

        // Items given to updateSceneItems before the view existed are already in items, so they
        // show on the first layout.
        adapter = new SceneBuyAdapter(getContext(), items);
        lvSceneCity.setAdapter(adapter);
        lvSceneCity.setOnItemClickListener(this);
    }

    /**
     * Replaces the contents of items in place; an empty list empties the dialog.
     */
    public void updateSceneItems(@NonNull List<ItemSceneResultBean> itemSceneResultBeans) {
        items.clear();
        items.addAll(itemSceneResultBeans);
        // Before onViewCreated there is no adapter, so only the list is updated.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        if (window != null) {
            // 初始化WindowManager.LayoutParams
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 居底
            window.setWindowAnimations(R.style.popup_ezviz_camera_down_up);// 进入-退出动画
            // Example: a 1080 by 1920 screen gives a width of (int)(1080 * 0.99) = 1069 and a
            // height of (int)(1920 * 0.8) = 1536; the casts truncate.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.99f);// 调整对话框宽度
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8f);// 调整对话框高度
            window.setAttributes(layoutParams);
        }
    }

    @OnClick(R.id.actv_cancel)
    public void onViewClicked() {
        dismiss();// 取消
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes items, the same list the adapter displays.
        ItemSceneResultBean clickedBean = items.get(position);
        String shopLink = clickedBean.getShopLink();
        // Only an item with a containerId of zero or less and a non-empty shop link opens a page.
        // For example, containerId 3 or an empty link makes the tap do nothing.
        if (clickedBean.getContainerId() <= 0 && !TextUtils.isEmpty(shopLink)) {
            BaseSceneActivity.openUrl(getContext(), shopLink);
        }
    }
}
