/*
 * Maps CartSku objects, each holding an id, a quantity and a sku string, to the CART_SKU SQLite
 * table for greenDAO. It follows the same pattern as BasicMessageDao: untyped overrides cast to
 * CartSku and delegate to typed bind and read methods. The table allows one row per sku through a
 * UNIQUE constraint and hands out ids through AUTOINCREMENT.
 */
package com.talratra.library.resource.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talratra.library.resource.bean.CartSku;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CART_SKU".
 */
public class CartSkuDao extends AbstractDao {

    public static final String TABLENAME = "CART_SKU";

    /**
     * Properties of entity CartSku.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the createTable column order and the read offsets; the bind
         * indexes are one higher.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property QUANTITY = new Property(1, int.class, "quantity", false, "QUANTITY");
        public final static Property SKU = new Property(2, String.class, "sku", false, "SKU");
    }

    // Untyped overrides of the base DAO, delegating to the typed methods below.
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return assignId((CartSku) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readSkuInto(cursor, (CartSku) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (CartSku) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (CartSku) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasSkuId((CartSku) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return getSkuKey((CartSku) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readSku(cursor, offset);
    }

    public CartSkuDao(DaoConfig config) {
        super(config);
    }

    public CartSkuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CART_SKU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUANTITY\" INTEGER NOT NULL ," + // 1: quantity
                "\"SKU\" TEXT NOT NULL UNIQUE );"); // 2: sku
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS only when ifExists is true; otherwise dropping a missing table is an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART_SKU\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected final void bindValues(DatabaseStatement stmt, CartSku entity) {
        // Resets every parameter first, so an entity with a null id does not inherit the previous
        // entity's id on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getQuantity());
        // sku is bound without a null check, in line with its NOT NULL column, so getSku() must
        // return a value before insert or update.
        stmt.bindString(3, entity.getSku());
    }

    protected final void bindValues(SQLiteStatement stmt, CartSku entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getQuantity());
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so a CartSku with a null sku fails here before reaching SQLite.
        stmt.bindString(3, entity.getSku());
    }

    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a CartSku from three columns at offset; only id is null-checked, since quantity and
     * sku are NOT NULL columns. With offset 0, sku is cursor column 2.
     */
    public CartSku readSku(Cursor cursor, int offset) {
        CartSku entity = new CartSku( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // quantity
                cursor.getString(offset + 2) // sku
        );
        return entity;
    }

    /**
     * Overwrites the given object's fields in place, using the same mapping as readSku.
     */
    public void readSkuInto(Cursor cursor, CartSku entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuantity(cursor.getInt(offset + 1));
        entity.setSku(cursor.getString(offset + 2));
    }

    /**
     * Writes the row id from the insert back onto the entity, so later updates and deletes of that
     * object address its row.
     */
    protected final Long assignId(CartSku entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    public Long getSkuKey(CartSku entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws NullPointerException for a null entity, unlike getSkuKey, and returns false while the
     * id is null.
     */
    public boolean hasSkuId(CartSku entity) {
        return entity.getId() != null;
    }

}
