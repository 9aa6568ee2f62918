/*
 * Lets the user pick a remote-control brand for one device type, then opens that brand's detail
 * screen. initViews reads the type index from the intent, sets the title and sends the brand
 * request. The response is grouped by first pinyin letter on a worker thread and handed back to
 * the UI thread. There, applyBrands fills a grouped list whose groups stay expanded, a letter side
 * bar in the same order, and an optional hot-brand header. A search panel, inflated on first use,
 * filters allBrands and slides in over the list; a tap on a brand in any of these places opens
 * BrandDetailActivity.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import android.animation.AnimatorListenerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalia.library.sorts.PinyinHelper;
import com.zensalia.library.sorts.SideBar;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.rm3s.BrandAdapter;
import com.obvifen.smarthome_app.adapters.rm3s.BrandExpandableAdapter;
import com.obvifen.smarthome_app.adapters.rm3s.HotBrandAdapter;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3BrandBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpPayloadBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpResultBean;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.DirectiveBuilder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.WrapGridView;
import com.ralmelor.smarthome.bases.BaseActivity;

import app.util.TextInputFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择需要添加的遥控品牌类型
 */
public class ChooseTypeActivity extends BaseActivity {
    @BindView(R.id.actv_title)
    AppCompatTextView actvTitle;
    @BindView(R.id.aciv_back)
    AppCompatImageView acivBack;
    @BindView(R.id.aciv_search)
    AppCompatImageView acivSearch;
    @BindView(R.id.elv_rm3_choose)
    ExpandableListView elvRm3Choose;
    @BindView(R.id.sb_sortbar)
    SideBar sbSortbar;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.fl_topbar)
    FrameLayout flTopbar;
    @BindView(R.id.vsub_search)
    ViewStub vsubSearch;

    /**
     * Device passed in under "deviceInfo"; it is forwarded unchanged to BrandDetailActivity.
     */
    private DaoExtendInfo deviceInfo;
    /**
     * Position of the device type in rm3_choose_type_array. It picks the title, the request topic
     * and devtypeid (index + 1), and 1 is the only value that uses provider brands.
     */
    private int index;
    /**
     * Handle of the pending brand request. Both callbacks clear it, so onDestroy only cancels a
     * call that has not finished.
     */
    private Call searchRequest = null;
    /**
     * Worker thread running groupBrands. It is interrupted and replaced on each new grouping and
     * interrupted again in onDestroy.
     */
    private Thread sortThread = null;
    private BrandExpandableAdapter brandAdapter = null;
    /**
     * Stays null until showSearchPanel first inflates vsubSearch; that null check is what makes
     * the inflation happen only once.
     */
    private View searchLayout = null;
    private AppCompatEditText searchInput = null;
    @BindView(R.id.lv_search_list)
    ListView lvSearchList;
    /**
     * Most recent animation from animateSearchPanel, kept so onDestroy can cancel it while it
     * runs.
     */
    private AnimatorSet animatorSet = null;
    private BrandAdapter searchAdapter;
    /**
     * Backing list of searchAdapter; filterBrands clears and refills it in place, so the adapter
     * must be notified after each change.
     */
    private List<Rm3BrandBean> searchResults = new ArrayList<>();
    /**
     * Every brand from the last successful load; filterBrands searches this list.
     */
    private List<Rm3BrandBean> allBrands = new ArrayList<>(200);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rm3_choose_type;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; needed for onRemoteAddDeleteEvent.
        EventBus.getDefault().register(this);

        final Intent intent = getIntent();
        deviceInfo = getIntent().getParcelableExtra("deviceInfo");
        // Defaults to 0. It indexes typeNames below, so it must lie inside rm3_choose_type_array.
        index = intent.getIntExtra("index", 0);

        String[] typeNames = getResources().getStringArray(R.array.rm3_choose_type_array);
        actvTitle.setText(getString(R.string.rm3_s_choose_type, typeNames[index]));

        setupListeners();

        requestBrands();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (sortThread != null) {
            sortThread.interrupt();
            sortThread = null;
        }
    }

    /**
     * Delivered on the main thread; the screen closes only when the event reports isAddable().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteAddDeleteEvent(Rm3AddDeleteEvent event) {
        if (event.isAddable()) {
            finish();
        }
    }

    @OnClick({R.id.aciv_back, R.id.aciv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aciv_back:
                finish();
                break;
            case R.id.aciv_search:
                showSearchPanel();
                break;
        }
    }

    private void setupListeners() {
        // Returning true consumes every group tap, so the groups expanded in applyBrands cannot be
        // collapsed.
        elvRm3Choose.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPos, long id) {
                // 强制将分组设置为展开
                return true;
            }
        });

        elvRm3Choose.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                if (brandAdapter != null) {
                    Rm3BrandBean child = (Rm3BrandBean) brandAdapter.getChild(groupPosition, childPosition);
                    openBrandDetail(child);
                }
                return true;
            }
        });

        // The side bar letters come from sortLetters, in the same order as the adapter's groups,
        // so location maps directly to a group position.
        sbSortbar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(int location, String str) {
                elvRm3Choose.setSelectedGroup(location);
            }
        });

        lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The panel is hidden before the detail opens, so the full list shows again on
                // return.
                animateSearchPanel(false);
                Rm3BrandBean rm3BrandBean = (Rm3BrandBean) searchAdapter.getItem(position);
                openBrandDetail(rm3BrandBean);
            }
        });
    }

    /**
     * Builds the directive, posts it, and routes the result to grouping or to the error path.
     */
    private void requestBrands() {
        String requestJson = null;
        try {
            JSONObject data = new JSONObject();
            // For example, index 0 sends devtypeid 1 and index 2 sends devtypeid 3.
            data.put("devtypeid", index + 1);
            String topic = index == 1 ? "getproviderbrand" : "getbrand";
            requestJson = DirectiveBuilder.buildIrcodeDirective(topic, data);
        } catch (JSONException e) {
            // If the directive cannot be built, nothing is shown: loading never starts and no
            // error toast appears.
            return;
        }
        setLoading(true);
        Map<String, String> paramMaps = new HashMap<>(4);
        paramMaps.put("urlSuffix", "/openproxy/v2/ircode/info");
        paramMaps.put("license", "true");
        paramMaps.put("jsonBody", requestJson);
        // The handle is stored so onDestroy can cancel the call.
        searchRequest = HttpHelper.getInstance().post(ApiUrls.IR_CODE_INFO, paramMaps, new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
            @Override
            public void onSuccess(List<Rm3HttpResultBean> responses) {
                searchRequest = null;
                if (CommonUtils.isNotEmpty(responses)) {
                    Rm3HttpResultBean rm3HttpResultBean = responses.get(0);
                    if (rm3HttpResultBean.getEvent() != null && rm3HttpResultBean.getEvent().getPayload() != null) {
                        Rm3HttpPayloadBean payload = rm3HttpResultBean.getEvent().getPayload();
                        List<Rm3BrandBean> brands = null;
                        if (index == 1) {
                            brands = payload.getProviderbrand();
                        } else {
                            brands = payload.getBrand();
                        }
                        if (CommonUtils.isNotEmpty(brands)) {
                            groupBrandsInBackground(brands);
                            return;
                        }
                    }
                }
                // Reached when there are no results, no event, no payload or an empty brand list;
                // the null arguments make applyBrands show the network error.
                applyBrands(null, null, null,null);
            }

            @Override
            public void onFailure(String result, Call requestHandle, Throwable throwable) {
                searchRequest = null;
                applyBrands(null, null, null,null);
            }
        });
    }

    /**
     * Only one grouping thread is meant to be current: any earlier thread is interrupted and
     * dropped before the new one starts.
     */
    private void groupBrandsInBackground(final List<Rm3BrandBean> brands) {
        if (sortThread != null) {
            sortThread.interrupt();
            sortThread = null;
        }
        sortThread = new Thread(new Runnable() {
            @Override
            public void run() {
                groupBrands(brands);
            }
        });
        sortThread.start();
    }

    /**
     * 品牌的分组和排序，在后台线程执行。
     */
    private void groupBrands(List<Rm3BrandBean> brands) {
        // sortLetters keeps each group key once, in first-seen order, until it is sorted below.
        List<String> sortLetters = new ArrayList<>(13);
        Map<String, List<Rm3BrandBean>> brandMap = new HashMap<>(13);
        List<Rm3BrandBean> hotBrands = null;
        for (Rm3BrandBean brandBean : brands) {
            // Brands with famousstatus 1 also go into hotBrands, in input order; the list stays
            // null if there are none.
            if (brandBean.getFamousstatus() == 1) {
                if (hotBrands == null) {
                    hotBrands = new ArrayList<>();
                }
                hotBrands.add(brandBean);
            }
            String brand = brandBean.getBrand();
            // The key is the first pinyin character in upper case. If the pinyin starts with "g",
            // the key is "G"; a first character outside A–Z, such as a digit, becomes "#".
            String letters = PinyinHelper.getInstance().toPinyin(brand).substring(0, 1).toUpperCase();
            if (!letters.matches("[A-Z]")) {
                letters = "#";
            }
            brandBean.setSortLetters(letters);
            List<Rm3BrandBean> list = brandMap.get(letters);
            // A key seen for the first time gets a new list and is added to sortLetters.
            if (list == null) {
                list = new ArrayList<>();
                sortLetters.add(letters);
            }
            list.add(brandBean);
            brandMap.put(letters, list);
        }
        // With a single group, neither the key nor the brands in it are sorted; they keep response
        // order.
        if (sortLetters.size() > 1) {
            // For example, ["#", "C", "A"] becomes ["A", "C", "#"].
            Collections.sort(sortLetters, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return compareKeys(lhs, rhs);
                }

                public int compareKeys(String key1, String key2) {
                    return compareLetters(key1, key2);
                }
            });

            for (String letters : sortLetters) {
                List<Rm3BrandBean> list = brandMap.get(letters);
                // Within each group, brands are ordered by their full lower-case pinyin.
                Collections.sort(list, new Comparator<Rm3BrandBean>() {
                    @Override
                    public int compare(Rm3BrandBean lhs, Rm3BrandBean rhs) {
                        return compareBrands(lhs, rhs);
                    }

                    public int compareBrands(Rm3BrandBean first, Rm3BrandBean second) {
                        return compareLetters(PinyinHelper.getInstance().toPinyin(first.getBrand()).toLowerCase(),
                                PinyinHelper.getInstance().toPinyin(second.getBrand()).toLowerCase());
                    }
                });
                brandMap.put(letters, list);
            }
        }
        // brands is non-empty here, so sortLetters has at least one key and applyBrands takes the
        // success path.
        postBrands(brands, brandMap, hotBrands, sortLetters);
    }

    /**
     * Returns -1, 0 or 1 for ordinary strings; "#" comes after every letter. It is also used to
     * order full pinyin strings in search.
     */
    private int compareLetters(String first, String second) {
        // Worked cases: ("#", "A") gives 1, ("A", "#") gives -1, and ("#", "#") gives 0. Otherwise
        // only the sign of compareTo counts, so "abc" against "abd" gives -1.
        if (first.equals("#") || second.equals("#")) {
            return first.equals(second) ? 0 : first.equals("#") ? 1 : -1;
        }
        return Integer.compare(first.compareTo(second), 0);
    }

    private void postBrands(@Nullable final List<Rm3BrandBean> brands, @Nullable final Map<String, List<Rm3BrandBean>> brandMap, @Nullable final List<Rm3BrandBean> hotBrands, @Nullable final List<String> sortLetters) {
        // Grouping runs off the main thread, so the results are handed back to it before any view
        // is touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyBrands(brands, brandMap, hotBrands, sortLetters);
            }
        });
    }

    private void applyBrands(final List<Rm3BrandBean> brands, final Map<String, List<Rm3BrandBean>> brandMap, final List<Rm3BrandBean> hotBrands, final List<String> sortLetters) {
        // The response can arrive after the screen has closed; views are then left alone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Failure paths pass nulls, which show the network error toast and leave the list hidden.
        if (brands == null || sortLetters == null) {
            showResult(false);
            return;
        }
        allBrands.clear();
        allBrands.addAll(brands);
        // The side bar gets the keys in group order, which is what lets its touch callback select
        // groups by position.
        String[] sortArray = new String[sortLetters.size()];
        sortLetters.toArray(sortArray);
        sbSortbar.setLetters(sortArray);

        if (hotBrands != null && !hotBrands.isEmpty()) {
            // The hot-brand grid is added only when at least one brand is marked famous.
            View hotBrandView = getLayoutInflater().inflate(R.layout.header_hot_brand_layout, null);
            WrapGridView wgvHotBrands = (WrapGridView) hotBrandView.findViewById(R.id.wgv_hot_brand);
            HotBrandAdapter hotAdapter = new HotBrandAdapter(this, hotBrands);
            wgvHotBrands.setAdapter(hotAdapter);
            wgvHotBrands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position is looked up in the same list that was given to HotBrandAdapter.
                    Rm3BrandBean rm3BrandBean = hotBrands.get(position);
                    openBrandDetail(rm3BrandBean);
                }
            });
            // The header is added before setAdapter below, the order ListView traditionally
            // requires for headers.
            elvRm3Choose.addHeaderView(hotBrandView);
        }
        brandAdapter = new BrandExpandableAdapter(this, brandMap, sortLetters);
        elvRm3Choose.setAdapter(brandAdapter);
        int groupCount = sortLetters.size();
        // Every group is opened here; because group taps are consumed, they stay open.
        for (int groupPos = 0; groupPos < groupCount; groupPos++) {
            elvRm3Choose.expandGroup(groupPos);
        }
        showResult(true);
    }

    /**
     * The progress bar is indeterminate and visible while loading, and gone otherwise.
     */
    private void setLoading(boolean isLoading) {
        pbLoading.setIndeterminate(isLoading);
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Loading is hidden in both cases. Success reveals the search icon, side bar and list; failure
     * only shows a toast.
     */
    private void showResult(boolean isSuccess) {
        setLoading(false);
        if (isSuccess) {
            acivSearch.setVisibility(View.VISIBLE);
            sbSortbar.setVisibility(View.VISIBLE);
            elvRm3Choose.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Extras: "deviceInfo" and "index" are passed through unchanged, and the chosen brand goes
     * under "device".
     */
    private void openBrandDetail(Rm3BrandBean brandBean) {
        Intent intent = new Intent(this, BrandDetailActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("index", index);
        intent.putExtra("device", brandBean);
        startActivity(intent);
    }

    /**
     * The first call attaches searchAdapter, inflates the stub and wires its listeners; later
     * calls only run the slide-in.
     */
    private void showSearchPanel() {
        if (searchLayout == null) {
            searchAdapter = new BrandAdapter(this, searchResults);
            lvSearchList.setAdapter(searchAdapter);

            searchLayout = vsubSearch.inflate();
            searchInput = (AppCompatEditText) searchLayout.findViewById(R.id.acet_search);
            // Every text change refilters. This includes the setText("") from the clear button and
            // from the panel opening.
            searchInput.addTextChangedListener(new TextInputFilter.EmptyTextWatcher(){
                @Override
                public void afterTextChanged(Editable editable) {
                    filterBrands(editable.toString());
                }
            });
            searchLayout.findViewById(R.id.aciv_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchInput.setText("");
                }
            });
            searchLayout.findViewById(R.id.actv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animateSearchPanel(false);
                }
            });
        }
        animateSearchPanel(true);
    }

    private void animateSearchPanel(final boolean show){
        // Distances are read at call time: the brand list's height for the vertical slide and the
        // screen width for the horizontal one.
        final float height = elvRm3Choose.getHeight();
        final float width = ScreenUtils.getScreenWidth(this);
        // On show, the result list slides up from one list-height below into place and the panel
        // slides in from the right edge; hiding reverses both.
        ObjectAnimator lvAnimator = ObjectAnimator.ofFloat(lvSearchList, "translationY", show ? height : 0.f, show ? 0.f : height);
        ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(searchLayout, "translationX", show ? width : 0.f, show ? 0.f : width);
        // A new set is built on each call, and the field keeps the latest for onDestroy.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // When showing, input and old results are cleared and the views made visible
                // before the slide starts, so the panel enters empty.
                if (show) {
                    searchInput.setText("");
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    lvSearchList.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    acivBack.setVisibility(View.INVISIBLE);
                    acivSearch.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // When hiding, the views are made invisible and the top-bar icons restored only
                // after the slide-out ends, so the motion stays visible.
                if (!show) {
                    lvSearchList.setVisibility(View.INVISIBLE);
                    searchLayout.setVisibility(View.INVISIBLE);
                    acivBack.setVisibility(View.VISIBLE);
                    acivSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.setDuration(250);
        animatorSet.play(lvAnimator).with(layoutAnimator);
        animatorSet.start();
    }

    /**
     * Rebuilds searchResults from allBrands for key and sorts the matches by pinyin.
     */
    private void filterBrands(String key) {
        searchResults.clear();
        if (!TextUtils.isEmpty(key)) {
            for (Rm3BrandBean brandBean : allBrands) {
                String brand = brandBean.getBrand().toLowerCase();
                String keyStr = PinyinHelper.getInstance().toPinyin(key).toLowerCase();
                String pinyinStr = PinyinHelper.getInstance().toPinyin(brand).toLowerCase();
                // A brand matches if its lower-case name contains the key as typed, or its pinyin
                // starts with the key's pinyin. For example, the key "b" matches any name whose
                // pinyin begins with "b".
                if (brand.contains(key) || pinyinStr.startsWith(keyStr)) {
                    // The pinyin is stored on the bean so the sort below can read it without
                    // converting again.
                    brandBean.setPinyinStr(pinyinStr);
                    searchResults.add(brandBean);
                }
            }
            Collections.sort(searchResults, new Comparator<Rm3BrandBean>() {
                @Override
                public int compare(Rm3BrandBean lhs, Rm3BrandBean rhs) {
                    return compareByPinyin(lhs, rhs);
                }

                public int compareByPinyin(Rm3BrandBean lhs, Rm3BrandBean rhs) {
                    return compareLetters(lhs.getPinyinStr(), rhs.getPinyinStr());
                }
            });
        }
        // The adapter is notified even for an empty key, so clearing the input empties the result
        // list.
        searchAdapter.notifyDataSetChanged();
    }
}
