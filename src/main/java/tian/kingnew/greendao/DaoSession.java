package tian.kingnew.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAO of each entity for one identity scope, written by hand in the form greenDAO 2's
 * generator gives. Made by DaoMaster.newSession.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig localCityDaoConfig;

    private final LocalCityDao localCityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session gets its own copy of the config, so identity scopes are not shared.
        localCityDaoConfig = daoConfigMap.get(LocalCityDao.class).clone();
        localCityDaoConfig.initIdentityScope(type);

        localCityDao = new LocalCityDao(localCityDaoConfig, this);

        registerDao(LocalCity.class, localCityDao);
    }

    /** Empties the identity scope: entities loaded afterwards are new objects. */
    public void clear() {
        localCityDaoConfig.getIdentityScope().clear();
    }

    public LocalCityDao getLocalCityDao() {
        return localCityDao;
    }

}
