// Stands in for ActiveAndroid's Select (com.activeandroid, not served by any registry).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select implements Sqlable {

    private boolean mDistinct = false;
    private boolean mAll = false;

    public Select() {
    }

    public Select distinct() {
        mDistinct = true;
        mAll = false;
        return this;
    }

    public Select all() {
        mDistinct = false;
        mAll = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    @Override
    public String toSql() {
        return "SELECT " + (mDistinct ? "DISTINCT " : mAll ? "ALL " : "") + "* ";
    }
}
