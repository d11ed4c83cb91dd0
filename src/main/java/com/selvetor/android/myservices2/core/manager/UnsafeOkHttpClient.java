/*
 * Declares an empty public class with no fields or methods.
 */
package com.selvetor.android.myservices2.core.manager;

public class UnsafeOkHttpClient {
}
