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

public class ImageViewAction extends ActionImpl {
	
	private static final String IMAGE_THEME_KEY = "view-image";

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.view);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity activity, ChatManager chatManager, ChatMessage message) {
		// The message must carry an attachment, since getLocalReference is called on it without a
		// null check.
		Attachment attachment = message.getAttachment();
        if (attachment.getLocalReference() != null) {
        	File imgFile = new  File(attachment.getLocalReference());
        	if ( imgFile.exists() ){
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(imgFile), "image/*");
				activity.startActivity(intent);
        	} else {
        		// A path that is set but no longer exists on disk gets the same toast as a missing
        		// path, so the user sees one message for both cases.
        		Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_LONG).show();
        	}
        } else {
    		Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_LONG).show();
        }
    }

	@Override
	protected String getActionImageThemeKey() {
		return IMAGE_THEME_KEY;
	}

	@Override
	protected int getActionImageDefaultImageId() {
		return 0;
	}
    
}
