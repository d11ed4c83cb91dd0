// Stands in for ActiveAndroid's Set (com.activeandroid, not served by any registry): booleans are bound as 1/0, as they are stored.
package com.activeandroid.query;

import com.activeandroid.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Set implements Sqlable {

    private final Update mUpdate;
    private final String mSet;
    private String mWhere;
    private final List<Object> mSetArguments = new ArrayList<Object>();
    private final List<Object> mWhereArguments = new ArrayList<Object>();

    public Set(Update queryBase, String set, Object... args) {
        mUpdate = queryBase;
        mSet = set;
        if (args != null) {
            Collections.addAll(mSetArguments, args);
        }
    }

    public Set where(String where) {
        mWhere = where;
        mWhereArguments.clear();
        return this;
    }

    public Set where(String where, Object... args) {
        where(where);
        if (args != null) {
            Collections.addAll(mWhereArguments, args);
        }
        return this;
    }

    @Override
    public String toSql() {
        return mUpdate.toSql() + "SET " + mSet + (mWhere != null ? " WHERE " + mWhere : "");
    }

    public void execute() {
        List<Object> arguments = new ArrayList<Object>(mSetArguments);
        arguments.addAll(mWhereArguments);
        Object[] bound = new Object[arguments.size()];
        for (int i = 0; i < bound.length; i++) {
            bound[i] = From.toBindValue(arguments.get(i));
        }
        Cache.openDatabase().execSQL(toSql(), bound);
    }
}
