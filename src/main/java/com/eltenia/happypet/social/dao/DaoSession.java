/*
 * Builds one greenDAO session over an open SQLiteDatabase that owns a SearchTagDao and a
 * ThreadDao. Each DAO works on its own clone of the shared DaoConfig, so the identity caches
 * belong to this session. The DAOs are registered under TagsEntity and ThreadEntity so that
 * entity-level session calls reach them.
 */
package com.eltenia.happypet.social.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltenia.happypet.social.entity.ThreadEntity;
import com.eltenia.happypet.social.entity.params.TagsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchTagsDaoConfig;
    private final DaoConfig threadDaoConfig;
    private final SearchTagDao tagsDao;
    private final ThreadDao threadDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold entries for both DAO classes. Cloning leaves the shared configs
        // untouched, and the identity scope is set on the clone before the DAO is built from it.
        searchTagsDaoConfig = daoConfigMap.get(SearchTagDao.class).clone();
        searchTagsDaoConfig.initIdentityScope(type);
        threadDaoConfig = daoConfigMap.get(ThreadDao.class).clone();
        threadDaoConfig.initIdentityScope(type);
        tagsDao = new SearchTagDao(searchTagsDaoConfig, this);
        threadDao = new ThreadDao(threadDaoConfig, this);
        registerDao(TagsEntity.class, tagsDao);
        registerDao(ThreadEntity.class, threadDao);
    }

    /**
     * Empties both identity scopes, so later loads read rows again instead of returning held
     * instances.
     */
    public void clear() {
        searchTagsDaoConfig.getIdentityScope().clear();
        threadDaoConfig.getIdentityScope().clear();
    }

    public SearchTagDao getTagsDao() {
        return tagsDao;
    }

    public ThreadDao getThreadDao() {
        return threadDao;
    }
}
