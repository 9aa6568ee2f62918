/*
 * Makes sure a category tree is available and then asks for a newer one. Each intent loads the
 * stored category. If none is stored yet, it parses the bundled raw category JSON and saves that.
 * Finally it passes whatever it ended up with to CategorySync.requestCategoryUpdate, and that
 * value can still be null.
 */
package com.ralmelor.smarthome.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.utils.HttpHelper;
import app.util.AppUtils;

import app.sync.CategorySync;

public class CategoryService extends IntentService {
    private static final String serviceName = CategoryService.class.getName();

    public CategoryService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        DaoJsonCategory category = CategorySync.loadCategory();
        if (category == null) {
            //首次读取用本地数据
            String rawCategory = AppUtils.readRawResource(getApplicationContext(), R.raw.category);
            category = HttpHelper.gson.fromJson(rawCategory, DaoJsonCategory.class);
            // A bundled file that parses to null is not saved, so the next run tries the raw
            // resource again.
            if (category != null) {
                CategorySync.saveCategory(category);
            }
        }
        CategorySync.requestCategoryUpdate(category);
    }
}
