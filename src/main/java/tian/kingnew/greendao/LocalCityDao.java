/*
 * Maps LocalCity objects to rows of the LOCAL_CITY table. createTable and dropTable build and
 * remove the table. bindValues writes an entity's fields into an insert or update statement, and
 * the two readEntity methods rebuild an entity from a cursor row. Both sides use the column order
 * given by the Property ordinals 0 to 5, so adding or moving a column means changing Properties,
 * createTable, bindValues and readEntity together.
 */
package tian.kingnew.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_CITY", written by hand in the form greenDAO 2's generator gives. DaoConfig
 * finds TABLENAME and the Property fields of Properties by reflection; the ordinals are the column
 * positions used by bindValues and readEntity.
 */
public class LocalCityDao extends AbstractDao<LocalCity, Long> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "LOCAL_CITY";

    /**
     * Properties of entity LocalCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments: column ordinal, Java type, entity field name, whether it is the primary key,
         * and column name; "_id" follows the Android cursor convention.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AreaId = new Property(1, String.class, "areaId", false, "AREA_ID");
        public final static Property AreaName = new Property(2, String.class, "areaName", false, "AREA_NAME");
        public final static Property AreaEngName = new Property(3, String.class, "areaEngName", false, "AREA_ENG_NAME");
        public final static Property CityName = new Property(4, String.class, "cityName", false, "CITY_NAME");
        public final static Property ProvinceName = new Property(5, String.class, "provinceName", false, "PROVINCE_NAME");
    }

    public LocalCityDao(DaoConfig config) {
        super(config);
    }

    public LocalCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AREA_ID\" TEXT," + // 1: areaId
                "\"AREA_NAME\" TEXT," + // 2: areaName
                "\"AREA_ENG_NAME\" TEXT," + // 3: areaEngName
                "\"CITY_NAME\" TEXT," + // 4: cityName
                "\"PROVINCE_NAME\" TEXT);"); // 5: provinceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_CITY\"";
        db.execSQL(sql);
    }

    /** A null id is left unbound, so SQLite assigns the next one. */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalCity entity) {
        // The statement is reused between entities, so old values are cleared first; a null field
        // then stays unbound and is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one more than the Property ordinal: id is ordinal 0, bound
            // at 1.
            stmt.bindLong(1, id);
        }

        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(2, areaId);
        }

        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(3, areaName);
        }

        String areaEngName = entity.getAreaEngName();
        if (areaEngName != null) {
            stmt.bindString(4, areaEngName);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(5, cityName);
        }

        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(6, provinceName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose columns for this entity start after
        // other columns, as in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalCity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong on NULL would give 0 instead
        // of a null Long.
        LocalCity entity = new LocalCity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // areaId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // areaName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // areaEngName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cityName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // provinceName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalCity entity, int offset) {
        // Fills an existing object in place, keeping the same instance that may already be cached
        // in the identity scope.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAreaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAreaName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAreaEngName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCityName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProvinceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(LocalCity entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a later update or delete
        // finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalCity entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update() to rewrite existing rows.
        return true;
    }

}
