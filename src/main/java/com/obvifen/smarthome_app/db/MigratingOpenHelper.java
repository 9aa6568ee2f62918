/*
 * Open helper for the app database that logs each upgrade, then defers to the inherited behaviour,
 * which drops and recreates every table. It also has private helpers that rebuild the three Json
 * tables, drop tables by name, and add TEXT columns only when a column is missing.
 */
package com.obvifen.smarthome_app.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.util.Logger;

import org.greenrobot.greendao.database.Database;

public class MigratingOpenHelper extends DaoSchema.DropAllOpenHelper {

    public MigratingOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        Logger.debugWithTag("DaoOpenHelper", "onUpgrade..........");

        // The superclass drops every table and recreates it, so all stored rows are lost.
        super.onUpgrade(db, oldVersion, newVersion);
    }

    private void rebuildJsonTables(Database db) {
        DaoJsonCategoryDao.dropTable(db, true);
        DaoJsonDeviceBeanDao.dropTable(db, true);
        DaoJsonResourcesDataBeanDao.dropTable(db, true);
        DaoJsonCategoryDao.createTable(db, false);
        DaoJsonDeviceBeanDao.createTable(db, false);
        DaoJsonResourcesDataBeanDao.createTable(db, false);
    }


    /**
     * Table names are joined straight into the SQL. IF EXISTS lets names that are absent pass
     * without an error.
     */
    private void dropTables(Database db, String... tableNames) {
        if (db == null || tableNames == null) return;

        for (String name : tableNames) {
            String sql = "DROP TABLE IF EXISTS " + name;
            db.execSQL(sql);
        }
    }

    private void addColumns(Database db, String tableName, String... columnNames) {
        if (db == null || TextUtils.isEmpty(tableName) || columnNames == null) return;

        for (String columnName : columnNames) {
            // Checking first lets repeated runs skip columns that already exist, instead of
            // failing on a duplicate ALTER TABLE.
            if (!hasColumn(db, tableName, columnName)) {
                db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " TEXT");
            }
        }
    }

    private boolean hasColumn(Database db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean hasColumn = false;
        try {
            // LIMIT 0 returns no rows, but the cursor still lists the column names. Any error,
            // such as a missing table, is printed, and the method returns false.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                hasColumn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasColumn;
    }
}
