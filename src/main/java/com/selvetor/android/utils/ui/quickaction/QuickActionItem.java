package com.selvetor.android.utils.ui.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One action of a {@link QuickActionPopup}: an id, a title and/or an icon, and a tag for the
 * caller.
 */
public class QuickActionItem {

	/**
	 * The id stays -1 until the constructor or setActionId gives one.
	 */
	private int mActionId = -1;
	private String mTitle;
	private Drawable mIcon;
	/**
	 * The popup never reads the tag; it is held only for the caller.
	 */
	private Object mTag;

	public QuickActionItem() {
	}

	public QuickActionItem(int actionId, String title) {
		mActionId = actionId;
		mTitle = title;
	}

	public int getActionId() {
		return mActionId;
	}

	public void setActionId(int actionId) {
		mActionId = actionId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}
}
