/*
 * Maps CoinInfo rows to and from the COIN_INFO table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, bindValues writes an entity into a statement, and readEntity
 * rebuilds one from a cursor. Column order 0 to 5 is shared by Properties, the CREATE statement,
 * the 1-based bind indexes and the 0-based cursor offsets, so all four must change together.
 * Because the table has no key column, readKey, getKey and updateKeyAfterInsert return null and
 * hasKey returns false.
 */
package com.talratra.library.resource.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talratra.library.resource.bean.CoinInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COIN_INFO": the currencies the user can pick. The entity has no primary key
 * (its selection flag is not stored), so the key type is Void.
 */
public class CoinInfoDao extends AbstractDao<CoinInfo, Void> {

    /**
     * Must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COIN_INFO";

    /**
     * Properties of entity CoinInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal equals its cursor offset, and the false flag marks no column as
         * the primary key.
         */
        public final static Property CoinId = new Property(0, Integer.class, "coinId", false, "COIN_ID");
        public final static Property Coin = new Property(1, String.class, "coin", false, "COIN");
        public final static Property CoinChar = new Property(2, String.class, "coinChar", false, "COIN_CHAR");
        public final static Property CoinAb = new Property(3, String.class, "coinAb", false, "COIN_AB");
        public final static Property ImgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Layout = new Property(5, String.class, "layout", false, "LAYOUT");
    }

    public CoinInfoDao(DaoConfig config) {
        super(config);
    }

    public CoinInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COIN_INFO\" (" + //
                "\"COIN_ID\" INTEGER," + // 0: coinId
                "\"COIN\" TEXT," + // 1: coin
                "\"COIN_CHAR\" TEXT," + // 2: coinChar
                "\"COIN_AB\" TEXT," + // 3: coinAb
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"LAYOUT\" TEXT);"); // 5: layout
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COIN_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoinInfo entity) {
        // Statements are reused, and a null field skips its bind; clearing first makes a skipped
        // parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Integer coinId = entity.getCoinId();
        if (coinId != null) {
            // Bind indexes are 1-based, so coinId, which is column 0, binds to parameter 1.
            stmt.bindLong(1, coinId);
        }

        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(2, coin);
        }

        String coinChar = entity.getCoinChar();
        if (coinChar != null) {
            stmt.bindString(3, coinChar);
        }

        String coinAb = entity.getCoinAb();
        if (coinAb != null) {
            stmt.bindString(4, coinAb);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }

        String layout = entity.getLayout();
        if (layout != null) {
            stmt.bindString(6, layout);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoinInfo entity) {
        // Same binding for the Android SQLiteStatement overload; the two overloads must stay in
        // step column for column.
        stmt.clearBindings();

        Integer coinId = entity.getCoinId();
        if (coinId != null) {
            stmt.bindLong(1, coinId);
        }

        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(2, coin);
        }

        String coinChar = entity.getCoinChar();
        if (coinChar != null) {
            stmt.bindString(3, coinChar);
        }

        String coinAb = entity.getCoinAb();
        if (coinAb != null) {
            stmt.bindString(4, coinAb);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }

        String layout = entity.getLayout();
        if (layout != null) {
            stmt.bindString(6, layout);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }

    @Override
    public CoinInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; each column checks isNull
        // first because getInt on NULL returns 0 instead of null.
        CoinInfo entity = new CoinInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // coinId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coin
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coinChar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coinAb
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // layout
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoinInfo entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructing form.
        entity.setCoinId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setCoin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoinChar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoinAb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLayout(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Called after an insert; with no key, the new row id is discarded.
     */
    @Override
    protected final Void updateKeyAfterInsert(CoinInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(CoinInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(CoinInfo entity) {
        // Without a key there is nothing to load, update or delete by key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
