package com.selvetor.android.myservices2.chat.attachments.managers;

import com.selvetor.android.myservices2.chat.attachments.models.Attachment;

/**
 * Callback for the result of grabbing an attachment; exactly one of the two methods is called per
 * completed grab.
 */
public interface AttachmentListener {
	
	/**
	 * Will be called when the attachment is generated successfully
	 * @param attachment attachment after grabbing, Can't be null
	 */
	public void attachmentReady(Attachment attachment);	

	/**
	 * Will be called when the attachment is not generated successfully
	 */
	public void attachmentCancelled();	
}
