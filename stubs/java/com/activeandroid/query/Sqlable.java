// Stands in for ActiveAndroid's Sqlable (com.activeandroid, not served by any registry).
package com.activeandroid.query;

public interface Sqlable {

    String toSql();
}
