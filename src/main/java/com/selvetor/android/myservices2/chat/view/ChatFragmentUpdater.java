/*
 * Lets a chat view be told to reload and redraw its data.
 */
package com.selvetor.android.myservices2.chat.view;

public interface ChatFragmentUpdater {
	public void notifyDataChanged();
}
