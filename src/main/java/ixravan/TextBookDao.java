/*
 * Maps TextBook objects to rows of one ten-column table whose key, textbook_id, lives in the _id
 * column. The ordinals in Properties set the column order of createTable and the cursor offsets
 * used by both readEntity methods. The bind methods put the same columns into statement parameters
 * one position higher. updateKeyAfterInsert and readKey keep textbook_id in step with SQLite's row
 * id. DaoMaster calls the static create and drop methods, and the base class calls the rest.
 */
package ixravan;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calmetia.wordstudy.db.bean.TextBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_BOOK".
 */
public class TextBookDao extends AbstractDao<TextBook, Long> {

    public static final String TABLENAME = "TEXT_BOOK";

    /**
     * Properties of entity TextBook.
     */
    public static class Properties {
        /**
         * Ordinal, Java type, field name, key flag and column name; each ordinal must match the
         * column's place in createTable and the offsets in the read methods.
         */
        public final static Property teachingmaterialId = new Property(0, long.class, "teachingmaterial_id", false, "TEACHINGMATERIAL_ID");
        public final static Property teachingmaterialName = new Property(1, String.class, "teachingmaterial_name", false, "TEACHINGMATERIAL_NAME");
        /**
         * The key field is textbook_id, but its column is _id; ordinal 2 puts it third in every
         * row.
         */
        public final static Property textbookId = new Property(2, long.class, "textbook_id", true, "_id");
        public final static Property textbookName = new Property(3, String.class, "textbook_name", false, "TEXTBOOK_NAME");
        public final static Property textbookCover = new Property(4, String.class, "textbook_cover", false, "TEXTBOOK_COVER");
        public final static Property textbookWordNumber = new Property(5, int.class, "textbook_word_number", false, "TEXTBOOK_WORD_NUMBER");
        public final static Property textbookStudyWord = new Property(6, int.class, "textbook_study_word", false, "TEXTBOOK_STUDY_WORD");
        public final static Property textbookType = new Property(7, int.class, "textbook_type", false, "TEXTBOOK_TYPE");
        public final static Property textbookGradeId = new Property(8, int.class, "textbook_grade_id", false, "TEXTBOOK_GRADE_ID");
        public final static Property extend = new Property(9, String.class, "extend", false, "EXTEND");
    }

    public TextBookDao(DaoConfig config) {
        super(config);
    }
    
    public TextBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // false makes the statement fail when the table already exists; true makes it a no-op
        // then.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_BOOK\" (" +
                "\"TEACHINGMATERIAL_ID\" INTEGER NOT NULL ," + // 0: teachingmaterial_id
                "\"TEACHINGMATERIAL_NAME\" TEXT," + // 1: teachingmaterial_name
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 2: textbook_id
                "\"TEXTBOOK_NAME\" TEXT," + // 3: textbook_name
                "\"TEXTBOOK_COVER\" TEXT," + // 4: textbook_cover
                "\"TEXTBOOK_WORD_NUMBER\" INTEGER NOT NULL ," + // 5: textbook_word_number
                "\"TEXTBOOK_STUDY_WORD\" INTEGER NOT NULL ," + // 6: textbook_study_word
                "\"TEXTBOOK_TYPE\" INTEGER NOT NULL ," + // 7: textbook_type
                "\"TEXTBOOK_GRADE_ID\" INTEGER NOT NULL ," + // 8: textbook_grade_id
                "\"EXTEND\" TEXT);"); // 9: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextBook entity) {
        // Clearing first turns every parameter not bound below into NULL; without it, a reused
        // statement could carry a string from the previous entity into a null field.
        stmt.clearBindings();
 
        // Index = ordinal + 1: textbook_grade_id, ordinal 8, binds at 9, and extend binds at 10.
        stmt.bindLong(1, entity.getTeachingmaterial_id());
 
        String teachingmaterial_name = entity.getTeachingmaterial_name();
        if (teachingmaterial_name != null) {
            stmt.bindString(2, teachingmaterial_name);
        }
        // Binding the key means inserts store the entity's own textbook_id instead of a row id
        // chosen by SQLite.
        stmt.bindLong(3, entity.getTextbook_id());
 
        String textbook_name = entity.getTextbook_name();
        if (textbook_name != null) {
            stmt.bindString(4, textbook_name);
        }
 
        String textbook_cover = entity.getTextbook_cover();
        if (textbook_cover != null) {
            stmt.bindString(5, textbook_cover);
        }
        // These four int fields are bound without a null check, as their columns are NOT NULL.
        stmt.bindLong(6, entity.getTextbook_word_number());
        stmt.bindLong(7, entity.getTextbook_study_word());
        stmt.bindLong(8, entity.getTextbook_type());
        stmt.bindLong(9, entity.getTextbook_grade_id());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(10, extend);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for android.database.sqlite.SQLiteStatement; both
     * must bind identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextBook entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getTeachingmaterial_id());
 
        String teachingmaterial_name = entity.getTeachingmaterial_name();
        if (teachingmaterial_name != null) {
            stmt.bindString(2, teachingmaterial_name);
        }
        stmt.bindLong(3, entity.getTextbook_id());
 
        String textbook_name = entity.getTextbook_name();
        if (textbook_name != null) {
            stmt.bindString(4, textbook_name);
        }
 
        String textbook_cover = entity.getTextbook_cover();
        if (textbook_cover != null) {
            stmt.bindString(5, textbook_cover);
        }
        stmt.bindLong(6, entity.getTextbook_word_number());
        stmt.bindLong(7, entity.getTextbook_study_word());
        stmt.bindLong(8, entity.getTextbook_type());
        stmt.bindLong(9, entity.getTextbook_grade_id());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(10, extend);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(TextBook entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id returned by the insert is the key; a
        // row id of 7 sets textbook_id to 7.
        entity.setTextbook_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TextBook entity) {
        // null in gives null out; a non-null entity has its long key boxed.
        if(entity != null) {
            return entity.getTextbook_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextBook entity) {
        // Throws on every call.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits two columns past offset, matching ordinal 2.
        return cursor.getLong(offset + 2);
    }    

    @Override
    public TextBook readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are read straight from 0 to 9; with offset 5, textbook_id
        // comes from column 7 and extend from column 14. Nullable text is read as null when the
        // column is NULL; the numeric columns are read directly.
        TextBook entity = new TextBook(
            cursor.getLong(offset + 0), // teachingmaterial_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // teachingmaterial_name
            cursor.getLong(offset + 2), // textbook_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // textbook_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // textbook_cover
            cursor.getInt(offset + 5), // textbook_word_number
            cursor.getInt(offset + 6), // textbook_study_word
            cursor.getInt(offset + 7), // textbook_type
            cursor.getInt(offset + 8), // textbook_grade_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TextBook entity, int offset) {
        // Overwrites every field of the given object from the row, using the same offsets as the
        // constructor-based read above.
        entity.setTeachingmaterial_id(cursor.getLong(offset + 0));
        entity.setTeachingmaterial_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTextbook_id(cursor.getLong(offset + 2));
        entity.setTextbook_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTextbook_cover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTextbook_word_number(cursor.getInt(offset + 5));
        entity.setTextbook_study_word(cursor.getInt(offset + 6));
        entity.setTextbook_type(cursor.getInt(offset + 7));
        entity.setTextbook_grade_id(cursor.getInt(offset + 8));
        entity.setExtend(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
