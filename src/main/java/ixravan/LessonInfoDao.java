/*
 * Maps LessonInfo entities to the LESSON_INFO SQLite table for greenDAO. Properties gives each
 * field's ordinal and column name, and createTable lays the columns out in that same order.
 * bindValues writes an entity into a statement's 1-based parameters in that order, while
 * readEntity and readKey read a cursor row by position from a caller-given offset. The primary key
 * is the lessonInfo_id field stored in "_id" at position 2, not first, so key reads and the key
 * update after insert all use that column.
 */
package ixravan;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calmetia.wordstudy.db.bean.LessonInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LessonInfoDao extends AbstractDao<LessonInfo, Long> {

    public static final String TABLENAME = "LESSON_INFO";

    /**
     * Properties of entity LessonInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name; each ordinal must equal the column's position in createTable and the cursor
         * offsets read below.
         */
        public final static Property textbookId = new Property(0, long.class, "textbook_id", false, "TEXTBOOK_ID");
        public final static Property TextbookName = new Property(1, String.class, "textbook_name", false, "TEXTBOOK_NAME");
        /**
         * Only this property carries the primary-key flag, mapped to "_id" at ordinal 2.
         */
        public final static Property lessonInfoId = new Property(2, long.class, "lessonInfo_id", true, "_id");
        public final static Property LessonInfoName = new Property(3, String.class, "lessonInfo_name", false, "LESSON_INFO_NAME");
        public final static Property LessonInfoIndex = new Property(4, int.class, "lessonInfo_index", false, "LESSON_INFO_INDEX");
        public final static Property LessonInfoWordNumber = new Property(5, int.class, "lessonInfo_word_number", false, "LESSON_INFO_WORD_NUMBER");
        public final static Property LessonInfoStudyNumber = new Property(6, int.class, "lessonInfo_study_number", false, "LESSON_INFO_STUDY_NUMBER");
        public final static Property IsStudyCurrentCourses = new Property(7, boolean.class, "isStudyCurrentCourses", false, "IS_STUDY_CURRENT_COURSES");
        public final static Property LessonInfoWordCount = new Property(8, int.class, "lessonInfo_wordCount", false, "LESSON_INFO_WORD_COUNT");
        public final static Property LessonInfoWordsCount = new Property(9, int.class, "lessonInfo_wordsCount", false, "LESSON_INFO_WORDS_COUNT");
        public final static Property LessonInfoExerciseCount = new Property(10, int.class, "lessonInfo_exerciseCount", false, "LESSON_INFO_EXERCISE_COUNT");
        public final static Property Extend = new Property(11, String.class, "extend", false, "EXTEND");
    }


    public LessonInfoDao(DaoConfig config) {
        super(config);
    }

    public LessonInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields are declared NOT NULL, the three String fields are nullable TEXT, and
        // the boolean is kept in an INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_INFO\" (" +
                "\"TEXTBOOK_ID\" INTEGER NOT NULL ," + // 0: textbookId
                "\"TEXTBOOK_NAME\" TEXT," + // 1: textbookName
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 2: lessonInfoId
                "\"LESSON_INFO_NAME\" TEXT," + // 3: lessonInfoName
                "\"LESSON_INFO_INDEX\" INTEGER NOT NULL ," + // 4: lessonInfoIndex
                "\"LESSON_INFO_WORD_NUMBER\" INTEGER NOT NULL ," + // 5: lessonInfoWordNumber
                "\"LESSON_INFO_STUDY_NUMBER\" INTEGER NOT NULL ," + // 6: lessonInfoStudyNumber
                "\"IS_STUDY_CURRENT_COURSES\" INTEGER NOT NULL ," + // 7: isStudyCurrentCourses
                "\"LESSON_INFO_WORD_COUNT\" INTEGER NOT NULL ," + // 8: lessonInfoWordCount
                "\"LESSON_INFO_WORDS_COUNT\" INTEGER NOT NULL ," + // 9: lessonInfoWordsCount
                "\"LESSON_INFO_EXERCISE_COUNT\" INTEGER NOT NULL ," + // 10: lessonInfoExerciseCount
                "\"EXTEND\" TEXT);"); // 11: extend
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LessonInfo entity) {
        // Clearing resets every parameter to NULL, so a null string skipped below is written as
        // NULL and not as a value left from a previously bound entity.
        stmt.clearBindings();

        // Parameter numbers are property ordinals plus one: textbook_id at ordinal 0 binds to 1
        // and extend at 11 binds to 12.
        stmt.bindLong(1, entity.getTextbook_id());

        String textbookName = entity.getTextbook_name();
        if (textbookName != null) {
            stmt.bindString(2, textbookName);
        }
        // The primitive key is always bound, so an insert stores the entity's own id in "_id"
        // rather than letting SQLite pick one.
        stmt.bindLong(3, entity.getLessonInfo_id());

        String lessonInfoName = entity.getLessonInfo_name();
        if (lessonInfoName != null) {
            stmt.bindString(4, lessonInfoName);
        }
        stmt.bindLong(5, entity.getLessonInfo_index());
        stmt.bindLong(6, entity.getLessonInfo_word_number());
        stmt.bindLong(7, entity.getLessonInfo_study_number());
        // The boolean becomes 1 or 0, matching the getShort != 0 read in readEntity.
        stmt.bindLong(8, entity.getIsStudyCurrentCourses() ? 1L : 0L);
        stmt.bindLong(9, entity.getLessonInfo_wordCount());
        stmt.bindLong(10, entity.getLessonInfo_wordsCount());
        stmt.bindLong(11, entity.getLessonInfo_exerciseCount());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(12, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LessonInfo entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // the two must change together.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getTextbook_id());

        String textbookName = entity.getTextbook_name();
        if (textbookName != null) {
            stmt.bindString(2, textbookName);
        }
        stmt.bindLong(3, entity.getLessonInfo_id());

        String lessonInfoName = entity.getLessonInfo_name();
        if (lessonInfoName != null) {
            stmt.bindString(4, lessonInfoName);
        }
        stmt.bindLong(5, entity.getLessonInfo_index());
        stmt.bindLong(6, entity.getLessonInfo_word_number());
        stmt.bindLong(7, entity.getLessonInfo_study_number());
        stmt.bindLong(8, entity.getIsStudyCurrentCourses() ? 1L : 0L);
        stmt.bindLong(9, entity.getLessonInfo_wordCount());
        stmt.bindLong(10, entity.getLessonInfo_wordsCount());
        stmt.bindLong(11, entity.getLessonInfo_exerciseCount());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(12, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the third column, so it is read at offset + 2; with offset 5 that is cursor
        // index 7.
        return cursor.getLong(offset + 2);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LessonInfo readEntity(Cursor cursor, int offset) {
        // Columns are read by position relative to offset, so the entity's columns may start at
        // any index of the cursor row.
        LessonInfo entity = new LessonInfo(
                cursor.getLong(offset + 0), // textbookId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // textbookName
                cursor.getLong(offset + 2), // lessonInfoId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lessonInfoName
                cursor.getInt(offset + 4), // lessonInfoIndex
                cursor.getInt(offset + 5), // lessonInfoWordNumber
                cursor.getInt(offset + 6), // lessonInfoStudyNumber
                cursor.getShort(offset + 7) != 0, // isStudyCurrentCourses
                cursor.getInt(offset + 8), // lessonInfoWordCount
                cursor.getInt(offset + 9), // lessonInfoWordsCount
                cursor.getInt(offset + 10), // lessonInfoExerciseCount
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // extend
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LessonInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same positions as
        // the constructor form.
        entity.setTextbook_id(cursor.getLong(offset + 0));
        entity.setTextbook_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLessonInfo_id(cursor.getLong(offset + 2));
        entity.setLessonInfo_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLessonInfo_index(cursor.getInt(offset + 4));
        entity.setLessonInfo_word_number(cursor.getInt(offset + 5));
        entity.setLessonInfo_study_number(cursor.getInt(offset + 6));
        entity.setIsStudyCurrentCourses(cursor.getShort(offset + 7) != 0);
        entity.setLessonInfo_wordCount(cursor.getInt(offset + 8));
        entity.setLessonInfo_wordsCount(cursor.getInt(offset + 9));
        entity.setLessonInfo_exerciseCount(cursor.getInt(offset + 10));
        entity.setExtend(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(LessonInfo entity, long rowId) {
        // "_id" is an INTEGER PRIMARY KEY, so it equals the SQLite row id, and copying rowId keeps
        // the entity's key in step with the inserted row.
        entity.setLessonInfo_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(LessonInfo entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed, so a non-null
        // entity always reports a key.
        if (entity != null) {
            return entity.getLessonInfo_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(LessonInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
