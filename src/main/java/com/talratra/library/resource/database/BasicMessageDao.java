/*
 * Maps BasicMessage objects to rows of the BASIC_MESSAGE SQLite table for greenDAO. createTable
 * and dropTable manage the schema, the two bindValues overloads copy an entity's fields into
 * statement parameters, and readMessage, readMessageInto and readId rebuild entities or keys from
 * cursor rows. The untyped overrides near the top are what the AbstractDao base class calls; each
 * casts its Object to BasicMessage and delegates to a typed method, so any other type throws
 * ClassCastException. The column order in the CREATE TABLE text, the bind indexes, the cursor
 * offsets and the Properties ordinals must stay identical.
 */
package com.talratra.library.resource.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talratra.library.resource.bean.BasicMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BASIC_MESSAGE".
 */
public class BasicMessageDao extends AbstractDao {

    /**
     * Matches the table name written literally in createTable and dropTable; renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "BASIC_MESSAGE";

    // Untyped overrides of the base DAO, delegating to the typed methods below.
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // The base DAO passes the new SQLite row id here after an insert; writing it onto the
        // object lets later updates or deletes of that same object find its row.
        return assignId((BasicMessage) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Refills an existing instance in place from the row at offset, instead of allocating a
        // new one as readEntity(cursor, offset) does.
        readMessageInto(cursor, (BasicMessage) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (BasicMessage) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (BasicMessage) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasMessageId((BasicMessage) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return getMessageKey((BasicMessage) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readMessage(cursor, offset);
    }

    /**
     * Both constructors hand their arguments straight to AbstractDao; this class keeps no state of
     * its own.
     */
    public BasicMessageDao(DaoConfig config) {
        super(config);
    }

