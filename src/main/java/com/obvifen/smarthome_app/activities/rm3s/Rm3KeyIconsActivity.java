/*
 * Lets the user pick a key icon from three pages of built-in icon names, read from the tv, stb and
 * air string arrays. The icons are shown as a four-column grid beneath a three-tab pager
 * indicator. The grid's single list, keys, is refilled by loadKeyIcons whenever a page is
 * selected, after which the adapter redraws. Tapping an icon returns its avatar string as the
 * dataString result and closes the screen.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import butterknife.BindView;
import butterknife.OnClick;

import com.nightonke.wowoviewpager.WoWoViewPagerAdapter;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.rm3s.Rm3KeysRvAdpater;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3CustomerKeyBean;
import com.obvifen.smarthome_app.widgets.ViewPagerIndicator;
import com.ralmelor.smarthome.bases.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Rm3KeyIconsActivity extends BaseActivity implements Rm3KeysRvAdpater.OnKeyActionListener, ViewPagerIndicator.PageChangeListener {

    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.vpi_custom_key)
    ViewPagerIndicator vpiCustomKey;
    @BindView(R.id.vp_custom_key)
    ViewPager vpCustomKey;
    @BindView(R.id.rv_custom_key)
    RecyclerView rvCustomKey;

    private Rm3KeysRvAdpater keysAdapter;
    /**
     * The one list instance given to the adapter. loadKeyIcons clears and refills it in place, so
     * reassigning it would leave the adapter showing a stale list.
     */
    private List<DaoRm3CustomerKeyBean> keys = new ArrayList<>(20);
    /**
     * Checked by page index before a page is built. When it has no entry, that page's beans are
     * built from the string array.
     */
    private SparseArray<List<DaoRm3CustomerKeyBean>> keysByType = new SparseArray<>(3);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_rm3_key_picture;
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
        topActvTitle.setText(R.string.gallery);
        // Page 0 is filled before the adapter is created, so the grid opens on the first tab's
        // icons.
        loadKeyIcons(0);
        keysAdapter = new Rm3KeysRvAdpater(this, keys);
        keysAdapter.setKeyListener(this);
        GridLayoutManager gridLayout = new GridLayoutManager(this, 4);
        gridLayout.setOrientation(GridLayoutManager.VERTICAL);
        rvCustomKey.setLayoutManager(gridLayout);
        rvCustomKey.setAdapter(keysAdapter);
        // The pager is given three pages to match the three titles. The icons are shown by the
        // RecyclerView, not by the pager's pages.
        WoWoViewPagerAdapter adapter = new WoWoViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragmentsNumber(3);
        vpCustomKey.setAdapter(adapter);

        // Only the first three type titles are used, one for each page.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.rm3_choose_type_array)).subList(0, 3);
        vpiCustomKey.setTabItemTitles(titles);
        vpiCustomKey.setupWithViewPager(vpCustomKey, 0);
        vpiCustomKey.setOnPageChangeListener(this);
    }

    @OnClick(R.id.top_aciv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onKeyAction(int actionId, boolean editMode, int position) {
        // Only the tapped bean's avatar string is returned; actionId and editMode are not used.
        DaoRm3CustomerKeyBean bean = keys.get(position);
        Intent intent = new Intent();
        intent.putExtra("dataString", bean.getAvatar());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter is told only after the list is refilled, so it redraws the new page's icons.
        loadKeyIcons(position);
        keysAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void loadKeyIcons(int position) {
        // Positions outside 0 to 2 are ignored, and the list keeps its current icons.
        if (position > 2 || position < 0) {
            return;
        }
        keys.clear();
        List<DaoRm3CustomerKeyBean> pageKeys = keysByType.get(position, null);
        if (pageKeys == null) {
            // Page 0 uses the tv array, 1 the stb array, and 2 the air array. Each string becomes
            // a bean with only its avatar set.
            int arrayId = position == 0 ? R.array.rm3_custom_key_array_tv : (position == 1 ? R.array.rm3_custom_key_array_stb : R.array.rm3_custom_key_array_air);
            String[] icons = getResources().getStringArray(arrayId);
            pageKeys = new ArrayList<>(icons.length);
            for (String icon : icons) {
                DaoRm3CustomerKeyBean bean = new DaoRm3CustomerKeyBean();
                bean.setAvatar(icon);
                pageKeys.add(bean);
            }
        }
        keys.addAll(pageKeys);
    }
}
