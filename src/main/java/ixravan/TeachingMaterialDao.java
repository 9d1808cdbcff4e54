/*
 * Maps TeachingMaterial entities to the two-column TEACHING_MATERIAL table for greenDAO: the
 * primary key "_id" first, then a nullable name. Properties, createTable, bindValues and the
 * cursor reads all keep that order, with cursor positions counted from a caller-given offset.
 * After an insert the key is set from the row id SQLite returns.
 */
package ixravan;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calmetia.wordstudy.db.bean.TeachingMaterial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TeachingMaterialDao extends AbstractDao<TeachingMaterial, Long> {

    public static final String TABLENAME = "TEACHING_MATERIAL";

    /**
     * Properties of entity TeachingMaterial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the id as the primary key stored in "_id".
         */
        public final static Property teachingMaterialId = new Property(0, long.class, "teachingMaterial_id", true, "_id");
        public final static Property TeachingMaterialName = new Property(1, String.class, "teachingMaterial_name", false, "TEACHING_MATERIAL_NAME");
    }


    public TeachingMaterialDao(DaoConfig config) {
        super(config);
    }

    public TeachingMaterialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, which is why updateKeyAfterInsert can
        // copy rowId into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHING_MATERIAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: teachingMaterialId
                "\"TEACHING_MATERIAL_NAME\" TEXT);"); // 1: teachingMaterialName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHING_MATERIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeachingMaterial entity) {
        // Clearing first leaves parameter 2 as NULL when the name is null, instead of a value left
        // from an entity bound earlier.
        stmt.clearBindings();

        // The primitive id is always bound, so inserts store the entity's own id.
        stmt.bindLong(1, entity.getTeachingMaterial_id());

        String teachingMaterialName = entity.getTeachingMaterial_name();
        if (teachingMaterialName != null) {
            stmt.bindString(2, teachingMaterialName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeachingMaterial entity) {
        // Mirror of the DatabaseStatement overload for the SQLiteStatement path; keep both in
        // step.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getTeachingMaterial_id());

        String teachingMaterialName = entity.getTeachingMaterial_name();
        if (teachingMaterialName != null) {
            stmt.bindString(2, teachingMaterialName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, read at offset + 0.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TeachingMaterial readEntity(Cursor cursor, int offset) {
        // Positions count from offset, so a row whose columns begin at index offset reads the id
        // there and the name one column later.
        TeachingMaterial entity = new TeachingMaterial(
                cursor.getLong(offset + 0), // teachingMaterialId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // teachingMaterialName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TeachingMaterial entity, int offset) {
        // Refills an existing entity in place with the same column positions as the constructor
        // form.
        entity.setTeachingMaterial_id(cursor.getLong(offset + 0));
        entity.setTeachingMaterial_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(TeachingMaterial entity, long rowId) {
        // The row id SQLite returned becomes the entity's id: rowId 42 sets the id to 42 and is
        // also returned as the key.
        entity.setTeachingMaterial_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TeachingMaterial entity) {
        // A null entity yields a null key; a non-null one always yields its boxed id.
        if (entity != null) {
            return entity.getTeachingMaterial_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(TeachingMaterial entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
