// Stands in for ActiveAndroid's Update (com.activeandroid, not served by any registry).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update implements Sqlable {

    final Class<? extends Model> mType;

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Set set(String set, Object... args) {
        return new Set(this, set, args);
    }

    @Override
    public String toSql() {
        return "UPDATE \"" + From.tableName(mType) + "\" ";
    }
}
