/*
 * Copies the selected message's text, as returned by its getText for the given context, onto the
 * system clipboard.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;
import android.text.ClipboardManager;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

/**
 * Copy action to copy text.
 */
public class CopyAction extends ActionImpl {

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.copy);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity context, ChatManager chatManager, ChatMessage selectedChatMessage) {
		
		// This uses the older android.text.ClipboardManager, whose setText replaces the current
		// clipboard contents with plain text.
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(selectedChatMessage.getText(context));
	}

	@Override
	protected String getActionImageThemeKey() {
		return null;
	}

	@Override
	protected int getActionImageDefaultImageId() {
		return 0;
	}
}
