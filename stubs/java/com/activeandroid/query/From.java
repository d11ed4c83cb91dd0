// Stands in for ActiveAndroid's From (com.activeandroid, not served by any registry): where/and append with AND; arguments are bound as stored (booleans 1/0, enums by name, models by id).
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From implements Sqlable {

    private final Sqlable mQueryBase;
    private final Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private String mGroupBy;
    private String mOrderBy;
    private String mLimit;
    private final List<Object> mArguments = new ArrayList<Object>();

    public From(Class<? extends Model> table, Sqlable queryBase) {
        mType = table;
        mQueryBase = queryBase;
    }

    public From where(String clause) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(clause);
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        if (args != null) {
            Collections.addAll(mArguments, args);
        }
        return this;
    }

    public From and(String clause) {
        return where(clause);
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    static String tableName(Class<? extends Model> type) {
        return Cache.getTableInfo(type).getTableName();
    }

    static Object toBindValue(Object arg) {
        if (arg instanceof Boolean) {
            return (Boolean) arg ? 1L : 0L;
        } else if (arg instanceof Enum) {
            return ((Enum<?>) arg).name();
        } else if (arg instanceof Model) {
            return ((Model) arg).getId();
        }
        return arg;
    }

    private String[] getArguments() {
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = toBindValue(mArguments.get(i));
            args[i] = value == null ? null : value.toString();
        }
        return args;
    }

    private String fromClause() {
        StringBuilder sql = new StringBuilder("FROM \"").append(tableName(mType)).append("\" ");
        if (mWhere.length() > 0) {
            sql.append("WHERE ").append(mWhere).append(" ");
        }
        if (mGroupBy != null) {
            sql.append("GROUP BY ").append(mGroupBy).append(" ");
        }
        return sql.toString();
    }

    @Override
    public String toSql() {
        StringBuilder sql = new StringBuilder(mQueryBase.toSql()).append(fromClause());
        if (mOrderBy != null) {
            sql.append("ORDER BY ").append(mOrderBy).append(" ");
        }
        if (mLimit != null) {
            sql.append("LIMIT ").append(mLimit).append(" ");
        }
        return sql.toString().trim();
    }

    public <T extends Model> List<T> execute() {
        if (mQueryBase instanceof Delete) {
            Cache.openDatabase().execSQL(toSql(), getArguments());
            return null;
        }
        return query();
    }

    public <T extends Model> T executeSingle() {
        mLimit = "1";
        List<T> rows = execute();
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        return longForQuery("SELECT EXISTS(" + toSql() + ")") != 0;
    }

    public int count() {
        return (int) longForQuery("SELECT COUNT(*) " + fromClause());
    }

    private long longForQuery(String sql) {
        Cursor cursor = Cache.openDatabase().rawQuery(sql, getArguments());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query() {
        List<T> entities = new ArrayList<T>();
        Cursor cursor = Cache.openDatabase().rawQuery(toSql(), getArguments());
        try {
            int idIndex = cursor.getColumnIndex(Cache.getTableInfo(mType).getIdName());
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model entity = idIndex >= 0 ? Cache.getEntity(mType, cursor.getLong(idIndex)) : null;
                if (entity == null) {
                    entity = constructor.newInstance();
                }
                entity.loadFromCursor(cursor);
                entities.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + mType, e);
        } finally {
            cursor.close();
        }
        return entities;
    }
}
