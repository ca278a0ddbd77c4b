/*
 * Maps rows of the category cache table to CatergroyEntity objects for greenDAO. The table holds
 * an auto-increment id, a token and the category value. createTable and dropTable manage the
 * schema. bindValues, readKey and both readEntity methods convert between entity fields and
 * statement or cursor columns in the fixed order id, token, value. getCatergroy reads back the row
 * with the highest id.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.eltenia.happypet.baselibrary.entity.CatergroyEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "CATERGROY": the cached goods category JSON and its token.
 */
public class CatergroyDao extends AbstractDao<CatergroyEntity, Long> {

    public static final String TABLENAME = "CATERGROY";

    public static class Properties {
        /**
         * The ordinals 0..2 must match the column order in createTable and the offsets read from
         * the cursor below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property CatergroyValue = new Property(2, String.class, "catergroyValue", false, "CATERGROY_VALUE");
    }

    public CatergroyDao(DaoConfig config) {
        super(config);
    }

    public CatergroyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATERGROY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"CATERGROY_VALUE\" TEXT);"); // 2: catergroyValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATERGROY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CatergroyEntity entity) {
        // Clearing first means a null field stays unbound and is stored as NULL, not as a value
        // left over from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next row id to the INTEGER PRIMARY
        // KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String value = entity.getCatergroyValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset, and it is null when that column is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CatergroyEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; each NULL column becomes a
        // null field.
        return new CatergroyEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, CatergroyEntity entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCatergroyValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CatergroyEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CatergroyEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The cached categories: the newest row, or null when nothing is cached. The screen keeps a
     * single row (it deletes all before inserting).
     */
    public CatergroyEntity getCatergroy() {
        // Sorting by id descending with limit 1 picks the highest id, which under AUTOINCREMENT is
        // the latest insert. An empty table gives an empty list, so the method returns null.
        List<CatergroyEntity> list = queryBuilder().orderDesc(Properties.Id).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
