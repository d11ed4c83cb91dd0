package com.selvetor.android.myservices2.files.view;

/**
 * Told when a category check box of the category filter dialog changes.
 */
public interface OnCategoryCheckedChangeListener {

	/**
	 * No argument is passed, so the listener is not told which category changed.
	 */
	void onCategoryChekedChange();
}
