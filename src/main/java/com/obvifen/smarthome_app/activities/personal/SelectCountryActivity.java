/*
 * Country picker that loads a JSON country list from a raw resource and shows its zh_CN groups in
 * an expandable list with every group expanded. Group headers ignore taps, so no group can be
 * collapsed. Tapping a country puts its code under the "dataString" extra, sets RESULT_OK and
 * finishes. The back icon finishes without setting a result.
 */
package com.obvifen.smarthome_app.activities.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.adapters.SelectCountryAdapter;
import com.obvifen.smarthome_app.model.CountryModel;
import com.obvifen.smarthome_app.model.GroupCountryBean;
import com.obvifen.smarthome_app.model.ToatalCountryBean;
import app.util.AppUtils;

import java.util.ArrayList;

public class SelectCountryActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {


    @BindView(R.id.lv_country_list)
    ExpandableListView lvCountryList;
    /**
     * Kept so onChildClick can map list positions back to a CountryModel; the adapter is given the
     * same list.
     */
    private ArrayList<GroupCountryBean> countryGroups = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_select_country_layout);
        setToolbarVisible(Boolean.valueOf(false));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String countryJson = AppUtils.readRawResource(this, R.raw.countrys);
        Gson gson = new Gson();
        ToatalCountryBean totalCountry = gson.fromJson(countryJson, ToatalCountryBean.class);
        // Only the zh_CN list is used, whatever the device locale.
        countryGroups = totalCountry.getZh_CN();
        SelectCountryAdapter adapter = new SelectCountryAdapter(this, countryGroups);
        lvCountryList.setAdapter(adapter);
        // Each group is expanded once after the adapter is set, and the group click handler below
        // keeps them open.
        for (int j = 0; j < totalCountry.getZh_CN().size(); j++) {
            lvCountryList.expandGroup(j);
        }
        lvCountryList.setOnChildClickListener(this);
        //禁止点击组
        lvCountryList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes the header click, which stops the list's default
                // expand/collapse toggle.
                return true;
            }
        });

    }


    @OnClick(R.id.iv_back)
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group and child positions index straight into countryGroups, matching the order the
        // adapter was given.
        CountryModel countryModel = countryGroups.get(groupPosition).getCountrys().get(childPosition);
        Intent data = new Intent();
        data.putExtra("dataString", countryModel.getCountryCode());
        setResult(RESULT_OK, data);
        finish();
        return false;
    }
}
