/*
 * Lets the user attach a video to a chat message and shows video attachments in the message list.
 * grabAttachment opens a two-item dialog: "record" starts the camera with a fresh file path in
 * mVideoPath, and "gallery" starts a video picker. The base class then hands the result to either
 * handleGrabbedAttachment or handleAttachmentCancelled. Both clear mVideoPath, and only the cancel
 * path deletes the file. updateAttachmentView picks a thumbnail in this order: server thumbnail,
 * cached PNG beside the local file, a newly generated frame, then the default image. getActions
 * offers play or download depending on whether the local file exists.
 */
package com.selvetor.android.myservices2.chat.attachments.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.actions.Action;
import com.selvetor.android.myservices2.chat.actions.ActionImpl;
import com.selvetor.android.myservices2.chat.actions.DownloadAction;
import com.selvetor.android.myservices2.chat.actions.ForwardAction;
import com.selvetor.android.myservices2.chat.actions.VideoPlayAction;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.attachments.models.AttachmentType;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 
 * A concrete implementation used to grab the attachment first
 * it shows a dialog to select the grabbing mechanism (Camera/Gallery). 
 */
public class VideoAttachmentManager extends AttachmentManager{

	// Activity request codes
    private static final int PICK_VIDEO_FROM_GALLERY = 0;
    /**
     * Request codes let handleGrabbedAttachment tell a gallery pick (0) from a camera recording
     * (1).
     */
    private static final int RECORD_VIDEO_FROM_CAMERA = 1;
    private static final String FOLDER_NAME = "Videos";
    private static final String FILE_EXTENSION = "3gp";
    /**
     * Path of the file the camera was told to write. It is set in openCamera and is null again
     * after the result is handled or cancelled.
     */
    private String mVideoPath;

	public VideoAttachmentManager(AttachmentType attachmentType) {
		super(attachmentType);
		// Sets a base-class flag for video attachments.
		mOpenForceKeepAliveService=true;
	}

		/**
		 * Audio, video and image messages share one layout; only the user/peer side changes,
		 * compared against the base-class mUserAttachmentViewType.
		 */
		@Override
	public int getAttachmentViewResourceId(int attachmentViewType) {
		//Audio-video and image messages view is the same
		return attachmentViewType==mUserAttachmentViewType?R.layout.chat_message_user_audio_video_image_layout:R.layout.chat_message_peer_audio_video_image_layout;
	}

