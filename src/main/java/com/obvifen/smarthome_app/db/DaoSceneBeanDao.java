/*
 * Maps DaoSceneBean objects to and from a thirteen-column SQLite table through greenDAO's
 * AbstractDao, keyed by the long expressionId stored in the _id column. The Properties ordinals,
 * the createTable column order, the 1-based bind indexes in both bindValues overloads and the
 * cursor offsets in readKey and both readEntity overloads describe one layout and must change
 * together. The four leading numeric columns and the two trailing sort columns are always written,
 * with the boolean resultNotify stored as 1 or 0. The seven text columns between them are written
 * only when non-null and read back as null.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralmelor.smarthome.beans.entities.DaoSceneBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_SCENE_BEAN".
 */
public class DaoSceneBeanDao extends AbstractDao<DaoSceneBean, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three
     * places.
     */
    public static final String TABLENAME = "DAO_SCENE_BEAN";

    /**
     * Properties of entity DaoSceneBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at offset + 0 and bound at index 1; the true flag marks it as the
         * primary key, mapped onto _id.
         */
        public final static Property ExpressionId = new Property(0, long.class, "expressionId", true, "_id");
        public final static Property TemplateId = new Property(1, long.class, "templateId", false, "TEMPLATE_ID");
        public final static Property EffectTime = new Property(2, long.class, "effectTime", false, "EFFECT_TIME");
        /**
         * Declared boolean but kept in an INTEGER column, since SQLite has no boolean type;
         * bindValues and readEntity convert between the two.
         */
        public final static Property ResultNotify = new Property(3, boolean.class, "resultNotify", false, "RESULT_NOTIFY");
        public final static Property ExpressionType = new Property(4, String.class, "expressionType", false, "EXPRESSION_TYPE");
        public final static Property ExpressionName = new Property(5, String.class, "expressionName", false, "EXPRESSION_NAME");
        public final static Property ExpressionAvatar = new Property(6, String.class, "expressionAvatar", false, "EXPRESSION_AVATAR");
        public final static Property StatusCode = new Property(7, String.class, "statusCode", false, "STATUS_CODE");
        public final static Property ConditionJsonStr = new Property(8, String.class, "conditionJsonStr", false, "CONDITION_JSON_STR");
        public final static Property ResultJsonStr = new Property(9, String.class, "resultJsonStr", false, "RESULT_JSON_STR");
        public final static Property EffectiveJsonStr = new Property(10, String.class, "effectiveJsonStr", false, "EFFECTIVE_JSON_STR");
        public final static Property SceneSort = new Property(11, int.class, "sceneSort", false, "SCENE_SORT");
        /**
         * Ordinal 12 is the last column, read at offset + 12 and bound at index 13.
         */
        public final static Property AutoSort = new Property(12, int.class, "autoSort", false, "AUTO_SORT");
    }


    public DaoSceneBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoSceneBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid; the three primitive fields
        // after it are NOT NULL because they always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_SCENE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: expressionId
                "\"TEMPLATE_ID\" INTEGER NOT NULL ," + // 1: templateId
                "\"EFFECT_TIME\" INTEGER NOT NULL ," + // 2: effectTime
                "\"RESULT_NOTIFY\" INTEGER NOT NULL ," + // 3: resultNotify
                "\"EXPRESSION_TYPE\" TEXT," + // 4: expressionType
                "\"EXPRESSION_NAME\" TEXT," + // 5: expressionName
                "\"EXPRESSION_AVATAR\" TEXT," + // 6: expressionAvatar
                "\"STATUS_CODE\" TEXT," + // 7: statusCode
                "\"CONDITION_JSON_STR\" TEXT," + // 8: conditionJsonStr
                "\"RESULT_JSON_STR\" TEXT," + // 9: resultJsonStr
                "\"EFFECTIVE_JSON_STR\" TEXT," + // 10: effectiveJsonStr
                "\"SCENE_SORT\" INTEGER NOT NULL ," + // 11: sceneSort
                "\"AUTO_SORT\" INTEGER NOT NULL );"); // 12: autoSort
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes every stored scene; with ifExists false this fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_SCENE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Each field binds at its Properties ordinal plus one, because SQLite parameters count from 1;
     * for example effectiveJsonStr, ordinal 10, binds at 11.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoSceneBean entity) {
        // Null text fields are skipped below and only unbound parameters are stored as NULL, so
        // clearing first stops a value bound for an earlier entity on a reused statement from
        // reaching this row.
        stmt.clearBindings();
        // The primitive key is always bound, so an unset expressionId inserts as _id 0, and
        // reusing an existing expressionId breaks the primary key.
        stmt.bindLong(1, entity.getExpressionId());
        stmt.bindLong(2, entity.getTemplateId());
        stmt.bindLong(3, entity.getEffectTime());
        // true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getResultNotify() ? 1L: 0L);

        String expressionType = entity.getExpressionType();
        // A null expressionType leaves parameter 5 unbound, giving NULL; the other text columns
        // below follow the same pattern.
        if (expressionType != null) {
            stmt.bindString(5, expressionType);
        }

        String expressionName = entity.getExpressionName();
        if (expressionName != null) {
            stmt.bindString(6, expressionName);
        }

        String expressionAvatar = entity.getExpressionAvatar();
        if (expressionAvatar != null) {
            stmt.bindString(7, expressionAvatar);
        }

        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(8, statusCode);
        }

        String conditionJsonStr = entity.getConditionJsonStr();
        if (conditionJsonStr != null) {
            stmt.bindString(9, conditionJsonStr);
        }

        String resultJsonStr = entity.getResultJsonStr();
        if (resultJsonStr != null) {
            stmt.bindString(10, resultJsonStr);
        }

        String effectiveJsonStr = entity.getEffectiveJsonStr();
        if (effectiveJsonStr != null) {
            stmt.bindString(11, effectiveJsonStr);
        }
        // Both sort values are widened from int to long and always bound, at indexes 12 and 13,
        // matching their NOT NULL columns.
        stmt.bindLong(12, entity.getSceneSort());
        stmt.bindLong(13, entity.getAutoSort());
    }

    /**
     * Binds the same fields at the same indexes as the DatabaseStatement overload but on Android's
     * SQLiteStatement; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoSceneBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getExpressionId());
        stmt.bindLong(2, entity.getTemplateId());
        stmt.bindLong(3, entity.getEffectTime());
        stmt.bindLong(4, entity.getResultNotify() ? 1L: 0L);

        String expressionType = entity.getExpressionType();
        if (expressionType != null) {
            stmt.bindString(5, expressionType);
        }

        String expressionName = entity.getExpressionName();
        if (expressionName != null) {
            stmt.bindString(6, expressionName);
        }

        String expressionAvatar = entity.getExpressionAvatar();
        if (expressionAvatar != null) {
            stmt.bindString(7, expressionAvatar);
        }

        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(8, statusCode);
        }

        String conditionJsonStr = entity.getConditionJsonStr();
        if (conditionJsonStr != null) {
            stmt.bindString(9, conditionJsonStr);
        }

        String resultJsonStr = entity.getResultJsonStr();
        if (resultJsonStr != null) {
            stmt.bindString(10, resultJsonStr);
        }

        String effectiveJsonStr = entity.getEffectiveJsonStr();
        if (effectiveJsonStr != null) {
            stmt.bindString(11, effectiveJsonStr);
        }
        stmt.bindLong(12, entity.getSceneSort());
        stmt.bindLong(13, entity.getAutoSort());
    }

    /**
     * The offset lets the entity's columns start part-way through a wider cursor row; with offset
     * 5 the key comes from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity; resultNotify is true for any nonzero stored value, so a stored 1 or 2
     * both read as true, and text columns map NULL to null through isNull.
     */
    @Override
    public DaoSceneBean readEntity(Cursor cursor, int offset) {
        DaoSceneBean entity = new DaoSceneBean(
                cursor.getLong(offset + 0), // expressionId
                cursor.getLong(offset + 1), // templateId
                cursor.getLong(offset + 2), // effectTime
                cursor.getShort(offset + 3) != 0, // resultNotify
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // expressionType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // expressionName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // expressionAvatar
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // statusCode
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // conditionJsonStr
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resultJsonStr
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // effectiveJsonStr
                cursor.getInt(offset + 11), // sceneSort
                cursor.getInt(offset + 12) // autoSort
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing object at the same offsets as the constructor form,
     * refreshing it in place.
     */
    @Override
    public void readEntity(Cursor cursor, DaoSceneBean entity, int offset) {
        entity.setExpressionId(cursor.getLong(offset + 0));
        entity.setTemplateId(cursor.getLong(offset + 1));
        entity.setEffectTime(cursor.getLong(offset + 2));
        entity.setResultNotify(cursor.getShort(offset + 3) != 0);
        entity.setExpressionType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExpressionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpressionAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatusCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConditionJsonStr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResultJsonStr(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEffectiveJsonStr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSceneSort(cursor.getInt(offset + 11));
        entity.setAutoSort(cursor.getInt(offset + 12));
    }

    /**
     * Since _id is the rowid, rowId equals the expressionId that was bound; a scene inserted with
     * expressionId 7 is set to 7 again.
     */
    @Override
    protected final Long updateKeyAfterInsert(DaoSceneBean entity, long rowId) {
        entity.setExpressionId(rowId);
        return rowId;
    }

    /**
     * Returns the boxed expressionId; null comes back only for a null entity, because a primitive
     * key always has a value.
     */
    @Override
    public Long getKey(DaoSceneBean entity) {
        if (entity != null) {
            return entity.getExpressionId();
        } else {
            return null;
        }
    }

    /**
     * A primitive long key cannot be absent, so every call throws and callers cannot use it to
     * choose between insert and update.
     */
    @Override
    public boolean hasKey(DaoSceneBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells AbstractDao the entity may be changed in place, as updateKeyAfterInsert and the
     * refreshing readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
