package com.selvetor.android.myservices2.core.link.view.fragments;

/**
 * Callback interface for fragments that report being attached.
 */
public interface FragmentDidAttachedToView {

	/**
	 * Called when the fragment has been attached.
	 */
	public void onFragmentDidAttached();
}
