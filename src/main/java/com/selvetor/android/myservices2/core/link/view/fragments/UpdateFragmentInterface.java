/*
 * Declares a single updateFragment callback taking no arguments, returning nothing.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

public interface UpdateFragmentInterface {
	public void updateFragment();
}
