/*
 * Holds this session's copy of the category DAO config and the CatergroyDao built on it. The
 * constructor clones the shared config from DaoMaster, so the identity scope of the given type
 * belongs to this session alone. clear empties that cache of entities.
 */
package dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltenia.happypet.baselibrary.entity.CatergroyEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig catergroyDaoConfig;
    private final CatergroyDao catergroyDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        catergroyDaoConfig = daoConfigMap.get(CatergroyDao.class).clone();
        catergroyDaoConfig.initIdentityScope(type);
        catergroyDao = new CatergroyDao(catergroyDaoConfig, this);
        registerDao(CatergroyEntity.class, catergroyDao);
    }

    public void clear() {
        catergroyDaoConfig.getIdentityScope().clear();
    }

    public CatergroyDao getCatergroyDao() {
        return catergroyDao;
    }
}
