/*
 * Builds one DAO per entity over a shared database, each with its own copy of the master's config,
 * so identity caches belong to this session alone. The constructor must clone and initialize every
 * scope before it creates the DAOs that use them. It then registers each DAO under its entity
 * class. clear empties all four caches.
 */
package ixravan;

import com.calmetia.wordstudy.db.bean.LessonInfo;
import com.calmetia.wordstudy.db.bean.TeachingMaterial;
import com.calmetia.wordstudy.db.bean.TeachingMaterialSpecial;
import com.calmetia.wordstudy.db.bean.TextBook;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final LessonInfoDao lessonInfoDao;
    private final TeachingMaterialDao teachingMaterialDao;
    private final TeachingMaterialSpecialDao teachingMaterialSpecialDao;
    private final TextBookDao textBookDao;

    private final DaoConfig lessonInfoIdentityScope;
    private final DaoConfig teachingMaterialIdentityScope;
    private final DaoConfig teachingMaterialSpecialIdentityScope;
    private final DaoConfig textBookIdentityScope;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched; initializing the scope on the shared
        // config would let sessions share one cache. The type passed in decides whether a cache is
        // made at all.
        lessonInfoIdentityScope = daoConfigMap.get(LessonInfoDao.class).clone();
        lessonInfoIdentityScope.initIdentityScope(type);

        teachingMaterialIdentityScope = daoConfigMap.get(TeachingMaterialDao.class).clone();
        teachingMaterialIdentityScope.initIdentityScope(type);

        teachingMaterialSpecialIdentityScope = daoConfigMap.get(TeachingMaterialSpecialDao.class).clone();
        teachingMaterialSpecialIdentityScope.initIdentityScope(type);

        textBookIdentityScope = daoConfigMap.get(TextBookDao.class).clone();
        textBookIdentityScope.initIdentityScope(type);

        // Each DAO gets the session as well as its config, which ties it to this session's caches
        // and database.
        lessonInfoDao = new LessonInfoDao(lessonInfoIdentityScope, this);
        teachingMaterialDao = new TeachingMaterialDao(teachingMaterialIdentityScope, this);
        teachingMaterialSpecialDao = new TeachingMaterialSpecialDao(teachingMaterialSpecialIdentityScope, this);
        textBookDao = new TextBookDao(textBookIdentityScope, this);

        // Maps each entity class to its DAO so that the session's generic calls, such as
        // insert(entity), pick the DAO from the entity's class.
        registerDao(LessonInfo.class, lessonInfoDao);
        registerDao(TeachingMaterial.class, teachingMaterialDao);
        registerDao(TeachingMaterialSpecial.class, teachingMaterialSpecialDao);
        registerDao(TextBook.class, textBookDao);
    }
    
    /**
     * Drops cached objects only; rows in the database stay as they are, and later loads build
     * fresh instances.
     */
    public void clear() {
        lessonInfoIdentityScope.clearIdentityScope();
        teachingMaterialIdentityScope.clearIdentityScope();
        teachingMaterialSpecialIdentityScope.clearIdentityScope();
        textBookIdentityScope.clearIdentityScope();
    }

    public LessonInfoDao getLessonInfoDao() {
        return lessonInfoDao;
    }

    public TeachingMaterialDao getTeachingMaterialDao() {
        return teachingMaterialDao;
    }

    public TeachingMaterialSpecialDao getTeachingMaterialSpecialDao() {
        return teachingMaterialSpecialDao;
    }

    public TextBookDao getTextBookDao() {
        return textBookDao;
    }

}
