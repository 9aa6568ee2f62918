/*
 * Lists the accounts that a container has been shared with and lets the user revoke them. initData
 * takes the container and its index from the intent, and closes at once when the extras or the
 * account list are missing. Each delete goes to the server. Only on success is the account dropped
 * from the list, the adapter refreshed and a ShareUserDelete event posted with the updated
 * container and index; the screen closes once no accounts remain.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.ShareUserAdapter;
import com.obvifen.smarthome_app.events.ShareUserDelete;
import com.obvifen.smarthome_app.model.BaseModel;
import com.obvifen.smarthome_app.model.MyShareToOhtersBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.GsonModelCallback;
import com.obvifen.smarthome_app.utils.HttpHelper;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareUserActivity extends BaseActivity implements ShareUserAdapter.DeleteListener {

    @BindView(R.id.list)
    ListView listView;
    ShareUserAdapter shareAdapter = null;
    MyShareToOhtersBean.DataBean selectedContainer = null;
    /**
     * Position of the container in the calling screen's list, echoed back in ShareUserDelete. It
     * defaults to 0 when the extra is absent.
     */
    private int selectedIndex = 0;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.common_list_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.share_manager_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            selectedContainer = (MyShareToOhtersBean.DataBean) bundle.getSerializable("container");
            selectedIndex = bundle.getInt("selectedChildIndex");
            // An empty account list leaves nothing to manage, so the screen closes without
            // creating an adapter.
            if (!CommonUtils.isNotEmpty(selectedContainer.getSharedAccountList())) {
                finish();
            } else {
                shareAdapter = new ShareUserAdapter(this, selectedContainer.getSharedAccountList(), this);
                listView.setAdapter(shareAdapter);
            }
        }
    }

    @Override
    public void onDelete(final MyShareToOhtersBean.DataBean.SharedAccountListBean account) {
        Map<String, String> params = new HashMap<>();
        params.put("containerId", account.getContainerId());
        params.put("accountId", account.getAccountId());

        HttpHelper.getInstance().delete(ApiUrls.DELETE_SHARED_ACCOUNT, params, new GsonModelCallback<BaseModel>(this, BaseModel.class) {
            @Override
            public void onSuccess(BaseModel model) {
                // Removes the account from the container's own list, the one initData handed to
                // the adapter, before refreshing. The event below therefore carries the shortened
                // list.
                selectedContainer.getSharedAccountList().remove(account);
                shareAdapter.notifyDataSetChanged();

                ShareUserDelete event = new ShareUserDelete();
                event.bean = selectedContainer;
                event.index = selectedIndex;
                EventBus.getDefault().post(event);

                if (!CommonUtils.isNotEmpty(selectedContainer.getSharedAccountList())) {
                    finish();
                }
            }

            // On failure nothing is removed and no event is sent, so the list stays as shown.
            @Override
            public void onError(BaseModel data, Call handle, IOException e) {

            }
        });
    }

    @OnClick({R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            default:
                break;
        }
    }
}
