/*
 * Maps TeachingMaterialSpecial objects to rows of one ten-column table keyed by special_id, which
 * is stored in the _id column. Properties fixes each field's ordinal. That ordinal is both the
 * column's position in the CREATE statement and its cursor offset, while statement parameters sit
 * one higher. The bind methods write an entity into a statement, the readEntity methods rebuild
 * one from a cursor row, and the key methods tie special_id to SQLite's row id. DaoMaster creates
 * and drops the table.
 */
package ixravan;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calmetia.wordstudy.db.bean.TeachingMaterialSpecial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEACHING_MATERIAL_SPECIAL".
 */
public class TeachingMaterialSpecialDao extends AbstractDao<TeachingMaterialSpecial, Long> {

    public static final String TABLENAME = "TEACHING_MATERIAL_SPECIAL";

    /**
     * Properties of entity TeachingMaterialSpecial.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name;
         * reordering ordinals without matching changes in createTable, the binds and the reads
         * would misalign every column.
         */
        public final static Property teachingmaterialId = new Property(0, long.class, "teachingmaterial_id", false, "TEACHINGMATERIAL_ID");
        public final static Property teachingmaterialName = new Property(1, String.class, "teachingmaterial_name", false, "TEACHINGMATERIAL_NAME");
        /**
         * The only key; its column is named _id although the field is special_id, and its ordinal
         * 2 is why readKey reads offset + 2.
         */
        public final static Property specialId = new Property(2, long.class, "special_id", true, "_id");
        public final static Property specialName = new Property(3, String.class, "special_name", false, "SPECIAL_NAME");
        public final static Property specialCover = new Property(4, String.class, "special_cover", false, "SPECIAL_COVER");
        public final static Property specialWordCount = new Property(5, int.class, "special_word_count", false, "SPECIAL_WORD_COUNT");
        public final static Property specialType = new Property(6, int.class, "special_type", false, "SPECIAL_TYPE");
        public final static Property specialGradeId = new Property(7, int.class, "special_grade_id", false, "SPECIAL_GRADE_ID");
        public final static Property jumpUrl = new Property(8, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property extend = new Property(9, String.class, "extend", false, "EXTEND");
    }

    public TeachingMaterialSpecialDao(DaoConfig config) {
        super(config);
    }
    
    public TeachingMaterialSpecialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, running this against a database that already has the table fails with an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHING_MATERIAL_SPECIAL\" (" +
                "\"TEACHINGMATERIAL_ID\" INTEGER NOT NULL ," + // 0: teachingmaterial_id
                "\"TEACHINGMATERIAL_NAME\" TEXT," + // 1: teachingmaterial_name
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 2: special_id
                "\"SPECIAL_NAME\" TEXT," + // 3: special_name
                "\"SPECIAL_COVER\" TEXT," + // 4: special_cover
                "\"SPECIAL_WORD_COUNT\" INTEGER NOT NULL ," + // 5: special_word_count
                "\"SPECIAL_TYPE\" INTEGER NOT NULL ," + // 6: special_type
                "\"SPECIAL_GRADE_ID\" INTEGER NOT NULL ," + // 7: special_grade_id
                "\"JUMP_URL\" TEXT," + // 8: jumpUrl
                "\"EXTEND\" TEXT);"); // 9: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHING_MATERIAL_SPECIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeachingMaterialSpecial entity) {
        // Parameters keep their values until cleared; skipped parameters are left unbound, which
        // SQLite stores as NULL. Without this, a null string field on a reused statement would
        // keep the previous entity's text.
        stmt.clearBindings();
 
        // The parameter index is the ordinal plus one: teachingmaterial_id, ordinal 0, binds at 1,
        // and extend, ordinal 9, binds at 10.
        stmt.bindLong(1, entity.getTeachingmaterial_id());
 
        String teachingmaterial_name = entity.getTeachingmaterial_name();
        if (teachingmaterial_name != null) {
            stmt.bindString(2, teachingmaterial_name);
        }
        // The key is bound too, so an insert writes the caller's special_id rather than letting
        // SQLite pick one.
        stmt.bindLong(3, entity.getSpecial_id());
 
        String special_name = entity.getSpecial_name();
        if (special_name != null) {
            stmt.bindString(4, special_name);
        }
 
        String special_cover = entity.getSpecial_cover();
        if (special_cover != null) {
            stmt.bindString(5, special_cover);
        }
        // The int and long fields are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(6, entity.getSpecial_word_count());
        stmt.bindLong(7, entity.getSpecial_type());
        stmt.bindLong(8, entity.getSpecial_grade_id());
 
        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(9, jumpUrl);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(10, extend);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the raw Android statement; a column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeachingMaterialSpecial entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getTeachingmaterial_id());
 
        String teachingmaterial_name = entity.getTeachingmaterial_name();
        if (teachingmaterial_name != null) {
            stmt.bindString(2, teachingmaterial_name);
        }
        stmt.bindLong(3, entity.getSpecial_id());
 
        String special_name = entity.getSpecial_name();
        if (special_name != null) {
            stmt.bindString(4, special_name);
        }
 
        String special_cover = entity.getSpecial_cover();
        if (special_cover != null) {
            stmt.bindString(5, special_cover);
        }
        stmt.bindLong(6, entity.getSpecial_word_count());
        stmt.bindLong(7, entity.getSpecial_type());
        stmt.bindLong(8, entity.getSpecial_grade_id());
 
        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(9, jumpUrl);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(10, extend);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(TeachingMaterialSpecial entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so aliases SQLite's row id; a new row id of, say, 42
        // becomes special_id 42 on the object.
        entity.setSpecial_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TeachingMaterialSpecial entity) {
        // A null entity gives null rather than throwing; otherwise the long key is boxed.
        if(entity != null) {
            return entity.getSpecial_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeachingMaterialSpecial entity) {
        // Every call throws, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; the key is its third column.
        return cursor.getLong(offset + 2);
    }    

    @Override
    public TeachingMaterialSpecial readEntity(Cursor cursor, int offset) {
        // Worked case: with offset 3, in a row whose first three columns belong to something else,
        // teachingmaterial_id is read from column 3 and special_id from column 5. Text columns are
        // checked for NULL so that they come back as null; numeric ones are read directly.
        TeachingMaterialSpecial entity = new TeachingMaterialSpecial(
            cursor.getLong(offset + 0), // teachingmaterial_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // teachingmaterial_name
            cursor.getLong(offset + 2), // special_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // special_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // special_cover
            cursor.getInt(offset + 5), // special_word_count
            cursor.getInt(offset + 6), // special_type
            cursor.getInt(offset + 7), // special_grade_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jumpUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeachingMaterialSpecial entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor-based
        // read, so the two must change together.
        entity.setTeachingmaterial_id(cursor.getLong(offset + 0));
        entity.setTeachingmaterial_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpecial_id(cursor.getLong(offset + 2));
        entity.setSpecial_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpecial_cover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpecial_word_count(cursor.getInt(offset + 5));
        entity.setSpecial_type(cursor.getInt(offset + 6));
        entity.setSpecial_grade_id(cursor.getInt(offset + 7));
        entity.setJumpUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtend(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
