/*
 * Lets the user remove a share that another account made to them. The container and its list index
 * come from the launching intent, and the screen closes if the extras or the container are
 * missing. Tapping the delete row sends a DELETE request with the container id and the current
 * account id; on success the same index is returned with RESULT_OK so the caller can drop that
 * entry.
 */
package com.obvifen.smarthome_app.activities;

import okhttp3.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.model.ShareToMeModel;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 删除共享
 */
public class CancelShareTomeActivity extends BaseActivity {
    /**
     * Shared container passed in under "container"; cancelShare reads its id, so it must be
     * non-null by the time delete is tapped.
     */
    ShareToMeModel.DataBean container = null;
    /**
     * Position of this share in the caller's list, sent back unchanged in the result intent.
     */
    int index = 0;

    @BindView(R.id.lly_delete)
    LinearLayout llyDelete;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_cancel_share);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.cancel_share_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Without extras or a container there is nothing to delete, so the screen closes at once.
        if (extras == null) {
            finish();
        } else {
            container = (ShareToMeModel.DataBean) extras.getSerializable("container");
            index = extras.getInt("index");
            if (container == null) {
                finish();
                return;
            }
        }
    }

    @OnClick({R.id.base_top_left, R.id.lly_delete})
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.lly_delete:
                cancelShare();//删除
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    private void cancelShare() {
        HashMap<String, String> entity = new HashMap<>();
        entity.put("containerId", container.getContainerId());
        entity.put("accountId", UserSession.getAccountId());
        HttpHelper.getInstance().delete(ApiUrls.CANCEL_SHARE_TO_ME, entity,
                new JsonCallback<String>(CancelShareTomeActivity.this, String.class, null, false) {
                    @Override
                    public void onFailure(String errorMsg, Call requestHandle, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(List<String> data) {
                        Intent intent = new Intent();
                        // Sends back the index received in initData; the result is set only when
                        // the request succeeds.
                        intent.putExtra("index", index);//默认屏幕上移除这个
                        CancelShareTomeActivity.this.setResult(Activity.RESULT_OK, intent);
                        CancelShareTomeActivity.this.finish();
                    }
                });
    }
}
