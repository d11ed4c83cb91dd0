/*
 * Declares an empty public utility class with no members or behavior.
 */
package com.selvetor.android.myservices2.share.manager;

public class TwitterUtils {}
