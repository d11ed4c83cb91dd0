/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.selvetor.android.myservices2.files.view.fragments;

public class PPTViewer {
}
