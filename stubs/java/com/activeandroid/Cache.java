// Stands in for ActiveAndroid's Cache (com.activeandroid, not served by any registry): the open database, the type serializers, the tables and the loaded rows.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.LruCache;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class Cache {

    private static SQLiteOpenHelper sDatabaseHelper;
    private static final Map<Class<?>, TypeSerializer> sParsers = new HashMap<Class<?>, TypeSerializer>();
    private static final Map<Class<?>, TableInfo> sTableInfos = new HashMap<Class<?>, TableInfo>();
    private static final java.util.Set<Class<?>> sCreatedTables = new HashSet<Class<?>>();
    private static final LruCache<String, Model> sEntities = new LruCache<String, Model>(1024);

    private Cache() {
    }

    /**
     * Calling this again closes the previous helper and clears the serializers, the set of created
     * tables and the cached rows. ActiveAndroid instead ignores a second initialize while it is
     * still initialized.
     */
    static synchronized void initialize(Configuration configuration) {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
        }
        sParsers.clear();
        sCreatedTables.clear();
        sEntities.evictAll();
        for (Class<? extends TypeSerializer> serializerClass : configuration.mTypeSerializers) {
            try {
                TypeSerializer serializer = serializerClass.newInstance();
                sParsers.put(serializer.getDeserializedType(), serializer);
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + serializerClass, e);
            }
        }
        // The schema version is fixed at 1 and onUpgrade does nothing, so no migration scripts run
        // here. ActiveAndroid takes the version from AA_DB_VERSION and runs its migrations on
        // upgrade.
        sDatabaseHelper = new SQLiteOpenHelper(configuration.mContext, configuration.mDatabaseName, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made from the models' annotations when a model is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase openDatabase() {
        return sDatabaseHelper.getWritableDatabase();
    }

    public static synchronized TypeSerializer getParserForType(Class<?> type) {
        return sParsers.get(type);
    }

    public static void addEntity(Model entity) {
        sEntities.put(getEntityKey(entity.getClass(), entity.getId()), entity);
    }

    public static Model getEntity(Class<? extends Model> type, long id) {
        return sEntities.get(getEntityKey(type, id));
    }

    private static String getEntityKey(Class<? extends Model> type, Long id) {
        return getTableInfo(type).mTableName + "@" + id;
    }

    /** The table's description, creating the table (and those it references) in the open database on first use. */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
        }
        if (sDatabaseHelper != null && sCreatedTables.add(type)) {
            for (Class<? extends Model> referenced : info.getReferencedTypes()) {
                getTableInfo(referenced);
            }
            SQLiteDatabase db = openDatabase();
            db.execSQL(info.createTableSql());
            for (String indexSql : info.createIndexSql()) {
                db.execSQL(indexSql);
            }
        }
        return info;
    }
}
