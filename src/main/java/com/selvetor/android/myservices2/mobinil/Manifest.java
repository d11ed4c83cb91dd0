/*
 * Declares this package's C2D_MESSAGE permission name as a string constant that other code can
 * refer to.
 */
package com.selvetor.android.myservices2.mobinil;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.selvetor.android.myservices2.mobinil.permission.C2D_MESSAGE";
    }
}
