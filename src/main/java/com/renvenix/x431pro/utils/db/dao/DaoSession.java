/*
 * Builds one DAO of each type on a shared database and identity scope, and registers each under
 * its entity class, so that the generic session calls on an entity reach the matching DAO. It
 * reads the configs that DaoMaster registered. A DAO class missing from that map makes get return
 * null and the clone call throw.
 */
package com.renvenix.x431pro.utils.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.db.CarIconDao;
import com.renvenix.x431pro.utils.db.CarVersion;
import com.renvenix.x431pro.utils.db.CarVersionDao;
import com.renvenix.x431pro.utils.db.SerialNumber;
import com.renvenix.x431pro.utils.db.SerialNumberDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one database session.
 */
public class DaoSession extends AbstractDaoSession {

    public final CarIconDao carIconDao;
    public final CarVersionDao carVersionDao;
    public final SerialNumberDao serialNumberDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each session clones the config, so the identity scope set up next belongs to this
        // session alone.
        DaoConfig carIconDaoConfig = daoConfigMap.get(CarIconDao.class).clone();
        carIconDaoConfig.initIdentityScope(type);
        DaoConfig carVersionDaoConfig = daoConfigMap.get(CarVersionDao.class).clone();
        carVersionDaoConfig.initIdentityScope(type);
        DaoConfig serialNumberDaoConfig = daoConfigMap.get(SerialNumberDao.class).clone();
        serialNumberDaoConfig.initIdentityScope(type);

        carIconDao = new CarIconDao(carIconDaoConfig, this);
        carVersionDao = new CarVersionDao(carVersionDaoConfig, this);
        serialNumberDao = new SerialNumberDao(serialNumberDaoConfig, this);

        registerDao(CarIcon.class, carIconDao);
        registerDao(CarVersion.class, carVersionDao);
        registerDao(SerialNumber.class, serialNumberDao);
    }
}
