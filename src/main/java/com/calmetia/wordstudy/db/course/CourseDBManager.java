/*
 * Caches course data in a local database: teaching materials, the textbooks and special topics
 * under each material, and the lessons of a textbook. One shared instance opens the database once
 * and builds four stand-alone DAOs, one per table, each from a config cloned off a
 * SessionDaoMaster. Writes copy server beans into entities, stamp each child row with its parent's
 * id and name, and store the whole bean serialized in an extend column. Reads turn rows back into
 * beans and prefer that extend value when it is present. Lesson navigation picks neighbours by
 * their position in a query result list for one textbook.
 */
package com.calmetia.wordstudy.db.course;

import android.content.Context;
import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.db.base.SessionDaoMaster;
import com.calmetia.wordstudy.db.bean.LessonInfo;
import com.calmetia.wordstudy.db.bean.TeachingMaterial;
import com.calmetia.wordstudy.db.bean.TeachingMaterialSpecial;
import com.calmetia.wordstudy.db.bean.TextBook;
import com.calmetia.wordstudy.db.convert.LessonInfoConverter;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialBean;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.utils.LogTags;

import ixravan.LessonInfoDao;
import ixravan.TeachingMaterialDao;
import ixravan.TeachingMaterialSpecialDao;
import ixravan.TextBookDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class CourseDBManager {

    private String tag = "CourseDBManager";

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static CourseDBManager instance;

    private List<Class<? extends AbstractDao<?, ?>>> daoClasses;

    private TeachingMaterialDao teachingMaterialDao;//教材

    private TextBookDao textBookDao;//课本

    private LessonInfoDao lessonInfoDao;//课时

    private TeachingMaterialSpecialDao teachingMaterialSpecialDao;//专题

    /**
     * Synchronized so that two threads cannot both see null and each open the database. The
     * context is used only on the first call; later calls ignore it.
     */
    public static synchronized CourseDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new CourseDBManager(context);
        }
        return instance;
    }

    /**
     * Opens the writable database once and gives each DAO its own cloned config with a Session
     * identity scope. No DaoSession is created, so the DAOs do not share a cache.
     */
    private CourseDBManager(Context context) {
        CourseDbHelper devHelper = new CourseDbHelper(context);
        Database db = devHelper.getWritableDb();
        SessionDaoMaster sessionDaoMaster = new SessionDaoMaster(db);
        teachingMaterialDao = new TeachingMaterialDao(sessionDaoMaster.cloneDaoConfig(TeachingMaterialDao.class));
        textBookDao = new TextBookDao(sessionDaoMaster.cloneDaoConfig(TextBookDao.class));
        lessonInfoDao = new LessonInfoDao(sessionDaoMaster.cloneDaoConfig(LessonInfoDao.class));
        teachingMaterialSpecialDao = new TeachingMaterialSpecialDao(sessionDaoMaster.cloneDaoConfig(TeachingMaterialSpecialDao.class));
    }

    /**
     * 插入教材信息
     */
    public void insertTeachingMaterial(TeachingMaterialBean teachingMaterialResponseBean) {
        // A null bean writes nothing, including no textbooks or specials.
        if (teachingMaterialResponseBean == null) return;

        TeachingMaterial teachingMaterial = new TeachingMaterial();
        teachingMaterial.setTeachingMaterial_id(teachingMaterialResponseBean.getId());
        teachingMaterial.setTeachingMaterial_name(teachingMaterialResponseBean.getName());
        LogUtil.debug(tag, LogTags.courseDbTag + " -> : insertData() 教材: " + teachingMaterial.toString());
        // insertOrReplace overwrites a row with the same key instead of failing on a conflict.
        teachingMaterialDao.insertOrReplace(teachingMaterial);
        // Textbooks and specials receive the material's id and name, which lets queryTextbookList
        // filter them by material later.
        insertTextbooks(teachingMaterialResponseBean.getTextbookList(), teachingMaterialResponseBean.getId(), teachingMaterialResponseBean.getName());
        insertSpecials(teachingMaterialResponseBean.getSpecialTextbookList(), teachingMaterialResponseBean.getId(), teachingMaterialResponseBean.getName());
    }

    /**
     * 插入专题
     * 一个教材对应多个专题
     *
     * @param id 教材id
     */
    private void insertSpecials(List<TextbookBean> textbookBeans, long id, String name) {
        // Returns without writing when the list is null or empty; null entries inside the list are
        // skipped one by one.
        if (CollectionUtils.isEmpty(textbookBeans)) return;
        for (TextbookBean textbookBean : textbookBeans) {
            if (textbookBean == null) continue;

            TeachingMaterialSpecial sepcial = new TeachingMaterialSpecial();
            sepcial.setTeachingmaterial_id(id);
            sepcial.setTeachingmaterial_name(name);
            sepcial.setSpecial_id(textbookBean.getId());
            sepcial.setSpecial_name(textbookBean.getName());
            sepcial.setSpecial_cover(textbookBean.getCover());
            sepcial.setSpecial_word_count(textbookBean.getWordCount());
            sepcial.setSpecial_type(textbookBean.getType());
            sepcial.setSpecial_grade_id(textbookBean.getGradeId());
            sepcial.setJumpUrl(textbookBean.getJumpUrl());
            // The whole bean is stored serialized. querySpecialList uses this value instead of the
            // columns whenever it is non-empty.
            sepcial.setExtend(DataParserUtil.serialize(textbookBean));

            LogUtil.debug(tag, LogTags.courseDbTag + " -> : insertSepcialData(): 专题 special =" + sepcial.toString());
            teachingMaterialSpecialDao.insertOrReplace(sepcial);
        }
    }

    /**
     * 插入课本
     * 一个教材对应多个课本
     *
     * @param id 教材id
     */
    private void insertTextbooks(List<TextbookBean> textbookBeans, long id, String name) {
        // Returns without writing when the list is null or empty; null entries are skipped.
        if (CollectionUtils.isEmpty(textbookBeans)) return;
        for (TextbookBean textbookBean : textbookBeans) {
            if (textbookBean == null) continue;

            TextBook textBook = new TextBook();
            textBook.setTeachingmaterial_id(id);
            textBook.setTeachingmaterial_name(name);
            textBook.setTextbook_id(textbookBean.getId());
            textBook.setTextbook_name(textbookBean.getName());
            textBook.setTextbook_cover(textbookBean.getCover());
            // The bean's word count goes into the textbook_word_number column; queryTextbookList
            // reads it back into the same bean field.
            textBook.setTextbook_word_number(textbookBean.getWordCount());
            textBook.setTextbook_type(textbookBean.getType());
            textBook.setTextbook_grade_id(textbookBean.getGradeId());
            // queryTextbookList and queryTextbookBean deserialize this value in preference to the
            // columns when it is non-empty.
            textBook.setExtend(DataParserUtil.serialize(textbookBean));

            LogUtil.debug(tag, LogTags.courseDbTag + " -> : insertData(): 课本 textBook =" + textBook.toString());
            textBookDao.insertOrReplace(textBook);
        }
    }

    /**
     * 插入课程信息
     */
    public void insertTeachingMaterials(List<TeachingMaterialBean> list) {
        // A null or empty list returns before anything is cleared, so the cached data stays.
        // Otherwise the material, textbook and special tables are emptied first, so entries
        // missing from the new list disappear. Lesson rows are not touched here.
        if (CollectionUtils.isEmpty(list)) return;

        clearTeachingMaterials();
        clearTextbooks();
        clearSpecials();

        for (TeachingMaterialBean bean : list) {
            insertTeachingMaterial(bean);
        }
    }

    /**
     * 插入课时
     */
    private void insertLessonInfo(long textbookId, String textbookName, LessonInfoBean lessonInfoResponseBean) {
        // Nothing is written for a null bean or when the lesson DAO is absent.
        if (lessonInfoResponseBean == null || lessonInfoDao == null)
            return;

        LessonInfo lessonInfo = new LessonInfo();
        lessonInfo.setLessonInfo_id(lessonInfoResponseBean.getId());
        lessonInfo.setLessonInfo_index(lessonInfoResponseBean.getLessonIndex());
        lessonInfo.setLessonInfo_name(lessonInfoResponseBean.getName());
        lessonInfo.setTextbook_id(textbookId);
        lessonInfo.setTextbook_name(textbookName);
        lessonInfo.setLessonInfo_wordCount(lessonInfoResponseBean.getWordCount());
        lessonInfo.setLessonInfo_wordsCount(lessonInfoResponseBean.getWordsCount());
        lessonInfo.setLessonInfo_exerciseCount(lessonInfoResponseBean.getExerciseCount());
        // Serialized after insertLessonInfos has set the lesson index, so the stored value carries
        // that index as well.
        lessonInfo.setExtend(DataParserUtil.serialize(lessonInfoResponseBean));
        lessonInfoDao.insertOrReplace(lessonInfo);
    }

    /**
     * 插入课时信息
     */
    public void insertLessonInfos(long textbookId, List<LessonInfoBean> list) {
        // The book type comes from UserSession (called with 1), and one name lookup covers every
        // row in the list. The name can be null when no textbook or special row matches; see
        // queryTextbookName.
        if (CollectionUtils.isEmpty(list)) return;
        String textbookName = queryBookName(UserSession.getInstance().getBookType(1), textbookId);
        for (int i = 0; i < list.size(); i++) {
            LessonInfoBean bean = list.get(i);
            if (bean == null) continue;
            // 按列表顺序设置课时序号
            bean.setLessonIndex(i + 1);
            insertLessonInfo(textbookId, textbookName, bean);
        }
    }

    /**
     * Each clear method removes every row from its one table; the other tables are left alone.
     */
    public void clearTeachingMaterials() {
        teachingMaterialDao.deleteAll();
    }

    public void clearSpecials() {
        teachingMaterialSpecialDao.deleteAll();
    }

    public void clearTextbooks() {
        textBookDao.deleteAll();
    }

    public void clearLessonInfos() {
        lessonInfoDao.deleteAll();
    }

    /**
     * 根据教材Id查询教材名
     */
    public String queryTeachingMaterialName(long teachingMaterialId) {
        // Returns an empty string, not null, when the DAO is absent, no row matches or the first
        // row is null.
        if (teachingMaterialDao == null) return "";
        List<TeachingMaterial> list = teachingMaterialDao.queryBuilder()
                .where(TeachingMaterialDao.Properties.teachingMaterialId.eq(teachingMaterialId))
                .list();

        if (CollectionUtils.isEmpty(list)) return "";
        // If several rows match, the first one returned wins.
        TeachingMaterial teachingMaterial = list.get(0);
        if (teachingMaterial == null) return "";
        return teachingMaterial.getTeachingMaterial_name();
    }

    /**
     * 根据教材Id查询课本列表信息
     */
    public List<TextbookBean> queryTextbookList(long teachingMaterialId) {
        LogUtil.debug(tag, LogTags.courseDbTag + " -> :queryTextbookList (): 教材 =1");
        // Finds the textbooks stored with this material id by insertTextbooks.
        List<TextBook> list = textBookDao.queryBuilder()
                .where((TextBookDao.Properties.teachingmaterialId.eq(teachingMaterialId)))
                .list();

        LogUtil.debug(tag, LogTags.courseDbTag + " -> :queryTextbookList (): 教材 =2");

        // No match gives null, not an empty list, so callers must check for null.
        if (CollectionUtils.isEmpty(list)) {
            LogUtil.debug(tag, LogTags.courseDbTag + " -> :queryTextbookList (): 教材 =3");
            return null;
        }
        List<TextbookBean> textbookBeans = new ArrayList<>();
        for (TextBook textBook : list) {
            if (textBook == null) continue;
            String extend = textBook.getExtend();
            // Without extend, the bean is rebuilt from columns only: id, name, cover, word count,
            // grade id and type.
            if (TextUtils.isEmpty(extend)) {
                TextbookBean bean = new TextbookBean();
                bean.setId(textBook.getTextbook_id());
                bean.setName(textBook.getTextbook_name());
                bean.setCover(textBook.getTextbook_cover());
                bean.setWordCount(textBook.getTextbook_word_number());
                bean.setGradeId(textBook.getTextbook_grade_id());
                bean.setType(textBook.getTextbook_type());
                textbookBeans.add(bean);
            } else {
                textbookBeans.add(DataParserUtil.deserialize(extend, TextbookBean.class));
            }
        }

        LogUtil.debug(tag, LogTags.courseDbTag + " -> :queryTextbookList (): 教材长度 =" + textbookBeans.size());
        return textbookBeans;
    }

    /**
     * 查询所有的专题
     */

    public List<TextbookBean> querySpecialList() {
        LogUtil.debug(tag, LogTags.courseDbTag + " -> :querySpecialList (): 教材 =1");
        // No filter is applied, so specials from every material are returned together.
        List<TeachingMaterialSpecial> list = teachingMaterialSpecialDao.queryBuilder()
                .list();

        LogUtil.debug(tag, LogTags.courseDbTag + " -> :querySpecialList (): 教材 =2");

        if (CollectionUtils.isEmpty(list)) {
            LogUtil.debug(tag, LogTags.courseDbTag + " -> :querySpecialList (): 教材 =3");
            return null;
        }
        List<TextbookBean> speicialBeans = new ArrayList<>();
        for (TeachingMaterialSpecial special : list) {
            if (special == null) continue;
            String extend = special.getExtend();
            // The column fallback here also restores jumpUrl, which the textbook fallback has no
            // column for.
            if (TextUtils.isEmpty(extend)) {
                TextbookBean bean = new TextbookBean();
                bean.setId(special.getSpecial_id());
                bean.setName(special.getSpecial_name());
                bean.setCover(special.getSpecial_cover());
                bean.setWordCount(special.getSpecial_word_count());
                bean.setGradeId(special.getSpecial_grade_id());
                bean.setType(special.getSpecial_type());
                bean.setJumpUrl(special.getJumpUrl());
                speicialBeans.add(bean);
            } else {
                speicialBeans.add(DataParserUtil.deserialize(extend, TextbookBean.class));
            }
        }

        LogUtil.debug(tag, LogTags.courseDbTag + " -> :querySpecialList (): 专题 =" + speicialBeans.size());
        return speicialBeans;
    }

    /**
     * 根据类型和id查询课本或专题信息
     *
     * @param bookType 1 为课本，其他为专题
     */
    public TextbookBean queryBookBean(int bookType, long bookId) {
        // Only 1 selects the textbook table; any other value, such as 0 or 2, searches specials.
        if (bookType == 1)
            return queryTextbookBean(bookId);
        else
            return querySpecialBean(bookId);
    }

    /**
     * 根据专题id查询专题信息
     */
    private TextbookBean querySpecialBean(long specialId) {
        LogUtil.debug(tag, LogTags.courseDbTag + " -> :querySpecialList (): 教材 =1");
        List<TeachingMaterialSpecial> list = teachingMaterialSpecialDao.queryBuilder()
                .where(TeachingMaterialSpecialDao.Properties.specialId.eq(specialId))
                .list();

        LogUtil.debug(tag, LogTags.courseDbTag + " -> :querySpecialList (): 教材 =2");

        if (CollectionUtils.isEmpty(list)) {
            LogUtil.debug(tag, LogTags.courseDbTag + " -> :querySpecialList (): 教材 =3");
            return null;
        }
        // Unlike querySpecialList, this builds the bean from columns only and does not read
        // extend.
        TeachingMaterialSpecial special = list.get(0);
        TextbookBean bean = new TextbookBean();
        bean.setId(special.getSpecial_id());
        bean.setName(special.getSpecial_name());
        bean.setCover(special.getSpecial_cover());
        bean.setWordCount(special.getSpecial_word_count());
        bean.setGradeId(special.getSpecial_grade_id());
        bean.setType(special.getSpecial_type());
        bean.setJumpUrl(special.getJumpUrl());
        return bean;
    }

    /**
     * 根据课本id查询课本信息
     */
    private TextbookBean queryTextbookBean(long textbookId) {
        // Returns null when the DAO is absent, nothing matches or the first row is null.
        if (textBookDao == null) return null;

        List<TextBook> list = textBookDao.queryBuilder()
                .where(TextBookDao.Properties.textbookId.eq(textbookId))
                .list();

        if (CollectionUtils.isEmpty(list)) return null;
        TextBook textBook = list.get(0);
        if (textBook == null) return null;

        // A non-empty extend is deserialized and returned as is; otherwise the bean is rebuilt
        // from columns.
        String extend = textBook.getExtend();
        if (TextUtils.isEmpty(extend)) {
            TextbookBean textbookBean = new TextbookBean();
            textbookBean.setId(textBook.getTextbook_id());
            textbookBean.setName(textBook.getTextbook_name());
            textbookBean.setCover(textBook.getTextbook_cover());
            textbookBean.setWordCount(textBook.getTextbook_word_number());
            textbookBean.setGradeId(textBook.getTextbook_grade_id());
            textbookBean.setType(textBook.getTextbook_type());
            return textbookBean;
        } else {
            return DataParserUtil.deserialize(extend, TextbookBean.class);
        }
    }

    /**
     * 根据课本id查询课本名字
     *
     * @param bookType 1 为课本，其他为专题
     * @param bookId   课本id
     */
    public String queryBookName(int bookType, long bookId) {
        // Same type rule as queryBookBean: 1 means textbook, any other value means special.
        if (bookType == 1)
            return queryTextbookName(bookId);
        else
            return querySpecialName(bookId);
    }

    /**
     * 根据课本id查询课本名字
     * 课本
     */
    private String queryTextbookName(long textbookId) {
        // Returns an empty string when the DAO or the first row is null, but null when no row
        // matches, so callers may get either one.
        if (textBookDao == null) return "";

        List<TextBook> list = textBookDao.queryBuilder()
                .where(TextBookDao.Properties.textbookId.eq(textbookId))
                .list();
        if (CollectionUtils.isEmpty(list)) return null;
        TextBook textBook = list.get(0);
        if (textBook == null) return "";
        return textBook.getTextbook_name();
    }

    /**
     * 根据专题id查询专题名字
     * 专题
     */
    private String querySpecialName(long specialId) {
        // Same mix as queryTextbookName: an empty string for a null DAO or row, null for no match.
        if (teachingMaterialSpecialDao == null) return "";

        List<TeachingMaterialSpecial> list = teachingMaterialSpecialDao.queryBuilder()
                .where(TeachingMaterialSpecialDao.Properties.specialId.eq(specialId))
                .list();
        if (CollectionUtils.isEmpty(list)) return null;
        TeachingMaterialSpecial specialId_ = list.get(0);
        if (specialId_ == null) return "";
        return specialId_.getSpecial_name();
    }

    /**
     * 根据课本id查询课时列表
     */
    public List<LessonInfoBean> queryLessonInfoList(long textbookId) {
        // No match gives an empty list, not null. The query has no sort, so the order is whatever
        // the database returns.
        if (lessonInfoDao == null) return null;

        List<LessonInfo> list = lessonInfoDao.queryBuilder()
                .where(LessonInfoDao.Properties.textbookId.eq(textbookId))
                .list();
        if (list == null) return null;

        List<LessonInfoBean> lessonInfos = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            LessonInfo info = list.get(i);
            // Entries the converter maps to null are dropped, so the result can be shorter than
            // the row list.
            LessonInfoBean lessonInfo = LessonInfoConverter.toLessonInfoBean(info);
            if (lessonInfo != null) lessonInfos.add(lessonInfo);
        }

        return lessonInfos;
    }

    /**
     * 根据课本id和课时Id查询课时信息
     */
    public LessonInfoBean queryLessonInfo(long textbookId, long lessonInfoId) {
        // A lesson id of 0 is treated as no lesson.
        if (0 == lessonInfoId) return null;
        if (lessonInfoDao == null) return null;

        // Both conditions must hold, so a lesson id under a different textbook does not match.
        List<LessonInfo> list = lessonInfoDao.queryBuilder()
                .where(LessonInfoDao.Properties.lessonInfoId.eq(lessonInfoId),
                        LessonInfoDao.Properties.textbookId.eq(textbookId))
                .list();
        if (CollectionUtils.isEmpty(list)) return null;

        LessonInfo lessonInfo = list.get(0);
        return LessonInfoConverter.toLessonInfoBean(lessonInfo);
    }

    /**
     * 根据课时id查询下一个课时信息
     *
     * @param textbookId   课本id
     * @param lessonInfoId 课时id
     */
    public LessonInfoBean queryNextLessonInfo(long textbookId, long lessonInfoId) {
        if (0 == lessonInfoId) return null;

        if (lessonInfoDao == null) return null;

        // Neighbours are found by position in this unsorted result, not by the stored lesson
        // index.
        List<LessonInfo> list = lessonInfoDao.queryBuilder()
                .where(LessonInfoDao.Properties.textbookId.eq(textbookId))
                .list();
        if (CollectionUtils.isEmpty(list)) return null;
        LessonInfo lessonInfo = null;
        for (int i = 0; i < list.size(); i++) {
            // With ids [11, 12, 13], asking for 12 gives 13. Asking for 13 (the last row) or an id
            // that is absent leaves lessonInfo null, and that null is passed to the converter.
            if (lessonInfoId == list.get(i).getLessonInfo_id()) {
                if (i < list.size() - 1) {
                    lessonInfo = list.get(i + 1);
                }
                break;
            }
        }

        return LessonInfoConverter.toLessonInfoBean(lessonInfo);
    }

    /**
     * 根据课时id查询上一个课时信息
     *
     * @param textbookId   课本id
     * @param lessonInfoId 课时id
     */
    public LessonInfoBean queryPreviousLessonInfo(long textbookId, long lessonInfoId) {
        if (0 == lessonInfoId) return null;
        if (lessonInfoDao == null) return null;

        List<LessonInfo> list = lessonInfoDao.queryBuilder()
                .where(LessonInfoDao.Properties.textbookId.eq(textbookId))
                .list();
        if (CollectionUtils.isEmpty(list)) return null;
        LessonInfo lessonInfo = null;
        for (int i = 0; i < list.size(); i++) {
            if (lessonInfoId == list.get(i).getLessonInfo_id()) {
                // With ids [11, 12, 13], asking for 12 gives 11; asking for 11 (the first row)
                // leaves null.
                if (i > 0) {
                    lessonInfo = list.get(i - 1);
                }
                break;
            }
        }
        return LessonInfoConverter.toLessonInfoBean(lessonInfo);
    }

    /**
     * 根据课时id查询下一个课时有习题的课时信息
     *
     * @param textbookId   课本id
     * @param lessonInfoId 课时id
     */
    public LessonInfoBean queryNextExerciseLessonInfo(long textbookId, long lessonInfoId) {
        if (0 == lessonInfoId) return null;

        if (lessonInfoDao == null) return null;

        List<LessonInfo> list = lessonInfoDao.queryBuilder()
                .where(LessonInfoDao.Properties.textbookId.eq(textbookId))
                .list();
        if (CollectionUtils.isEmpty(list)) return null;

        // isFound is tested before the current row is matched, so the starting lesson itself is
        // never picked.
        boolean isFound = false;
        LessonInfo lessonInfo_ = null;
        for (int i = 0; i < list.size(); i++) {
            // With ids [11, 12, 13, 14] and exercise counts [0, 3, 0, 2], starting at 12 skips 13
            // (no exercises) and returns 14. If no later row has exercises, null goes to the
            // converter.
            if (isFound && list.get(i).getLessonInfo_exerciseCount() > 0) {
                lessonInfo_ = list.get(i);
                break;
            }
            if (lessonInfoId == list.get(i).getLessonInfo_id()) {
                isFound = true;
            }

        }
        return LessonInfoConverter.toLessonInfoBean(lessonInfo_);
    }

    /**
     * 获取第一条课本数据
     *
     * @return textbook
     */
    public TextBook queryFirstTextBook() {
        if (textBookDao == null) {
            return null;
        }
        // Loads the whole table and keeps only the first row as loaded; no filter or sort is
        // applied.
        List<TextBook> textBookList = textBookDao.loadAll();
        if (CollectionUtils.isEmpty(textBookList)) {
            return null;
        }
        TextBook textBook = textBookList.get(0);
        return textBook;
    }


    /**
     * LessonInfo按课本id删除操作
     */
    public void deleteLessonInfos(long textbookId) {
        // A textbook id of 0 is ignored, so nothing is deleted.
        if (0 == textbookId) return;
        if (lessonInfoDao == null) return;

        // Runs a single bulk delete in SQL. Entities already held in this DAO's identity scope are
        // not detached by it.
        lessonInfoDao.queryBuilder()
                .where(LessonInfoDao.Properties.textbookId.eq(textbookId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
