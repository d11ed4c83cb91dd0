/*
 * Base for the per-type attachment handlers in chat. A subclass starts a pick or capture from
 * grabAttachment, the host activity routes its result into onActivityResult, and the base turns
 * that result into at most one listener call: attachmentReady or attachmentCancelled.
 * grabAttachment must come first, because it stores the activity and listener that the result
 * handling, the size check and getFilePathFromURI use. The activity field is cleared after every
 * result. Subclasses supply the grabbed Attachment, the folder name and extension that
 * getAttachmentFilePath builds storage paths from, the message layouts and view updates, and the
 * actions for each attachment.
 */
package com.selvetor.android.myservices2.chat.attachments.managers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.actions.Action;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.attachments.models.AttachmentType;
import com.selvetor.android.myservices2.chat.attachments.models.view.OnActivityResultObserver;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.utils.utils.ApplicationUtils;
import com.selvetor.android.utils.utils.ObjectUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class AttachmentManager implements OnActivityResultObserver {

    /**
     * The cap in megabytes is also shown to the user in the size error toast.
     */
    private static final int MAX_FILE_SIZE_IN_MB = 4;
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes; the product is computed as an int and then widened to
     * long, which fits easily.
     */
    private static final long MAX_FILE_SIZE = MAX_FILE_SIZE_IN_MB * 1024 * 1024;

    /**
     * Set through setUserViewType and setPeerViewType; AudioAttachmentManager compares against the
     * user type to choose between the user and peer layouts.
     */
    protected int mUserAttachmentViewType;
    protected int mPeerAttachmentViewType;
    protected ThemeManager mThemeManager;
    protected Activity mActivity;
    protected AttachmentType mAttachmentType;
    protected AttachmentListener mAttachmentListener;
    /**
     * Starts false in the constructor. When a subclass sets it true, grabAttachment keeps the app
     * alive while the external screen runs, and onActivityResult releases it.
     */
    protected boolean mOpenForceKeepAliveService;
    
    public AttachmentManager(AttachmentType attachmentType){
        mAttachmentType=attachmentType;
        mOpenForceKeepAliveService=false;
        // Fetched once when the object is built, so the controller singleton must be ready before
        // any manager is constructed.
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
    }
    
    public void setUserViewType(int attachmentViewType){
    	mUserAttachmentViewType=attachmentViewType;
    }
    
    public void setPeerViewType(int attachmentViewType){
    	mPeerAttachmentViewType=attachmentViewType;
    }

	
	public int getUserViewType(){
		return mUserAttachmentViewType;
	}
	
	public int getPeerViewType(){
		return mPeerAttachmentViewType;
	}

	/**
	 * Subclasses must call this first, because it stores the activity and listener that
	 * onActivityResult, the size toast and getFilePathFromURI read.
	 */
	public void grabAttachment(Activity activity, AttachmentListener listener){
        mActivity = activity;
        mAttachmentListener = listener;
        if (mOpenForceKeepAliveService) {
            ApplicationUtils.forceKeepAppAlive(activity, activity.getString(R.string.app_name), null, R.drawable.icon,
                    activity.getString(R.string.app_name), activity.getString(R.string.app_name), null);
        }
    }
    
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Released before the result code is examined, so the keep-alive ends on every result,
        // including codes that are neither OK nor cancelled.
        if (mOpenForceKeepAliveService) {
            ApplicationUtils.disableForceKeepAppAlive(mActivity);
        }
        // Result codes other than RESULT_CANCELED and RESULT_OK notify no one, but they still
        // clear the activity below.
        if (resultCode == Activity.RESULT_CANCELED) {
            handleAttachmentCancelled();
            if ( mAttachmentListener != null )
            	mAttachmentListener.attachmentCancelled();
        } else if (resultCode == Activity.RESULT_OK) {
            // handleGrabbedAttachment runs while mActivity is still set, which getFilePathFromURI
            // needs. The size check is evaluated last in the condition below, so its toast appears
            // only for a non-null attachment when a listener is set.
            Attachment attachment = handleGrabbedAttachment(requestCode, data);
            // A null attachment, one to upload without a file path, or one over the size cap is
            // reported as cancelled, so the listener sees exactly one outcome.
            if (mAttachmentListener != null && attachment != null
                    && !(attachment.needsUpload() && attachment.getLocalReference() == null) && isValidSizeAttachment(attachment)) {
                mAttachmentListener.attachmentReady(attachment);
            } else if ( mAttachmentListener != null )
            	mAttachmentListener.attachmentCancelled();
        }
        // Cleared after every result, so handling a later result needs a fresh grabAttachment call
        // to set the activity again.
        mActivity=null;
	}
	
	/**
	 * An attachment with no local path, or whose file does not exist, passes; only an existing
	 * file longer than MAX_FILE_SIZE fails. For example, a 5,000,000-byte file exceeds 4,194,304
	 * and is rejected with a toast naming 4 MB. mActivity must still be set here for the toast.
	 */
	protected boolean isValidSizeAttachment(Attachment attachment){
        if (attachment.getLocalReference() != null) {
            File attachmentFile = new File(attachment.getLocalReference());
            if (attachmentFile.exists() && attachmentFile.length() > MAX_FILE_SIZE) {
                Toast.makeText(mActivity, mActivity.getString(R.string.invalid_attachment_size_message, MAX_FILE_SIZE_IN_MB), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }
	
	protected abstract void handleAttachmentCancelled();
	protected abstract Attachment handleGrabbedAttachment(int requestCode, Intent data);
    
	/**
     * Update the messages views data
     * @param activity
     * @param attachment
     * @param view
     */
    public abstract void updateAttachmentView(Activity activity, Attachment attachment, View view, int messageViewType);
    
    /**
     * Get the layout to be inflated based on the given View type
     * @param messageViewType
     * @return
     */
    public abstract int getAttachmentViewResourceId(int messageViewType);

    public final BitmapDrawable getThumbnail(Context context, ThemeManager themeManager,
                                             Attachment attachment) {
    	return (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon);
    }
    protected abstract String getAttachmentFolderName();
    protected abstract String getAttachmentFileExtension();
    
	/**
	 * Builds <external storage>/<attachments_folder_name>/<subclass
	 * folder>/<fileName>.<extension>, so for the audio subclass the path ends in
	 * Audio/<fileName>.3gp. Only the folders are created; writing the file is left to the caller.
	 */
	public final String getAttachmentFilePath(Context context, String fileName) {
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		builder.append(File.separator);
		builder.append(context.getString(R.string.attachments_folder_name));
		builder.append(File.separator);
		builder.append(this.getAttachmentFolderName());
		File attachmentFolder = new File(builder.toString());
		if (!attachmentFolder.exists()) {
			attachmentFolder.mkdirs();
		}
		builder.append(File.separator);
		builder.append(fileName);
		builder.append(".");
		builder.append(this.getAttachmentFileExtension());
		return builder.toString();
	}
	
	/**
	 * Reads one column from the first row; needs mActivity set, and returns null for a null cursor
	 * or empty result.
	 */
	protected String getFilePathFromURI(Uri contentUri, String field) {
		ContentResolver cr = mActivity.getContentResolver();
		String[] filePathColumn = { field };
		// The projection holds only the requested column, for example MediaStore.Audio.Media.DATA
		// for a picked audio file, and only the first row is read.
		Cursor cursor = cr.query(contentUri, filePathColumn, null, null, null);
		if (cursor == null) {
			return null;
		}
		int columnIndex = cursor.getColumnIndex(field);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor.getString(columnIndex);
	}
	
	
    /**
     * Return the actions needed by this attachment type
     * @param attachment
     * @return
     */
    public abstract ArrayList<Action> getActions(Context context, Attachment attachment);


    public AttachmentType getAttachmentType() {
        return mAttachmentType;
    }
    
    public void setAttachmentType(AttachmentType attachmentType){
    	mAttachmentType=attachmentType;
    }
    
    /**
     * The attachment type's thumbnail name is looked up as a drawable resource name, with
     * attachment_unknown passed as the fallback id; a null name goes straight to
     * attachment_unknown.
     */
    protected Drawable getAttachmentDefaultImage(Activity activity) {
        Drawable view = null;
        if (mAttachmentType.getThumbnailName() != null) {
            String attachmentImageFileName = mAttachmentType.getThumbnailName();
            int id = ObjectUtils.getDrawableResourceId(activity, attachmentImageFileName, R.drawable.attachment_unknown);
            view = activity.getResources().getDrawable(id);
        } else {
            view = activity.getResources().getDrawable(R.drawable.attachment_unknown);
        }
        return view;
    }

}
