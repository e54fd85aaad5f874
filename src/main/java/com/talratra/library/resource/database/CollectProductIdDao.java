/*
 * Maps CollectProductId to the COLLECT_PRODUCT_ID table, which has an autoincrement _id key and a
 * non-null product id. Inserting an entity with no id lets SQLite assign one, and
 * updateKeyAfterInsert copies it back into the entity so later update or delete by key works.
 * Properties, the CREATE columns, the bind indexes and the cursor offsets share one column order.
 */
package com.talratra.library.resource.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talratra.library.resource.bean.CollectProductId;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECT_PRODUCT_ID": the guest's wish-list product ids. PRODUCT_ID is unique,
 * so insertOrReplace of a product already there replaces its row instead of adding a second one.
 */
public class CollectProductIdDao extends AbstractDao<CollectProductId, Long> {

    public static final String TABLENAME = "COLLECT_PRODUCT_ID";

    /**
     * Properties of entity CollectProductId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as int, not Integer, so the column is NOT NULL and is read without a null
         * check.
         */
        public final static Property ProductId = new Property(1, int.class, "productId", false, "PRODUCT_ID");
    }

    public CollectProductIdDao(DaoConfig config) {
        super(config);
    }

    public CollectProductIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE on PRODUCT_ID means a plain insert of a product already stored fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_PRODUCT_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" INTEGER NOT NULL UNIQUE );"); // 1: productId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_PRODUCT_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectProductId entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next autoincrement value; a
        // set id writes that exact row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, because a primitive cannot be null.
        stmt.bindLong(2, entity.getProductId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectProductId entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProductId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectProductId readEntity(Cursor cursor, int offset) {
        // Only the id column needs an isNull check, since PRODUCT_ID is NOT NULL.
        CollectProductId entity = new CollectProductId( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1) // productId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectProductId entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectProductId entity, long rowId) {
        // Writes the new id into the entity and returns it as the key for greenDAO.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectProductId entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectProductId entity) {
        // An entity without an id has not been stored yet, or was built without one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
