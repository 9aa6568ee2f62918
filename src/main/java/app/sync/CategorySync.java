/*
 * Reads the device catalogue from the local database and refreshes it from the cloud.
 * requestCategoryUpdate sends the stored updateTime, and a reply with code "200" and an object in
 * data goes to saveCategory, which overwrites the single category row and swaps the resource and
 * device tables. Until a first save the lookups return null or empty lists.
 */
package app.sync;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoJsonResourcesDataBean;
import com.obvifen.smarthome_app.db.DaoJsonDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.HttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The device catalogue: categories (resourcesData) and products (deviceList), kept in the local
 * database. A product's parentId is its category id; main devices (gateways) have parent id "0".
 */
public class CategorySync {
    public static final String CATEGORY_URL = ApiUrls.BASE_URL + "/api/device/category";

    /**
     * Vendor and product code must both match, and the query stops at one row; null when none
     * matches.
     */
    public static DaoJsonDeviceBean findDevice(String vendorCode, String productCode) {
        List<DaoJsonDeviceBean> devices = DatabaseManager.getInstance().getJsonDeviceBeanDao().queryBuilder()
                .where(DaoJsonDeviceBeanDao.Properties.VendorCode.eq(vendorCode),
                        DaoJsonDeviceBeanDao.Properties.ProductCode.eq(productCode))
                .limit(1).list();
        return devices.isEmpty() ? null : devices.get(0);
    }

    /** The products of one category; ApiUrls.GATEWAY_DEVICES gives the main devices. */
    public static List<DaoJsonDeviceBean> loadDevicesByKey(String key) {
        // The gateway key becomes parent id "0"; any other key is the category id itself, e.g. key
        // "12" lists products whose parentId is "12".
        String parentId = ApiUrls.GATEWAY_DEVICES.equals(key) ? ApiUrls.MAIN_PARENT_ID : key;
        return DatabaseManager.getInstance().getJsonDeviceBeanDao().queryBuilder()
                .where(DaoJsonDeviceBeanDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<DaoJsonResourcesDataBean> loadAllResources() {
        return DatabaseManager.getInstance().getJsonResourcesDataBeanDao().loadAll();
    }

    public static DaoJsonCategory loadCategory() {
        // Only one category row is kept, because saveCategory fixes its id at 1, so the first row
        // is the stored catalogue.
        List<DaoJsonCategory> categories = DatabaseManager.getInstance().getJsonCategoryDao().loadAll();
        return categories.isEmpty() ? null : categories.get(0);
    }

    /** Replaces the stored catalogue with this one. */
    public static synchronized void saveCategory(DaoJsonCategory category) {
        DatabaseManager manager = DatabaseManager.getInstance();
        // The fixed id makes insertOrReplace overwrite the previous catalogue row instead of
        // adding a second one.
        category.setId(1L);
        manager.getJsonCategoryDao().insertOrReplace(category);
        // A null list leaves its table as it was, while an empty list clears it; synchronized
        // keeps two saves from interleaving their deletes and inserts.
        if (category.getResourcesData() != null) {
            manager.getJsonResourcesDataBeanDao().deleteAll();
            manager.getJsonResourcesDataBeanDao().insertOrReplaceInTx(category.getResourcesData());
        }
        if (category.getDeviceList() != null) {
            manager.getJsonDeviceBeanDao().deleteAll();
            manager.getJsonDeviceBeanDao().insertOrReplaceInTx(category.getDeviceList());
        }
    }

    /**
     * Asks the cloud for a catalogue newer than the stored one; an empty data field means the
     * stored one is current.
     */
    public static void requestCategoryUpdate(DaoJsonCategory category) {
        Map<String, String> params = new HashMap<>();
        // An empty string is sent when nothing is stored yet or the stored catalogue has no update
        // time.
        params.put("updateTime", category == null || category.getUpdateTime() == null ? "" : category.getUpdateTime());
        HttpHelper.getInstance().get(CATEGORY_URL, params, new Callback() {
            // Network failures are dropped and the stored catalogue stays in use.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
                // Any other reply, including the empty data that marks the stored catalogue as
                // current, leaves the database untouched.
                if (body.has("data") && body.get("data").isJsonObject() && "200".equals(body.get("code").getAsString())) {
                    saveCategory(HttpHelper.gson.fromJson(body.get("data"), DaoJsonCategory.class));
                }
            }
        });
    }
}
