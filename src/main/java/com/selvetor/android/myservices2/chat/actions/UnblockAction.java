/*
 * Chat message action, labelled with the unblock string, that unblocks the message's peer.
 * invokeAction takes the contacts manager from the controller singleton and passes it the
 * message's peer id and the activity. It gives no theme key and a zero default image id.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

public class UnblockAction extends ActionImpl {

    @Override
    public String actionName(Context context) {
        return context.getString(R.string.unblock);
    }

    @Override
    public void invokeAction(MyServices2BaseActivity activity, ChatManager chatManager, ChatMessage message) {
        IChatContactsManager chatContactsManager = MyServices2Controller.getInstance().getChatContactsManager();
        String peerID = message.getPeerID();
        // The chatManager argument is not used here; unblocking goes only through the contacts
        // manager.
        chatContactsManager.unblockContact(peerID, activity);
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
