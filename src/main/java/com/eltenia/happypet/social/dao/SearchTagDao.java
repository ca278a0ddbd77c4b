/*
 * Persists search-history tags in the TAGS table through greenDAO. Each TagsEntity maps to five
 * columns whose positions are fixed by Properties and shared by createTable, bindValues and both
 * readEntity overloads. insertTag builds on lastOne and getEntityByName to keep the history as a
 * most-recent-first list. Rows with type "search" and uid "0" are ordered by the autoincremented
 * _ID, so the newest insert has the highest id. getSearchList reads that list back and
 * delSearchTag wipes it.
 */
package com.eltenia.happypet.social.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.eltenia.happypet.social.entity.params.TagsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

@SuppressWarnings("unchecked")
public class SearchTagDao extends AbstractDao<TagsEntity, Long> {

    public static final String TABLENAME = "TAGS";

    public SearchTagDao(DaoConfig config) {
        super(config);
    }

    public SearchTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAGS\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TAGID\" TEXT," + // 1: tagid
                "\"TAGNAME\" TEXT," + // 2: tagname
                "\"UID\" TEXT," + // 3: uid
                "\"TYPE\" TEXT);"); // 4: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAGS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TagsEntity entity) {
        // Clearing first means any field left unbound below goes in as SQL NULL rather than a
        // value from an earlier entity. A NULL _id lets AUTOINCREMENT pick the key.
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tagid = entity.getTagid();
        if (tagid != null) {
            stmt.bindString(2, tagid);
        }

        String tagname = entity.getTagname();
        if (tagname != null) {
            stmt.bindString(3, tagname);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset, and a NULL _ID
        // yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TagsEntity readEntity(Cursor cursor, int offset) {
        TagsEntity entity = new TagsEntity();
        // Column offsets match the Properties ordinals, and each NULL column becomes a null field
        // instead of a default value.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setTagid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // tagid
        entity.setTagname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // tagname
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // uid
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // type
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TagsEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(TagsEntity entity, long rowId) {
        // greenDAO calls this after an insert, so the entity carries the row id that SQLite
        // assigned.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TagsEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals 0 to 4 must stay in step with the createTable column order and the readEntity
     * offsets; each bind index in bindValues is the ordinal plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Tagid = new Property(1, String.class, "tagid", false, "TAGID");
        public final static Property TagName = new Property(2, String.class, "tagname", false, "TAGNAME");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    }

    /**
     * Moves tagname to the top of the history. When it is already the newest entry nothing
     * changes. Otherwise any older row with that name is deleted and a fresh row is inserted with
     * a higher _id. Example: with rows 1 "cat" and 2 "dog", insertTag("dog") does nothing, while
     * insertTag("cat") deletes row 1 and inserts row 3 "cat".
     */
    public void insertTag(String tagname) {
        if (!lastOne(tagname)) {
            //千万别掉换顺序，先getEntityByName 再delete
            if (getEntityByName(tagname) != null)
                this.delete(getEntityByName(tagname));
            // Rows are written with type "search" and uid "0", the same values that lastOne,
            // getEntityByName and getSearchList filter on.
            TagsEntity entity = new TagsEntity();
            entity.setTagid("0");
            entity.setTagname(tagname);
            entity.setUid("0");
            entity.setType("search");
            this.insert(entity);
        }
    }

    public boolean lastOne(String tagname) {
        return lastOne(tagname, "search", "0");
    }

    public boolean lastOne(String tagname, String types, String uid) {
        // Fetches only the row with the highest _id for the given type and uid, then compares its
        // name. An empty result gives false, so the first tag ever added is inserted.
        List<TagsEntity> list = queryBuilder().where(Properties.Type.eq(types), Properties.Uid.eq(uid)).orderDesc(Properties.Id).limit(1).list();
        return list != null && list.size() > 0 ? list.get(0).getTagname().equals(tagname) : false;
    }

    public TagsEntity getEntityByName(String tagname) {
        return getEntityByName(tagname, "search", "0");
    }

    public TagsEntity getEntityByName(String tagname, String types, String uid) {
        // unique() returns null when nothing matches and throws DaoException when several rows
        // match. insertTag deletes the existing row before adding one, which keeps one row per
        // name among the rows it writes.
        return queryBuilder().where(Properties.TagName.eq(tagname), Properties.Type.eq(types), Properties.Uid.eq(uid)).unique();
    }

    public List<TagsEntity> getSearchList() {
        // Results come newest first by _id and are capped at 30 rows. Older rows stay in the table
        // but are not returned.
        return queryBuilder().where(Properties.Type.eq("search"), Properties.Uid.eq("0")).orderDesc(Properties.Id).limit(30).list();
    }

    public void delSearchTag() {
        // Deletes every row of type 'search' whatever its uid, whereas the readers also require
        // uid "0".
        String sql = "delete from TAGS where type='search'";
        db.execSQL(sql);
    }
}
