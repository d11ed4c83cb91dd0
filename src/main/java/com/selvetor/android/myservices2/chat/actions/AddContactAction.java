/*
 * Adds the sender of a selected chat message as a contact through the chat manager, taking the
 * group or one-to-one path by the message's peer type. With no theme key and a zero drawable id,
 * ActionImpl.actionImage returns the default icon for this action.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.view.ChatScreenActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

/**
 * Action invoked when add contact is wanted.
 */
public class AddContactAction extends ActionImpl {

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.add_to_contacts);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity context, ChatManager chatManager, ChatMessage selectedChatMessage) {
		// In a group the contact to add is the message source rather than the peer, and the cast
		// requires the calling activity to be a ChatScreenActivity, or a ClassCastException is
		// thrown.
		if (selectedChatMessage.getPeerType() == ChatMessage.DestinationType.GROUP) {
			chatManager.addGroupContact(selectedChatMessage.getSourceID(), ((ChatScreenActivity)context).getCurrentGroup(), context);
		} else {
			chatManager.addContact(selectedChatMessage.getPeerID(), context);
		}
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