	@Override
	public void updateAttachmentView(Activity context, Attachment attachment, View view, int attachmentViewType) {

		// The play overlay is always shown for video, even while a thumbnail is still missing.
		ImageView playImageView= (ImageView) view.findViewById(R.id.play_image_view);
		playImageView.setImageResource(R.drawable.play);
		playImageView.setVisibility(View.VISIBLE);

		ImageView attachmentImage= (ImageView) view.findViewById(R.id.message_image_view);

		if(attachment.getThumbnail()!=null && attachment.getThumbnail().getUrl()!=null){
			MyServices2Utils.setLinkIconImage(attachmentImage, attachment.getThumbnail(), context);
		}else{
			//try to create a new thumbnail from the video locally
			if(attachment.getLocalReference()!=null){
				// The cached thumbnail sits next to the video, named by adding a suffix to the
				// full path. For example, "/sd/Videos/clip.3gp" gives
				// "/sd/Videos/clip.3gp_thumbnail.png".
				String thumbnailUrl = String.format("%s_thumbnail.png", attachment.getLocalReference());
				
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// decodeFile returns null when no cached PNG exists yet, which triggers generation
				// below.
				Bitmap bmThumbnail = BitmapFactory.decodeFile(thumbnailUrl, options);

				if(bmThumbnail==null){
					// MINI_KIND asks the platform for a small frame from the video; this can also
					// return null if the file cannot be read.
					bmThumbnail = ThumbnailUtils.createVideoThumbnail(attachment.getLocalReference(), MediaStore.Images.Thumbnails.MINI_KIND);
					if(bmThumbnail!=null){
						//Try to store the thumbnail file to the local storage for later user
						try {
							File file = new File(thumbnailUrl);  
						     FileOutputStream fOut = new FileOutputStream(file);  
						     // PNG is lossless, so the quality value 100 has no effect. Any write
						     // error is swallowed so the bitmap is still shown; the next call
						     // simply regenerates it.
						     bmThumbnail.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
						     fOut.flush();  
						     fOut.close();
						} catch (Exception e) {
							
						}
					} 
				}

				if(bmThumbnail!=null){
					attachmentImage.setImageBitmap(bmThumbnail);
				}else{
					attachmentImage.setImageDrawable(getAttachmentDefaultImage(context));
				}
			}else{
				//Neither thumbnail nor local attachment so set the default image
				attachmentImage.setImageDrawable(getAttachmentDefaultImage(context));
			}
		}

		ProgressBar attachmentLoading= (ProgressBar) view.findViewById(R.id.attachment_loading_progress);
		// The spinner covers both directions of transfer; the status comes from Attachment's
		// upload status and downloading flag.
		if(attachment.isUploading() ||
				attachment.isDownloading()){
			attachmentLoading.setVisibility(View.VISIBLE);
		}else{
			attachmentLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void grabAttachment(final Activity context, AttachmentListener attachmentListener) {
		// The base call runs before the dialog opens. The camera and gallery launches read
		// mActivity, a base-class field.
		super.grabAttachment(context, attachmentListener);
		ListAdapter adapter;
		// Dialog labels come from a shared string array; its order must match the icon array and
		// the switch below (0 = camera, 1 = gallery).
		final String[] items = context.getResources().getStringArray(R.array.send_image_actions);

		Drawable recordVideo = mThemeManager.getBitmapDrawableByCode("chat_attachment_record_video");
		Drawable openGallery = mThemeManager.getBitmapDrawableByCode("chat_attachment_gallery");

		// Themed icons are used only when both exist, so the list never mixes themed and bundled
		// icons.
		if (recordVideo != null && openGallery != null) {
			Drawable[] icons = {recordVideo,
			                    openGallery};  
			adapter = new ArrayAdapterWithIcon(context, items, icons);
		} else {
			Drawable[] icons = {context.getResources().getDrawable(R.drawable.record_vedio),
			                    context.getResources().getDrawable(R.drawable.attachment_gallery)};  
			adapter = new ArrayAdapterWithIcon(context, items, icons);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.app_name);
		builder.setCancelable(true);

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				// Indexes beyond 1 do nothing, so extra labels in the string array would open
				// nothing.
				switch (item) {
				case 0:
					openCamera();
					break;
				case 1:
					openGallery();
					break;
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	private void openCamera() {

		// The base name is the current time to the second, in the form yyyyMMddHHmmss.
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
		mVideoPath = getAttachmentFilePath(mActivity, format.format(new Date()));

		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		File attachmentFile = new File(mVideoPath);

		// On API levels above 8 the file gets owner read, write and execute permission and is
		// passed as EXTRA_OUTPUT, so the camera app should write straight to mVideoPath.
		if (Build.VERSION.SDK_INT > 8) {
			attachmentFile.setReadable(true);
			attachmentFile.setWritable(true);
			attachmentFile.setExecutable(true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(attachmentFile));
		}

		try {
			// A failure to pre-create the file is only logged; the camera is still launched.
			attachmentFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mActivity.startActivityForResult(intent, RECORD_VIDEO_FROM_CAMERA);
	}

	private void openGallery() {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		// Narrows the picker to video MIME types.
		intent.setType("video/*");
		Intent.createChooser(intent, "Select Video");
		mActivity.startActivityForResult(intent, PICK_VIDEO_FROM_GALLERY);

	}

	@Override
	public ArrayList<Action> getActions(Context context, Attachment attachment) {

		ArrayList<Action> actions=new ArrayList<Action>();

		// A stored path alone is not enough, because the file may have been deleted since; it is
		// checked on disk.
		boolean videoLocalFileExists=attachment.getLocalReference()!=null?true:false;
		if (videoLocalFileExists) {//check if the locally referenced file actually exists
			File file = new File(attachment.getLocalReference());
			videoLocalFileExists = file.exists();
		}

		// Exactly one primary action is added: play when the file is on the device, download
		// otherwise.
		if(videoLocalFileExists){
			ActionImpl viewAction=new VideoPlayAction();
			viewAction.setPrimaryAction(true);
			actions.add(viewAction);
		}else{
			ActionImpl downloadAction=new DownloadAction();
			downloadAction.setPrimaryAction(true);
			actions.add(downloadAction);
		}

		// isUploaded also counts NO_UPLOAD_REQUIRED, so those attachments can be forwarded too.
		if(attachment.isUploaded()){
			actions.add(new ForwardAction());
		}
		
		return actions;
	}

	@Override
	protected void handleAttachmentCancelled() {
		// Removes the file created for a camera recording that was abandoned. After a gallery pick
		// mVideoPath is null, so nothing is deleted.
		if(mVideoPath!=null){
			File file=new File(mVideoPath);
			file.delete();
			mVideoPath=null;
		}
	}

	@Override
	protected Attachment handleGrabbedAttachment(int requestCode, Intent data) {
		//track video grab.
		MyServicesEMEGATracker mTracker;
		mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		// Analytics event, sent only when the controller has a tracker.
		if(mTracker != null)
			mTracker.trackEvent(mActivity.getString(R.string.ga_attachement), mActivity.getString(R.string.ga_add_attachement), mActivity.getString(R.string.ga_video));
		Attachment attachment=new Attachment(mAttachmentType);
		if(requestCode==PICK_VIDEO_FROM_GALLERY){
			// A gallery result is a content URI; the base helper resolves it to a file path
			// through the DATA column.
			attachment.setLocalReference(getFilePathFromURI(data.getData(), MediaStore.Video.Media.DATA));
		}else{
			attachment.setLocalReference(mVideoPath);
			// Some camera apps save elsewhere and return their own URI. When that URI's path does
			// not contain mVideoPath, its bytes are copied into mVideoPath, so the local reference
			// set above stays valid.
			if (data!= null && data.getData()!=null && data.getData().getEncodedPath()!=null && !data.getData().getEncodedPath().contains(mVideoPath))
			{

				AssetFileDescriptor videoAsset;
				try {
					videoAsset = mActivity.getContentResolver().openAssetFileDescriptor(data.getData(), "r");

					FileInputStream fis = videoAsset.createInputStream();
					File root = new File(mVideoPath);
					FileOutputStream fos = new FileOutputStream(root);

					byte[] buf = new byte[1024];
					int len;
					// Copies in 1 KB chunks until read returns 0 or -1.
					while ((len = fis.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}  
					fis.close();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		// A freshly grabbed video always needs uploading.
		attachment.setUploadingStatus(Attachment.UploadStatus.NEEDS_UPLOAD);
		// Cleared so a later cancel does not delete a file that now belongs to this attachment.
		mVideoPath=null;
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
	protected Drawable getAttachmentDefaultImage(Activity activity) {
		// A theme may override the video placeholder; otherwise the base default is used.
		Drawable videoDrawable = mThemeManager.getBitmapDrawableByCode("chat_attachment_video");
		return videoDrawable == null ? super.getAttachmentDefaultImage(activity) : videoDrawable;
	}
	
	/**
	 * Custom ArrayAdapter used to show icon and text 
	 * in a dialog list
	 */
	public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

		/**
		 * Icons matched to list rows by position, so the list must be at least as long as the
		 * items.
		 */
		private List<Drawable> images;

		public ArrayAdapterWithIcon(Context context, List<String> items, List<Drawable> images) {
			// Uses the platform's dialog item layout, whose text view has the id text1 used in
			// getView.
			super(context, android.R.layout.select_dialog_item, items);
			this.images = images;
		}

		public ArrayAdapterWithIcon(Context context, String[] items, Drawable[] images) {
			super(context, android.R.layout.select_dialog_item, items);
			// The array is wrapped, not copied into a new list.
			this.images = Arrays.asList(images);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView textView = (TextView) view.findViewById(android.R.id.text1);
			// Puts the row's icon to the left of its label.
			textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), null, null, null);
			textView.setCompoundDrawablePadding(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

			return view;
		}
	}
}
