/*
 * Stores locally held posts in the THREAD table through greenDAO and turns them back into Post
 * objects. Each ThreadEntity keeps its parameters, photo list and video list as JSON text, along
 * with a status, a uid and datetime and updatetime values. bindValues writes these fields and the
 * readEntity overloads load them by Properties ordinal. The query methods select rows by uid,
 * newest datetime first. getByIdLocal chains getById, fastjson parsing and getPostData to rebuild
 * a Post, and yields null when the row or its parsed parameters are missing.
 */
package com.eltenia.happypet.social.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.entity.Pic;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.entity.Tag;
import com.eltenia.happypet.social.entity.ThreadEntity;
import com.eltenia.happypet.social.entity.VideoEntity;
import com.eltenia.happypet.social.entity.params.ThreadParams;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.FileUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ThreadDao extends AbstractDao<ThreadEntity, Long> {

    public static final String TABLENAME = "THREAD";

    public ThreadDao(DaoConfig config) {
        super(config);
    }

    public ThreadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected ThreadEntity readEntity(Cursor cursor, int offset) {
        // Offsets follow the Properties ordinals (datetime 5, updatetime 6, uid 7), not the column
        // order written by createTable. A NULL column gives a null field.
        ThreadEntity entity = new ThreadEntity();
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setParams(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // params
        entity.setPiclist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // piclist
        entity.setVideolist(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // videolist
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // status
        entity.setDatetime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5)); // datetime
        entity.setUpdatetime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6)); // updatetime
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)); // uid
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void readEntity(Cursor cursor, ThreadEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParams(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPiclist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideolist(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDatetime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUpdatetime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ThreadEntity entity) {
        // Bind indexes are the Properties ordinal plus one. params, piclist and videolist are
        // never left NULL, while the other fields are bound only when set.
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(2, params);
        } else {
            // A null params is stored as an empty string, so an entity read back later holds ""
            // rather than null here. piclist and videolist below do the same.
            stmt.bindString(2, "");
        }

        String piclist = entity.getPiclist();
        if (piclist != null) {
            stmt.bindString(3, piclist);
        } else {
            stmt.bindString(3, "");
        }

        String videolist = entity.getVideolist();
        if (videolist != null) {
            stmt.bindString(4, videolist);
        } else {
            stmt.bindString(4, "");
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        Long datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(6, datetime);
        }

        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(7, updatetime);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(ThreadEntity entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert, so later updates and getById
        // calls can find that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ThreadEntity entity) {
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

    /******************************************************表管理************************************************/

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"THREAD\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PARAMS\" TEXT," + // 1: params
                "\"PICLIST\" TEXT," + // 2: piclist
                "\"VIDEOLIST\" TEXT," + // 3: videolist
                "\"STATUS\" TEXT," + // 4: status
                "\"UPDATETIME\" TEXT," + // 5: updatetime
                "\"UID\" TEXT," + // 6: uid
                "\"DATETIME\" TEXT);"); // 7: datetime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THREAD\"";
        db.execSQL(sql);
    }

    /**
     * These ordinals drive the bind indexes and read offsets. datetime and updatetime are bound
     * and read as longs.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Params = new Property(1, String.class, "params", false, "PARAMS");
        public final static Property Piclist = new Property(2, String.class, "piclist", false, "PICLIST");
        public final static Property Videolist = new Property(3, String.class, "videolist", false, "VIDEOLIST");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Datetime = new Property(5, Long.class, "datetime", false, "DATETIME");
        public final static Property Updatetime = new Property(6, Long.class, "updatetime", false, "UPDATETIME");
        public final static Property Uid = new Property(7, String.class, "uid", false, "UID");
    }

    /*********************************************************** CRUD 操作******************************************************/
    /**
     * 获取某个uid发的帖子
     */
    public synchronized List<ThreadEntity> getThreadList(String uid) {
        // Returns all rows of one uid, newest datetime first. Unlike the other queries, this one
        // is synchronized on the DAO.
        return queryBuilder().where(Properties.Uid.eq(uid)).orderDesc(Properties.Datetime).list();
    }

    /**
     * 获取某个uid在time之后更新的帖子
     */
    public List<ThreadEntity> getThreadList(String uid, long time) {
        // ge makes the bound inclusive: with time 1000, a row whose updatetime is exactly 1000 is
        // returned.
        return queryBuilder().where(Properties.Uid.eq(uid), Properties.Updatetime.ge(time)).orderDesc(Properties.Datetime).list();
    }

    public ThreadEntity getLastThread(String uid) {
        // Limiting to one row keeps unique() from throwing when the uid has several posts. A uid
        // with no rows yields null.
        return queryBuilder().where(Properties.Uid.eq(uid)).orderDesc(Properties.Datetime).limit(1).unique();
    }

    public ThreadEntity getById(long id, String uid) {
        // Both id and uid must match, so a row owned by another uid yields null, just like a
        // missing id.
        return queryBuilder().where(Properties.Id.eq(id), Properties.Uid.eq(uid)).unique();
    }

    /***************** 根据帖子id获取本地帖子，构造Post对象，找不到时返回null ********************************/
    public Post getByIdLocal(long _id, String uid) {
        Post postDataLocal = new Post();

        // Every path below replaces the Post created above, so the result is either null or the
        // object built by getPostData.
        ThreadEntity threadEntity = getById(_id, uid);
        if (threadEntity != null) {
            // fastjson turns the stored JSON text into typed objects. The photo and video lists
            // are passed on as parsed, and only a null params object stops the build.
            ThreadParams threadParams = JSON.parseObject(threadEntity.getParams(), ThreadParams.class);
            List<PhotoItem> items = JSON.parseArray(threadEntity.getPiclist(), PhotoItem.class);
            List<VideoEntity> videoList = JSON.parseArray(threadEntity.getVideolist(), VideoEntity.class);
            postDataLocal = threadParams == null ? null : getPostData(threadParams, items, videoList);
        } else {
            postDataLocal = null;
        }

        return postDataLocal;
    }

    /**
     * Fills a Post from stored parameters. fid marks it "local", digest and replies start at "0",
     * and tags, the video flag and picture URLs come from the three inputs.
     */
    public Post getPostData(ThreadParams params, List<PhotoItem> items, List<VideoEntity> videolist) {
        Post data = new Post();
        data.fid = "local";
        data.authorid = BaseUtils.checkNull(params.getUid());
        data.author = BaseUtils.checkNull(params.getUsername());
        data.address = BaseUtils.checkNull(params.getAddress());
        data.digest = "0";
        data.replies = "0";
        data.subject = BaseUtils.checkNull(params.getTitle());
        data.message = BaseUtils.checkNull(params.getContent());

        List<Tag> tags = new ArrayList<>();
        Tag tag = new Tag();
        // The topic tag is added only when its name is non-empty, while the fname tag is appended
        // on every call. tags therefore holds one or two entries, with fname last.
        tag.tagname = BaseUtils.checkNull(params.getTagPm() == null ? "" : params.getTagPm().getTopic());
        if (tag.tagname.length() > 0) {
            tags.add(tag);
        }
        Tag format = new Tag();
        format.tagname = BaseUtils.checkNull(params.getFname());
        tags.add(format);
        data.tags = tags;

        // Only the first video matters: one or more videos set isvideo to "1" and take the cover
        // from the first entry's thumbnail path. A null or empty list gives "0".
        if (videolist != null && videolist.size() >= 1) {
            data.isvideo = "1";
            data.videocover = BaseUtils.checkNull(videolist.get(0).getVideoThumbPath());
        } else {
            data.isvideo = "0";
        }
        List<Pic> pics = new ArrayList<>();
        // the last photo item is left out of the count and the list
        data.picnum = "" + (items == null ? 0 : items.size() - 1);
        for (int i = 0; items != null && i < items.size() - 1; ++i) {
            Pic pic = new Pic();
            // Each URL is the local image directory joined with the item's fileName.
            pic.url = getLocalImgDirectory() + BaseUtils.checkNull(items.get(i).fileName);
            pics.add(pic);
        }
        data.pics = pics;
        return data;
    }

    private String getLocalImgDirectory() {
        // Photo files are looked up under a "source" folder below the path that FileUtils reports.
        return FileUtils.getStorageDirectory() + "/source/";
    }

}
