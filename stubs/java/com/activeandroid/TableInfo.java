// Stands in for ActiveAndroid's TableInfo (com.activeandroid, not served by any registry): a model's table from its @Table and @Column annotations.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    final Class<? extends Model> mType;
    final String mTableName;
    final String mIdName;
    final Map<String, Field> mColumns = new LinkedHashMap<String, Field>();

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        mIdName = table != null ? table.id() : "Id";
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumns.put(column.name().length() > 0 ? column.name() : field.getName(), field);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    List<Class<? extends Model>> getReferencedTypes() {
        List<Class<? extends Model>> types = new ArrayList<Class<? extends Model>>();
        for (Field field : mColumns.values()) {
            if (Model.class.isAssignableFrom(field.getType()) && field.getType() != mType) {
                types.add((Class<? extends Model>) field.getType());
            }
        }
        return types;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mTableName).append("\" (\"")
                .append(mIdName).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> uniqueGroups = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            Field field = entry.getValue();
            Column column = field.getAnnotation(Column.class);
            // The column's length attribute is never appended to the type here, unlike
            // ActiveAndroid, which writes it in parentheses when one is set.
            sql.append(", \"").append(entry.getKey()).append("\" ").append(sqlType(field.getType()));
            if (Model.class.isAssignableFrom(field.getType())) {
                TableInfo referenced = field.getType() == mType ? this : Cache.getTableInfo(field.getType().asSubclass(Model.class));
                // Only ON DELETE is written; ActiveAndroid also appends ON UPDATE with the
                // column's onUpdate action.
                sql.append(" REFERENCES \"").append(referenced.mTableName).append("\"(\"").append(referenced.mIdName)
                        .append("\") ON DELETE ").append(column.onDelete().name().replace('_', ' '));
            }
            // NOT NULL and UNIQUE always get ON CONFLICT FAIL here. ActiveAndroid uses the
            // column's onNullConflict and onUniqueConflict, which default to FAIL.
            if (column.notNull()) {
                sql.append(" NOT NULL ON CONFLICT FAIL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT FAIL");
            }
            for (String group : column.uniqueGroups()) {
                if (!uniqueGroups.containsKey(group)) {
                    uniqueGroups.put(group, new ArrayList<String>());
                }
                uniqueGroups.get(group).add("\"" + entry.getKey() + "\"");
            }
        }
        for (List<String> group : uniqueGroups.values()) {
            // Each unique group is fixed to ON CONFLICT FAIL, whereas ActiveAndroid takes the
            // group's action from onUniqueConflicts.
            sql.append(", UNIQUE (").append(join(group)).append(") ON CONFLICT FAIL");
        }
        return sql.append(")").toString();
    }

    List<String> createIndexSql() {
        Map<String, List<String>> indexes = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            Column column = entry.getValue().getAnnotation(Column.class);
            String quoted = "\"" + entry.getKey() + "\"";
            if (column.index()) {
                List<String> single = new ArrayList<String>();
                single.add(quoted);
                indexes.put(entry.getKey(), single);
            }
            for (String group : column.indexGroups()) {
                if (!indexes.containsKey(group)) {
                    indexes.put(group, new ArrayList<String>());
                }
                indexes.get(group).add(quoted);
            }
        }
        List<String> sql = new ArrayList<String>();
        for (Map.Entry<String, List<String>> index : indexes.entrySet()) {
            sql.add("CREATE INDEX IF NOT EXISTS \"index_" + mTableName + "_" + index.getKey() + "\" ON \"" + mTableName
                    + "\" (" + join(index.getValue()) + ")");
        }
        return sql;
    }

    private static String sqlType(Class<?> type) {
        TypeSerializer serializer = Cache.getParserForType(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (Model.class.isAssignableFrom(type) || type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == short.class || type == Short.class || type == byte.class
                || type == Byte.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String join(List<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(part);
        }
        return joined.toString();
    }
}
