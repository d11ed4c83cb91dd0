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

public class VideoPlayAction extends ActionImpl {
	
	

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.play);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity activity, ChatManager chatManager, ChatMessage message) {
        // TODO: are we allowing attachments starting with http in Video or no ?
        // TODO: If we are allowing, we need to use something like ApplicationUtils.openBrowser to open this link in external browser

		Attachment attachment = message.getAttachment();
        // Only a local file path is handled; an attachment with no local reference goes straight
        // to the file_not_found toast.
        if (attachment.getLocalReference() != null) {
        	File imgFile = new  File(attachment.getLocalReference());
        	if ( imgFile.exists() ){
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(imgFile), "video/*");
				activity.startActivity(intent);
        	} else {
        		// A path that is set but whose file is gone from disk ends in the same toast as a
        		// missing path.
        		Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_LONG).show();
        	}
        } else {
    		Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_LONG).show();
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
