/*
 * Wraps greenDAO's master at schema version 2 so callers can register DAO classes and get a
 * separate copy of each one's config. CourseDBManager uses cloneDaoConfig to build stand-alone
 * DAOs, each with its own session identity scope. The newSession overrides delegate to DaoSession
 * factories that share this master's database and config map.
 */
package com.calmetia.wordstudy.db.base;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import ixravan.DaoSession;

public class SessionDaoMaster extends AbstractDaoMaster {

    public SessionDaoMaster(Database db) {
        // The 2 is the schema version handed to greenDAO's base master.
        super(db, 2);
    }

    public DaoSession newDaoSession() {
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    public DaoSession newDaoSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSession(type);
    }

    /**
     * Registers the classes in list order through the base method, so each class gets an entry in
     * daoConfigMap.
     */
    public void registerAll(List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        for (int i = 0; i < daoClassList.size(); i++) {
            super.registerDaoClass(daoClassList.get(i));
        }
    }

    @Override
    public void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        super.registerDaoClass(daoClass);
    }

    public void registerDao(Class<? extends AbstractDao<?, ?>> daoClass) {
        registerDaoClass(daoClass);
    }

    /**
     * Registering first puts an entry for daoClass in daoConfigMap, so the lookup below finds it.
     * The clone then gets its own Session identity scope, which keeps entity caches apart between
     * DAOs built from separate clones.
     */
    public DaoConfig cloneDaoConfig(Class<? extends AbstractDao<?, ?>> daoClass) {
        registerDaoClass(daoClass);
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(IdentityScopeType.Session);
        return daoConfig;
    }

}
