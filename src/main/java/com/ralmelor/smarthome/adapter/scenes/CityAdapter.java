/*
 * Feeds a list dialog with place names from SceneCityBean entries, showing either each bean's
 * province name or its city name, in Chinese or English. Both choices are read inside getView. The
 * language flag is fixed at construction, while the province/city flag can be switched with
 * setProvinceLevel. Rows reuse inflated views through a holder stored in the view's tag.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.ScreenUtils;

import com.obvifen.smarthome_app.R;
import com.ralmelor.smarthome.beans.scenes.SceneCityBean;

import java.util.List;

/**
 *  地点选择 - 城镇列表 适配器
 */
public class CityAdapter extends BaseAdapter {

    private final Context context;

    private final LayoutInflater inflater;
    /** 区分中英文 */
    private final boolean chinese;
    /** 是否显示省级城市 */
    private boolean provinceLevel = true;

    private final List<SceneCityBean> cities;

    public CityAdapter(Context context, List<SceneCityBean> cities, boolean chinese) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
        this.chinese = chinese;
    }

    public boolean getProvinceLevel() {
        return provinceLevel;
    }

    /**
     * Only stores the flag; rows already drawn keep their old text until getView binds them again.
     */
    public void setProvinceLevel(boolean provinceLevel) {
        this.provinceLevel = provinceLevel;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // A null convertView means no recycled row, so one is inflated and its holder is stored as
        // the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog_listview, parent, false);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.my_text_color));

        SceneCityBean bean = (SceneCityBean) getItem(position);
        // With provinceLevel true and chinese true the row shows getProvinceCN; with both false it
        // shows getCityEN.
        String name = provinceLevel ? (chinese ? bean.getProvinceCN() : bean.getProvinceEN()) :
                (chinese ? bean.getCityCN() : bean.getCityEN());

        holder.nameText.setText(name);

        return convertView;
    }


    static class CityViewHolder {

        TextView nameText;

        CityViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.item_dialog_listview_name);
            nameText.setPadding(ScreenUtils.dpToPx(12.0F), 0, 0, 0);
        }
    }


}
