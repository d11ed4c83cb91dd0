// Stands in for ActiveAndroid's Delete (com.activeandroid, not served by any registry).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete implements Sqlable {

    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    @Override
    public String toSql() {
        return "DELETE ";
    }
}
