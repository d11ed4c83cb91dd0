// Stands in for ActiveAndroid's @Column (com.activeandroid, not served by any registry).
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION
    }

    String name() default "";

    boolean notNull() default false;

    boolean unique() default false;

    boolean index() default false;

    String[] indexGroups() default {};

    String[] uniqueGroups() default {};

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
