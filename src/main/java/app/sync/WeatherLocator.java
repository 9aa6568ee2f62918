/*
 * Turns the phone's position into a weather city id. locate must run first, since it stores the
 * context that onLocationChanged needs for geocoding and for reading the raw city list. It answers
 * at once from a last known fix, or waits for one network update delivered on the main looper.
 */
package app.sync;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.R;
import com.ralmelor.smarthome.beans.scenes.SceneCityBean;

import java.util.List;
import java.util.Locale;

/**
 * 定位所在城市：位置 → 城市名 → 天气城市id(raw/china_provinces_citys)，结果以消息4102(cityId, cityName)发给handler。
 * 没有位置时等待下一次位置更新，不回报空结果。
 */
public class WeatherLocator implements LocationListener {
    private final Handler handler;
    private Context context;

    public WeatherLocator(Handler handler) {
        this.handler = handler;
    }

    public void locate(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Providers are tried in the order getProviders returns them, and the first one with a
            // cached fix wins.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    return;
                }
            }
            // Asked only when no provider has a cached fix; the single update calls
            // onLocationChanged once.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            //无定位权限或没有网络定位
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        String cityName = null;
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                cityName = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // Any geocoder failure ends the lookup without a message, just as a missing locality
            // does.
            return;
        }
        if (cityName == null) {
            return;
        }
        String json = AppUtils.readRawResource(context, R.raw.china_provinces_citys);
        // The raw list is parsed on every call: provinces, each holding its cities in
        // getCityArray.
        List<SceneCityBean> provinces = new Gson().fromJson(json, new TypeToken<List<SceneCityBean>>() {}.getType());
        for (SceneCityBean province : provinces) {
            for (SceneCityBean city : province.getCityArray()) {
                // The first city matched wins: the locality must start with the Chinese name, e.g.
                // "上海市" with "上海", or equal the English name ignoring case; when nothing matches,
                // no message is sent.
                if (cityName.startsWith(city.getCityCN()) || cityName.equalsIgnoreCase(city.getCityEN())) {
                    Bundle data = new Bundle();
                    data.putString("cityId", city.getCityID());
                    data.putString("cityName", cityName);
                    Message msg = handler.obtainMessage(4102);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
