/*
 * Shows the user's shares to other accounts, fetched from the server, with an empty-state view
 * when there are none. Once the activity is created, the list gets its adapter and a fetch is
 * attempted. loadShares only runs after requestLoad has set loadRequested, so a caller must
 * request before onActivityCreated or call reload afterwards. Results replace the rows in shares,
 * which the adapter reads. Tapping a row with shared accounts opens ShareUserActivity, and
 * ShareUserDelete events from the event bus patch or remove that row in place.
 */
package com.obvifen.smarthome_app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.activities.ShareUserActivity;
import com.obvifen.smarthome_app.adapters.ShareToOhtersAdapter;
import com.obvifen.smarthome_app.events.ShareUserDelete;
import com.obvifen.smarthome_app.model.BaseModel;
import com.obvifen.smarthome_app.model.MyShareToOhtersBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.GsonModelCallback;
import com.obvifen.smarthome_app.widgets.TitleImageView;

import okhttp3.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareToOhersFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Passed to the adapter when it is created and afterwards only changed in place (clear,
     * addAll, remove, add), so the same list instance stays in use.
     */
    ArrayList<MyShareToOhtersBean.DataBean> shares = new ArrayList<>();

    ShareToOhtersAdapter adapter = null;

    /**
     * Gate for loadShares: it stays false until requestLoad is called, so no request is sent
     * before that.
     */
    private boolean loadRequested = false;

    /**
     * True from the start of a request until onSuccess or onError runs; read through isLoading.
     */
    private boolean loading = false;

    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.list_parent)
    LinearLayout listParent;

    @BindView(R.id.view_stub)
    ViewStub viewStub;

    private TitleImageView noneView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_common_list, parent, false);
        // Guarded so a repeated createView does not register the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    public void showEmptyView() {
        list.setVisibility(View.GONE);
        // The stub is inflated only on first use; after that, the inflated TitleImageView is
        // simply made visible again.
        if(noneView == null) {
            View view = viewStub.findViewById(R.id.view_stub);
            noneView = (TitleImageView) ((ViewStub)view).inflate();
            noneView.setTitle(getContext().getString(R.string.my_share_none));
            noneView.setSelected(true);
        }else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    public void showList() {
        list.setVisibility(View.VISIBLE);
        if(noneView != null) {
            noneView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listParent.setBackgroundResource(R.color.bg_gray);

        adapter = new ShareToOhtersAdapter(getActivity(), shares);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        loadShares();
    }

    public void requestLoad() {
        loadRequested = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void reload() {
        loadShares();
    }

    private void loadShares() {

        // Returns without sending a request when detached from an activity or before requestLoad;
        // loading is left unchanged in that case.
        if ( getActivity() == null || !loadRequested) {
            return;
        }

        loading = true;
        HttpHelper.getInstance().get(ApiUrls.SHARE_TO_OTHERS_URL, new HashMap<String, String>(), new GsonModelCallback<MyShareToOhtersBean>((BaseActivity) getActivity(), MyShareToOhtersBean.class) {
            @Override
            public void onSuccess(MyShareToOhtersBean model) {
                loading = false;
                // When the data is not reported as non-empty, the old rows stay in shares and only
                // the empty view is swapped in over the list.
                if(CommonUtils.isNotEmpty(model.getData())) {
                    shares.clear();
                    shares.addAll(model.getData());
                    adapter.notifyDataSetChanged();
                    showList();
                }else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(BaseModel model, Call handle, IOException cause) {
               loading = false;
               // The fragment may have been detached while the request was in flight, so the
               // activity is read again and the update is dropped if it is gone.
               final android.app.Activity activity = getActivity();
               if (activity == null) {
                   return;
               }
               // Runs on the UI thread and clears the old rows before showing the empty view, so
               // no earlier shares stay in the adapter.
               activity.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       shares.clear();
                       adapter.notifyDataSetChanged();
                       showEmptyView();
                   }
               });
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows whose shared-account list is empty are ignored; otherwise the bean and its index go
        // to ShareUserActivity, with request code 2.
        MyShareToOhtersBean.DataBean bean = shares.get(position);
        if(bean != null){
            if(CommonUtils.isNotEmpty(bean.getSharedAccountList())) {
                Intent intent = new Intent(getActivity(), ShareUserActivity.class);
                intent.putExtra("selectedChildIndex", position);
                intent.putExtra("container", bean);
                startActivityForResult(intent, 2);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeData(ShareUserDelete shareUser) {

        MyShareToOhtersBean.DataBean dataBean = shareUser.bean;
        // The index sent with the event is used as the row position, so it must still match the
        // position passed to ShareUserActivity.
        int position = shareUser.index;

        if(dataBean != null){
            // If accounts remain, the row is replaced by the updated bean at the same index.
            // Otherwise it is removed: removing index 1 of three rows leaves two, and the old
            // index 2 moves down to 1.
            if(CommonUtils.isNotEmpty(dataBean.getSharedAccountList())) {
                shares.remove(position);
                shares.add(position, dataBean);
            }else {
                shares.remove(position);
            }

            adapter.notifyDataSetChanged();
            // Only the emptied case switches views; a list that still has rows keeps whichever
            // view is showing.
            if(!CommonUtils.isNotEmpty(shares)) {
                showEmptyView();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createView; after this, no more ShareUserDelete events
        // reach changeData.
        EventBus.getDefault().unregister(this);
    }
}
