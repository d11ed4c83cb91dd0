/*
 * Blocks the peer of a selected chat message through the contacts manager obtained from the shared
 * controller singleton; the chat manager it is given is not used.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

public class BlockAction extends ActionImpl {

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.block);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity context, ChatManager chatManager, ChatMessage selectedChatMessage) {
		IChatContactsManager contactsManager = MyServices2Controller.getInstance().getChatContactsManager();
		// The peer ID is passed as the phone number, so unlike AddContactAction there is no
		// separate path that uses a group message's source ID.
		String phoneNumber = selectedChatMessage.getPeerID();
		contactsManager.blockContact(phoneNumber, context);
		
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