    public BasicMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it against a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns the id when none is
        // bound and may reuse the id of a deleted highest row, unlike CART_SKU.
        db.execSQL("CREATE TABLE " + constraint + "\"BASIC_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PUT_PLACE\" TEXT," + // 1: putPlace
                "\"BEGIN_DATE\" INTEGER NOT NULL ," + // 2: beginDate
                "\"MODE_TYPE\" INTEGER NOT NULL ," + // 3: modeType
                "\"MODULE_TYPE\" INTEGER NOT NULL ," + // 4: moduleType
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"END_DATE\" INTEGER NOT NULL ," + // 6: endDate
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"POINT_TYPE\" INTEGER NOT NULL ," + // 8: pointType
                "\"PUT_PLACE_CONTENT\" TEXT," + // 9: putPlaceContent
                "\"ONLINE_FLAG\" INTEGER NOT NULL ," + // 10: onlineFlag
                "\"TIME_NOW\" INTEGER NOT NULL ," + // 11: timeNow
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 12: isShow
                "\"ID_MAP_STR\" TEXT);"); // 13: idMapStr
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Mirrors createTable: ifExists true lets dropping a missing table succeed silently, while
        // false lets SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASIC_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity, telling the base class that BasicMessage objects may be
        // updated in place.
        return true;
    }

    /**
     * A bind index is the column number plus one, because statement parameters start at 1 while
     * the column list starts at 0; putPlace, for example, is column 1 and binds at 2.
     */
    protected final void bindValues(DatabaseStatement stmt, BasicMessage entity) {
        // Clears values left over from a previous entity on a reused statement; without this, a
        // null field skipped below would keep the earlier entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound and so NULL, which lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String putPlace = entity.getPutPlace();
        if (putPlace != null) {
            stmt.bindString(2, putPlace);
        }
        stmt.bindLong(3, entity.getBeginDate());
        stmt.bindLong(4, entity.getModeType());
        stmt.bindLong(5, entity.getModuleType());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getEndDate());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getPointType());

        String putPlaceContent = entity.getPutPlaceContent();
        if (putPlaceContent != null) {
            stmt.bindString(10, putPlaceContent);
        }
        stmt.bindLong(11, entity.getOnlineFlag());
        stmt.bindLong(12, entity.getTimeNow());
        // isShow is stored as 1 or 0; the read methods turn any non-zero value back into true.
        stmt.bindLong(13, entity.getIsShow() ? 1L : 0L);

        String idMapStr = entity.getIdMapStr();
        if (idMapStr != null) {
            stmt.bindString(14, idMapStr);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for Android's SQLiteStatement;
     * the two overloads must change together.
     */
    protected final void bindValues(SQLiteStatement stmt, BasicMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String putPlace = entity.getPutPlace();
        if (putPlace != null) {
            stmt.bindString(2, putPlace);
        }
        stmt.bindLong(3, entity.getBeginDate());
        stmt.bindLong(4, entity.getModeType());
        stmt.bindLong(5, entity.getModuleType());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getEndDate());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getPointType());

        String putPlaceContent = entity.getPutPlaceContent();
        if (putPlaceContent != null) {
            stmt.bindString(10, putPlaceContent);
        }
        stmt.bindLong(11, entity.getOnlineFlag());
        stmt.bindLong(12, entity.getTimeNow());
        stmt.bindLong(13, entity.getIsShow() ? 1L : 0L);

        String idMapStr = entity.getIdMapStr();
        if (idMapStr != null) {
            stmt.bindString(14, idMapStr);
        }
    }

    /**
     * Reads only the primary key, from the first of this entity's columns, with offset marking
     * where those columns start in the cursor; SQL NULL becomes a null Long.
     */
    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the 14 columns starting at offset. The nullable columns id,
     * putPlace, putPlaceContent and idMapStr go through isNull so that SQL NULL becomes Java null,
     * while NOT NULL columns are read directly. With offset 3, for example, endDate comes from
     * cursor column 9.
     */
    public BasicMessage readMessage(Cursor cursor, int offset) {
        BasicMessage entity = new BasicMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // putPlace
                cursor.getLong(offset + 2), // beginDate
                cursor.getInt(offset + 3), // modeType
                cursor.getInt(offset + 4), // moduleType
                cursor.getLong(offset + 5), // createTime
                cursor.getLong(offset + 6), // endDate
                cursor.getLong(offset + 7), // updateTime
                cursor.getInt(offset + 8), // pointType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // putPlaceContent
                cursor.getInt(offset + 10), // onlineFlag
                cursor.getLong(offset + 11), // timeNow
                cursor.getShort(offset + 12) != 0, // isShow
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // idMapStr
        );
        return entity;
    }

    /**
     * Uses the same column mapping as readMessage, but writes through setters into the caller's
     * object, so existing references to it see the new values.
     */
    public void readMessageInto(Cursor cursor, BasicMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPutPlace(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeginDate(cursor.getLong(offset + 2));
        entity.setModeType(cursor.getInt(offset + 3));
        entity.setModuleType(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setEndDate(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setPointType(cursor.getInt(offset + 8));
        entity.setPutPlaceContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOnlineFlag(cursor.getInt(offset + 10));
        entity.setTimeNow(cursor.getLong(offset + 11));
        entity.setIsShow(cursor.getShort(offset + 12) != 0);
        entity.setIdMapStr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Sets the insert's row id on the entity and also returns it as the key.
     */
    protected final Long assignId(BasicMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one whose id is still null.
     */
    public Long getMessageKey(BasicMessage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getMessageKey, this dereferences entity directly, so a null argument throws
     * NullPointerException; false means the object carries no id.
     */
    public boolean hasMessageId(BasicMessage entity) {
        return entity.getId() != null;
    }

    /**
     * Properties of entity BasicMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index in createTable, which is also its
         * cursor offset and one less than its bind index; only ID is flagged as the primary key,
         * and it maps to column _id.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property PUT_PLACE = new Property(1, String.class, "putPlace", false, "PUT_PLACE");
        public final static Property BEGIN_DATE = new Property(2, long.class, "beginDate", false, "BEGIN_DATE");
        public final static Property MODE_TYPE = new Property(3, int.class, "modeType", false, "MODE_TYPE");
        public final static Property MODULE_TYPE = new Property(4, int.class, "moduleType", false, "MODULE_TYPE");
        public final static Property CREATE_TIME = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property END_DATE = new Property(6, long.class, "endDate", false, "END_DATE");
        public final static Property UPDATE_TIME = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property POINT_TYPE = new Property(8, int.class, "pointType", false, "POINT_TYPE");
        public final static Property PUT_PLACE_CONTENT = new Property(9, String.class, "putPlaceContent", false, "PUT_PLACE_CONTENT");
        public final static Property ONLINE_FLAG = new Property(10, int.class, "onlineFlag", false, "ONLINE_FLAG");
        public final static Property TIME_NOW = new Property(11, long.class, "timeNow", false, "TIME_NOW");
        /**
         * Declared as boolean although the column is INTEGER; the conversion happens in bindValues
         * and in the read methods.
         */
        public final static Property IS_SHOW = new Property(12, boolean.class, "isShow", false, "IS_SHOW");
        public final static Property ID_MAP_STR = new Property(13, String.class, "idMapStr", false, "ID_MAP_STR");
    }

}
