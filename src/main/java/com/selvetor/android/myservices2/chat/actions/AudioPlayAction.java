/*
 * Plays a message's audio attachment by handing its local file to whatever activity handles an
 * audio view intent, or shows a file-not-found toast when there is no usable local copy. It
 * returns no theme key and a zero image id, so ActionImpl supplies the default icon.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

import java.io.File;

/**
 * Audio play action to play audio attachment.
 */
public class AudioPlayAction extends ActionImpl {

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.play);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity context, ChatManager chatManager, ChatMessage messageWithAttachment) {
		
		Attachment attachment = messageWithAttachment.getAttachment();
		// A null local reference and a path whose file does not exist on disk both end in the same
		// file-not-found toast.
		if (attachment.getLocalReference() != null) {
			File imageFile = new File(attachment.getLocalReference());
			if (imageFile.exists()) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The wildcard audio MIME type lets the system choose any installed player that
				// accepts a file URI.
				intent.setDataAndType(Uri.fromFile(imageFile), "audio/*");
				context.startActivity(intent);
			} else {
				Toast.makeText(context, R.string.file_not_found, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, R.string.file_not_found, Toast.LENGTH_LONG).show();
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
