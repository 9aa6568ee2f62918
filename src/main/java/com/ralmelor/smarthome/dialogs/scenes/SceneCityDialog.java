/*
 * Lets the user pick a province or city from a bottom-anchored list and reports the chosen name
 * and id to a CityPickListener. When the view is created, it picks Chinese or English names from
 * the app language, builds a CityAdapter over the shared cities list, and starts a background load
 * that parses a raw JSON resource. Tapping a province with several nested cities swaps the list to
 * those cities and takes the adapter out of province mode. Tapping an entry with no nested list,
 * or a province with exactly one city, selects it. Every selection dismisses the dialog, and
 * onDestroyView cancels an unfinished load.
 */
package com.ralmelor.smarthome.dialogs.scenes;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.AppUtils;
import com.ralmelor.smarthome.adapter.scenes.CityAdapter;
import com.ralmelor.smarthome.beans.scenes.SceneCityBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景选择城市对话框
 */
public class SceneCityDialog extends AppCompatDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Rows shown by the adapter: provinces after loading, then one province's cities after a
     * drill-down. The list is always cleared and refilled rather than replaced.
     */
    private final List<SceneCityBean> cities = new ArrayList<>(36);
    private CityAdapter adapter = null;
    /**
     * Set by loadCities and kept so onDestroyView can cancel it.
     */
    private AsyncTask<Context, Void, List<SceneCityBean>> loadTask = null;
    /**
     * Chooses the CN or EN getters in selectCity and is passed to CityAdapter.
     */
    private boolean isChinese = true;
    private SceneCityDialog.CityPickListener cityPickListener;
    @BindView(R.id.actv_scene_dialog_title)
    AppCompatTextView dialogTitle;
    @BindView(R.id.lv_scene_city)
    ListView lvSceneCity;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View dialogRootView = inflater.inflate(R.layout.dialog_scene_city, container, false);
        ButterKnife.bind(this, dialogRootView);
        return dialogRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogTitle.setText(R.string.choose_city);

        // True only when the language string is exactly zh_CN; any other value, such as en_US,
        // uses English names.
        isChinese = TextUtils.equals(CommonUtils.getLanguage(getContext().getApplicationContext()), "zh_CN");//判断语言
        adapter = new CityAdapter(getContext(), cities, isChinese);
        lvSceneCity.setAdapter(adapter);
        lvSceneCity.setOnItemClickListener(this);
        // Loading starts after the adapter exists, because applyCities notifies it.
        loadCities();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so applyCities
        // does not touch the list after the view is gone.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }


    private void loadCities() {
        // Parsing runs in doInBackground off the main thread. onPostExecute runs on the main
        // thread and is the only place the loaded list reaches cities.
        loadTask = new AsyncTask<Context, Void, List<SceneCityBean>>() {

            @Override
            protected List<SceneCityBean> doInBackground(Context... params) {
                return parseCities(params);
            }

            @Override
            protected void onPostExecute(List<SceneCityBean> sceneCityBeans) {
                applyCities(sceneCityBeans);
            }

            /**
             * 解析所有的省市数据
             */
            protected List<SceneCityBean> parseCities(Context... params) {
                Type cityNamesType = new TypeToken<List<SceneCityBean>>() {
                }.getType();
                // Reads the whole raw resource as one string, and Gson then maps it to
                // SceneCityBean entries. An entry may carry nested cities, which are read later
                // through getCityArray.
                String json = AppUtils.readRawResource(params[0], R.raw.china_provinces_citys);
                return HttpHelper.gson.fromJson(json, cityNamesType);
            }

            /**
             * 加载完成后更新到UI上
             */
            protected void applyCities(List<SceneCityBean> sceneCityBeans) {
                // Runs on the main thread, so the list and the adapter change together.
                cities.clear();
                cities.addAll(sceneCityBeans);
                // A fresh load shows the top level, so the adapter is put in province mode.
                adapter.setProvinceLevel(true);
                adapter.notifyDataSetChanged();
            }
        };
        // The background work receives the application context rather than the fragment's
        // Activity.
        loadTask.execute(getContext().getApplicationContext());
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
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.99f);// 调整对话框宽度
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8f);// 调整对话框高度
            window.setAttributes(layoutParams);
            // A start refreshes the adapter while it is in province mode; city mode is kept.
            if (adapter != null && adapter.getProvinceLevel()) {
                adapter.setProvinceLevel(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.actv_cancel)
    public void onViewClicked() {
        dismiss();// 取消
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // cities holds whichever level is showing, so position picks a province before a
        // drill-down and a city after one.
        SceneCityBean clickedCity = cities.get(position);
        List<SceneCityBean> cityArray = clickedCity.getCityArray();
        // With no nested list, the tapped entry itself is chosen. It is named as a province or as
        // a city according to the adapter's current mode.
        if (cityArray == null) {
            selectCity(clickedCity);
        } else {
            // A province with one city skips the drill-down. Province mode is turned off first so
            // that selectCity builds the combined name and uses the city id.
            if (cityArray.size() == 1) {
                adapter.setProvinceLevel(false);
                selectCity(cityArray.get(0));
            } else {
                // Several cities replace the province rows in place, so later taps index into the
                // city list; the view then scrolls back to the top.
                cities.clear();
                cities.addAll(cityArray);
                adapter.setProvinceLevel(false);
                adapter.notifyDataSetChanged();
                lvSceneCity.smoothScrollToPosition(0);
            }
        }

    }

    private void selectCity(SceneCityBean selectedCity) {
        // With no listener or no adapter nothing is reported, but the dialog is still dismissed
        // below.
        if (cityPickListener != null && adapter != null) {
            String cityName;
            String cityId;

            // The mode at call time decides what is reported: province names with getProvinceID,
            // or city names with getCityID.
            if (adapter.getProvinceLevel()) {
                cityName = isChinese ? selectedCity.getProvinceCN() : selectedCity.getProvinceEN();
                cityId = selectedCity.getProvinceID();
            } else {
                String provinceName = isChinese ? selectedCity.getProvinceCN() : selectedCity.getProvinceEN();
                String cityNameTemp = isChinese ? selectedCity.getCityCN() : selectedCity.getCityEN();
                // Example: province P and city C give P·C in Chinese and C·P in English. When the
                // province name is empty or equals the city name, only the city name is used.
                if (!TextUtils.isEmpty(provinceName) && !TextUtils.equals(provinceName, cityNameTemp)) {
                    cityName = isChinese ? provinceName + "·" + cityNameTemp : cityNameTemp + "·" + provinceName;
                } else {
                    cityName = cityNameTemp;
                }
                cityId = selectedCity.getCityID();
            }
            Logger.debug("cityName = " + cityName + ",,,cityId = " + cityId);
            cityPickListener.onCityPicked(cityName, cityId);
        }
        // Reached whether or not a listener exists, so any selection closes the dialog.
        dismiss();
    }

    public void setCityPickListener(SceneCityDialog.CityPickListener cityPickListener) {
        this.cityPickListener = cityPickListener;
    }

    /**
     * Receives the display name built in selectCity and the matching province or city id.
     */
    public interface CityPickListener {
        void onCityPicked(String cityName, String cityId);
    }
}
