/*
 * Chat message action, labelled with the forward string, that opens ChatActivity in pick mode. It
 * passes the id of the message to forward and the chat custom link, which it gets from the
 * controller's links manager. invokeAction keeps the message and chat manager in fields before it
 * launches the screen. It logs an analytics event when a tracker is available. The action gives no
 * theme key and a zero default image id.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

public class ForwardAction extends ActionImpl {
	
	private ChatMessage mChatMessage;
	private ChatManager mChatManager;
	/**
	 * Request code that onActivityResult compares against, together with RESULT_OK, before it
	 * looks at the stored fields.
	 */
	private static final int PICK_CHAT_RECIPIENT = 8;

	@Override
	public String actionName(Context context) {
        return context.getString(R.string.forward);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity activity, ChatManager chatManager, ChatMessage message) {
        // Kept in fields so they outlive this call; onActivityResult checks both for null before
        // it uses them.
        mChatMessage = message;
        mChatManager = chatManager;
        		
		LinkEntity l = MyServices2Controller.getInstance().getLinksManager().getCustomLink(CustomLinkType.CHAT);
		Intent intent = new Intent(activity,ChatActivity.class);
		// Extra keys are plain strings, so the receiving activity must read them with exactly this
		// spelling.
		intent.putExtra("pick", true);		
		intent.putExtra("forwarded_message_id", message.getMessageId());
		intent.putExtra("link", l);
		EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		// Tracking is optional: with a null tracker the event is skipped and the chat screen still
		// opens.
		if ( mTracker != null )
			mTracker.trackEvent(activity.getString(R.string.ga_chat),activity.getString(R.string.ga_forward_attachement));
        activity.startActivity(intent);
    }	

	@Override
	protected String getActionImageThemeKey() {
		return null;
	}

	@Override
	protected int getActionImageDefaultImageId() {
		return 0;
	}
	
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( resultCode == Activity.RESULT_OK && requestCode == PICK_CHAT_RECIPIENT ) {
			if ( mChatManager != null) {
				if (  mChatMessage != null ) {
				}
			}
		}
	}

}
