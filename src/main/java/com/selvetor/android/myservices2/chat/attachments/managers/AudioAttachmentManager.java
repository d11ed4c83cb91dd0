/*
 * Handles audio attachments for chat. From SDK 10 on, grabAttachment shows a two-item dialog to
 * record with RecordAudioActivity or pick a file from an audio provider; older versions go
 * straight to picking. The result comes back through the base onActivityResult into
 * handleGrabbedAttachment. A recording's path is chosen before launch and kept in mFilePath until
 * the result arrives, while a picked file's path is read from the returned content Uri. getActions
 * offers play or download, plus forward once the attachment is uploaded, and updateAttachmentView
 * fills the shared audio/video/image message layout.
 */
package com.selvetor.android.myservices2.chat.attachments.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.actions.Action;
import com.selvetor.android.myservices2.chat.actions.AudioPlayAction;
import com.selvetor.android.myservices2.chat.actions.DownloadAction;
import com.selvetor.android.myservices2.chat.actions.ForwardAction;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.attachments.models.AttachmentType;
import com.selvetor.android.myservices2.chat.attachments.models.view.RecordAudioActivity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AudioAttachmentManager extends AttachmentManager {
	
	private static final String FOLDER_NAME = "Audio";
	private static final String FILE_EXTENSION = "3gp";
	/**
	 * Request codes for startActivityForResult; handleGrabbedAttachment treats RECORD_AUDIO as a
	 * recording and any other code as a gallery pick.
	 */
	private static final int RECORD_AUDIO = 0;
	private static final int PICK_AUDIO_FROM_GALLERY = 1;
	/**
	 * Hides the base class field of the same name. Methods in this class read this one, while the
	 * base size check reads its own, which the base clears after each result.
	 */
	private Activity mActivity;
	/**
	 * Path the recorder is told to write to; set in record() and reset to null once the result is
	 * handled or cancelled.
	 */
	private String mFilePath;

	public AudioAttachmentManager(AttachmentType attachmentType) {
		super(attachmentType);
	}

	@Override
	public void grabAttachment(final Activity activity, AttachmentListener listener) {
		super.grabAttachment(activity, listener);
		mActivity = activity;
		if ( Build.VERSION.SDK_INT >= 10 ){
			Drawable recorderDrawable = mThemeManager.getBitmapDrawableByCode("chat_attachment_record_audio");
			Drawable galleryDrawable = mThemeManager.getBitmapDrawableByCode("chat_attachment_gallery");
			// The string array's order must match the icon order and the switch below: item 0
			// records and item 1 opens the gallery.
			String [] arrayData = activity.getResources().getStringArray( R.array.send_audio_actions );
			ArrayAdapterWithIcon adapter = null;
			// Theme icons are used only when both exist, so the two rows never mix theme icons
			// with built-in icons.
			if ( recorderDrawable != null && galleryDrawable != null ){
				Drawable [] arrayIcons = new Drawable[] { recorderDrawable, galleryDrawable };
				adapter = new ArrayAdapterWithIcon (activity, arrayData, arrayIcons );
			} else {
				Drawable [] arrayIcons = new Drawable[] { activity.getResources().getDrawable(R.drawable.record_sound_attachement),
														  activity.getResources().getDrawable(R.drawable.attachment_gallery)};
				adapter = new ArrayAdapterWithIcon (activity, arrayData, arrayIcons );
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.app_name);
			builder.setCancelable(true);
		    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					/**
					 * Option 0 is to record an audio, Option 1 is to pick one file
					 * from gallery
					 */
					switch(which){
						case 0:
							record();
						break;
						case 1:
							openGallery();
						break;
					}
					
				}
			});
			AlertDialog alert = builder.create();
			// Dismissing the dialog by tapping outside or pressing back runs neither record nor
			// openGallery, so no result arrives and the listener gets no call.
			alert.setCanceledOnTouchOutside(true);
			alert.show();
		} else 
			openGallery();
		
	}
	
	private void openGallery(){
		Intent mediaIntent=new Intent("android.intent.action.GET_CONTENT",android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		mediaIntent.setType("audio/*");
		final PackageManager  packageManager = mActivity.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(mediaIntent, PackageManager.MATCH_DEFAULT_ONLY);
		// Every matching app whose package name contains "music" is pinned with setPackage, so
		// when several match, the last one in the list wins.
		for(int i = 0; i<list.size(); i++) {
		     ActivityInfo activityInfo = list.get(i).activityInfo;
		     //When more than one app can respond to the intent, choose
		     //the one that says "music"
		     if(activityInfo.applicationInfo.packageName.contains("music")){                         
		         mediaIntent.setPackage(activityInfo.applicationInfo.packageName);
		     }
		}
		// Wrapped in a chooser titled "Select Audio file"; the result returns under
		// PICK_AUDIO_FROM_GALLERY.
		mActivity.startActivityForResult(Intent.createChooser(mediaIntent, "Select Audio file"),PICK_AUDIO_FROM_GALLERY);
	}
	
	private void record(){
		Intent recorderIntent = new Intent(mActivity,RecordAudioActivity.class);
		// The file is named with a yyyyMMddHHmmss timestamp, so names differ only from one second
		// to the next.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// getAttachmentFilePath also creates the Audio folder under the attachments folder, so the
		// returned .3gp path is ready to be written.
		mFilePath = getAttachmentFilePath(mActivity, df.format(new Date()));
		// The path goes to the recorder as a String extra under MediaStore.EXTRA_OUTPUT, and the
		// same value stays in mFilePath to build the attachment on return.
		recorderIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFilePath);
		mActivity.startActivityForResult(recorderIntent,RECORD_AUDIO);
	}

	/**
	 * The primary action is play when the local file exists, otherwise download; a path that is
	 * set but whose file is gone counts as not downloaded. Forward is added as a second entry only
	 * for uploaded attachments, so the list always has one or two actions.
	 */
	@Override
	public ArrayList<Action> getActions(Context context,
			Attachment attachment) {
		ArrayList<Action> allActions = new ArrayList<Action>();
        boolean downloaded = attachment.getLocalReference() != null;
        if (downloaded) {
            downloaded = new File(attachment.getLocalReference()).exists();
        }
        if (downloaded) {
        	AudioPlayAction action = new AudioPlayAction();
        	action.setPrimaryAction(true);
            allActions.add(action);
        } else {
            DownloadAction action = new DownloadAction();
            action.setPrimaryAction(true);
            allActions.add(action);
        }
        if (attachment.isUploaded()) {
        	ForwardAction action = new ForwardAction();
            allActions.add(action);
        }
        return allActions;
	}
	@Override
	protected void handleAttachmentCancelled() {
        // Drops the recording path so that a later gallery pick cannot reuse it.
        mFilePath = null;
	}
	@Override
	protected Attachment handleGrabbedAttachment(int requestCode, Intent data) {
		// The analytics event is sent for every OK result before the attachment is built, whether
		// or not the base checks later accept it.
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if ( mTracker != null )
			mTracker.trackEvent(mActivity.getString(R.string.ga_attachement),mActivity.getString(R.string.ga_add_attachement),mActivity.getResources().getString(R.string.ga_audio));

		Attachment attachment = new Attachment(mAttachmentType);
		// A recording uses the path chosen in record(); any other request code reads the DATA
		// column from the returned Uri, which can give null when the provider has no matching row.
		if ( requestCode == RECORD_AUDIO )
			attachment.setLocalReference(mFilePath);
		else
			attachment.setLocalReference(getFilePathFromURI(data.getData(), MediaStore.Audio.Media.DATA));
		// Every grabbed audio starts with the NEEDS_UPLOAD status, whichever way it was obtained.
		attachment.setUploadingStatus(Attachment.UploadStatus.NEEDS_UPLOAD);
		mFilePath = null;
		return attachment;
	}
	@Override
	protected String getAttachmentFolderName() {
		return FOLDER_NAME;
	}
	@Override
	protected String getAttachmentFileExtension() {
		return FILE_EXTENSION;
	}
	@Override
	public int getAttachmentViewResourceId(int attachmentViewType) {
		// Any view type other than the user type, including the peer type, gets the peer layout.
		return attachmentViewType == mUserAttachmentViewType ? R.layout.chat_message_user_audio_video_image_layout : R.layout.chat_message_peer_audio_video_image_layout;
	}
	@Override
	public void updateAttachmentView(Activity activity, Attachment attachment,
			View view, int attachmentViewType) {
        ImageView playImageView = (ImageView) view.findViewById(R.id.play_image_view);
        // The play overlay in the shared layout is always hidden for audio.
        playImageView.setVisibility(View.GONE);
		ImageView icon = (ImageView) view.findViewById(R.id.message_image_view);
        // Initialize Thumbnail
        if (attachment.getThumbnail() != null && attachment.getThumbnail().getUrl()!=null) {
        	// A thumbnail with a URL is loaded through MyServices2Utils; otherwise the themed or
        	// default audio icon is shown.
        	MyServices2Utils.setLinkIconImage(icon, attachment.getThumbnail(), activity);
        } else {
            icon.setImageDrawable(this.getAttachmentDefaultImage(activity));
        }
        ProgressBar attachmentLoadingProgress = (ProgressBar) view.findViewById(R.id.attachment_loading_progress);
        // The progress bar shows while an upload or a download is in progress and is hidden in
        // every other state.
        if (attachment.isUploading() || attachment.isDownloading()) {
            attachmentLoadingProgress.setVisibility(View.VISIBLE);
        } else {
            attachmentLoadingProgress.setVisibility(View.GONE);
        }

	}
	
	@Override
	protected Drawable getAttachmentDefaultImage(Activity activity) {
		// Tries the themed chat_attachment_audio icon first; when the theme lacks it, falls back
		// to the base lookup by the type's thumbnail name or attachment_unknown.
		Drawable defaultImage = mThemeManager.getBitmapDrawableByCode("chat_attachment_audio");
		return defaultImage == null ? super.getAttachmentDefaultImage(activity) : defaultImage;
	}
	
	/**
	 * Dialog adapter that pairs each string with the icon at the same position, so items and
	 * images must have the same length for every row to find its icon.
	 */
	public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

		  private List<Drawable> images;

		  public ArrayAdapterWithIcon(Context context, List<String> items, List<Drawable> images) {
		    super(context, android.R.layout.select_dialog_item, items);
		    this.images = images;
		  }

		  public ArrayAdapterWithIcon(Context context, String[] items, Drawable[] images) {
		    super(context, android.R.layout.select_dialog_item, items);
		    // Arrays.asList wraps the array as a fixed-size list in the same order, so icon i
		    // still matches string i.
		    this.images = Arrays.asList(images);
		  }
		  
		  @Override
		  public View getView(int position, View view, ViewGroup parent) {
		      View v = super.getView(position, view, parent);
		      TextView textView = (TextView) v.findViewById(android.R.id.text1);
		      textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), null, null, null);
		      // Converts 12dp to pixels for the screen's density; for example, at density 2.0 the
		      // padding is 24 px.
		      textView.setCompoundDrawablePadding(
		              (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
		      return v;
		  }
		}

}
