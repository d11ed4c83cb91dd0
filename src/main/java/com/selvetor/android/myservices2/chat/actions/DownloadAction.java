/*
 * Starts downloading a message's attachment through the chat manager, after logging an analytics
 * event when the controller provides a tracker. An attachment that is already downloading, or one
 * with no URL, gets a toast instead of a new request.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

/**
 * Download action to download attachment into local storage.
 */
public class DownloadAction extends ActionImpl {

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.download);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity context, ChatManager chatManager, ChatMessage messageWithAttachment) {
		
		EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackEvent(context.getString(R.string.ga_attachement), context.getString(R.string.ga_download_attachement));
		}
		
		Attachment attachment = messageWithAttachment.getAttachment();
		// Checking the in-progress flag first keeps a repeated tap from starting a duplicate
		// download, and this check wins even when a URL is present.
		if (attachment.isDownloading()) {
			Toast.makeText(context, R.string.downloading_attachment, Toast.LENGTH_LONG).show();
		} else if (attachment.getURL() != null) {
			// Only a null URL is rejected here; any non-null value, including an empty string, is
			// passed on to the chat manager.
			chatManager.downloadAttachment(messageWithAttachment, context);
		} else {
			Toast.makeText(context, R.string.invalid_attachment, Toast.LENGTH_LONG).show();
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
