// Stands in for ActiveAndroid's Model (com.activeandroid, not served by any registry): a row of the table named by the subclass's @Table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class Model {

    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : info.mColumns.entrySet()) {
                Field field = column.getValue();
                Object value = field.get(this);
                TypeSerializer serializer = Cache.getParserForType(field.getType());
                if (serializer != null) {
                    value = serializer.serialize(value);
                }
                putValue(values, column.getKey(), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Unlike ActiveAndroid, saving sends no change notification to the content resolver for
        // the model's Uri.
        if (mId == null) {
            mId = Cache.openDatabase().insert("\"" + info.mTableName + "\"", null, values);
        } else {
            Cache.openDatabase().update("\"" + info.mTableName + "\"", values, "\"" + info.mIdName + "\" = ?",
                    new String[] { mId.toString() });
        }
        return mId;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Enum) {
            values.put(key, ((Enum<?>) value).name());
        } else if (value instanceof Model) {
            values.put(key, ((Model) value).getId());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex(info.mIdName);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Map.Entry<String, Field> column : info.mColumns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> type = field.getType();
                TypeSerializer serializer = Cache.getParserForType(type);
                Class<?> storedType = serializer != null ? serializer.getSerializedType() : type;
                Object value = null;
                if (!cursor.isNull(index)) {
                    if (storedType == int.class || storedType == Integer.class) {
                        value = cursor.getInt(index);
                    } else if (storedType == long.class || storedType == Long.class) {
                        value = cursor.getLong(index);
                    } else if (storedType == short.class || storedType == Short.class) {
                        value = cursor.getShort(index);
                    } else if (storedType == byte.class || storedType == Byte.class) {
                        value = (byte) cursor.getInt(index);
                    } else if (storedType == float.class || storedType == Float.class) {
                        value = cursor.getFloat(index);
                    } else if (storedType == double.class || storedType == Double.class) {
                        value = cursor.getDouble(index);
                    } else if (storedType == boolean.class || storedType == Boolean.class) {
                        value = cursor.getInt(index) != 0;
                    } else if (storedType == byte[].class) {
                        value = cursor.getBlob(index);
                    } else if (Model.class.isAssignableFrom(storedType)) {
                        long entityId = cursor.getLong(index);
                        Class<? extends Model> entityType = (Class<? extends Model>) storedType;
                        value = Cache.getEntity(entityType, entityId);
                        if (value == null) {
                            value = new Select().from(entityType)
                                    .where("\"" + Cache.getTableInfo(entityType).mIdName + "\" = ?", entityId).executeSingle();
                        }
                    } else if (storedType.isEnum()) {
                        value = Enum.valueOf((Class<? extends Enum>) storedType, cursor.getString(index));
                    } else {
                        // A char or Character column falls through to getString here, whereas
                        // ActiveAndroid reads the text and keeps its first character.
                        value = cursor.getString(index);
                    }
                }
                if (serializer != null) {
                    value = serializer.deserialize(value);
                }
                if (value != null || !type.isPrimitive()) {
                    field.set(this, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId != null) {
            Cache.addEntity(this);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && mId != null) {
            Model other = (Model) obj;
            return mId.equals(other.mId)
                    && Cache.getTableInfo(getClass()).mTableName.equals(Cache.getTableInfo(other.getClass()).mTableName);
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        return 31 * (mId == null ? super.hashCode() : mId.hashCode()) + getClass().hashCode();
    }
}
