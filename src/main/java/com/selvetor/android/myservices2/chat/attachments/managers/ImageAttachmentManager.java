/*
 * Lets the user attach a picture from the camera or the gallery through a two-item dialog, and
 * records the chosen file path as the attachment's local reference, marked for upload. openCamera
 * stores a timestamped target path in mImagePath. handleGrabbedAttachment reads it for camera
 * results, and both it and handleAttachmentCancelled clear it. Chat bubbles show the remote
 * thumbnail when one has a URL, otherwise a downsampled decode of the local file, otherwise a
 * default image. Actions depend on whether the local file exists and whether the upload finished.
 * ArrayAdapterWithIcon puts an icon beside each dialog label.
 */
package com.selvetor.android.myservices2.chat.attachments.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.selvetor.android.myservices2.chat.actions.DownloadAction;
import com.selvetor.android.myservices2.chat.actions.ForwardAction;
import com.selvetor.android.myservices2.chat.actions.ImageViewAction;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.attachments.models.AttachmentType;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ImageAttachmentManager extends AttachmentManager
{
	private static final String IMAGES_ATTACHMENT_FILDER_NAME = "Images";
	private static final String IMAGES_ATTACHMENT_EXTENTION = "png";

	/**
	 * Target file for a camera capture, set in openCamera and consumed or cleared once the result
	 * or cancellation arrives.
	 */
	private String mImagePath;

	public ImageAttachmentManager(AttachmentType attachmentType)
	{
		super(attachmentType);
		mOpenForceKeepAliveService = true;
	}

	@Override
	public int getAttachmentViewResourceId(int attachmentViewType)
	{
		return attachmentViewType == mUserAttachmentViewType ? R.layout.chat_message_user_audio_video_image_layout
				: R.layout.chat_message_peer_audio_video_image_layout;
	}

	/**
	 * This layout is shared with audio and video, so the play overlay is hidden for images.
	 */
	@Override
	public void updateAttachmentView(Activity activity,
			Attachment attachment, View convertView, int attachmentViewType)
	{
		ImageView imageView = (ImageView)convertView.findViewById(R.id.play_image_view);
		imageView.setVisibility(View.GONE);
		
		ImageView messageImageView = (ImageView) convertView.findViewById(R.id.message_image_view);
		// A remote thumbnail with a URL takes precedence over the local file.
		if(attachment.getThumbnail() != null && attachment.getThumbnail().getUrl() != null)
		{
			
			MyServices2Utils.setLinkIconImage(messageImageView, attachment.getThumbnail(), activity);

		}
		else if(attachment.getLocalReference() != null)
		{
			// Two-pass decode: the bounds pass reads only the dimensions, and the sample size is
			// width divided by the thumbnail width. For example, 2000 px wide over 200 px gives
			// 10, which the decoder rounds down to a power of two, 8. Images narrower than the
			// thumbnail give 0, which decodes at full size.
			int thumbnailSize = (int) activity.getResources().getDimensionPixelSize(R.dimen.thumbnail_image_max_width);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inJustDecodeBounds = true;

			// first pass only reads the image bounds to compute the sample size
			BitmapFactory.decodeFile(attachment.getLocalReference(), options);
			int normalSampleSize = options.outWidth;

			options.inSampleSize = normalSampleSize  / thumbnailSize;
			options.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapFactory.decodeFile(attachment.getLocalReference(), options);
			if(bitmap != null)
				messageImageView.setImageBitmap(bitmap);
			else
				messageImageView.setImageDrawable(getAttachmentDefaultImage(activity));

		}
		else
		{
			messageImageView.setImageDrawable(getAttachmentDefaultImage(activity));

		}
		

		ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.attachment_loading_progress);
		// The spinner shows while either transfer is in progress.
		if(attachment.isUploading() || attachment.isDownloading())
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * These values match the dialog positions: item 0 opens the camera and item 1 the gallery. The
	 * order of send_image_actions and of the icon array must agree with them.
	 */
	private static final int PICK_IMAGE_FROM_GALLERY = 1;
	private static final int PICK_IMAGE_FROM_CAMERA = 0;



	@Override
	public void grabAttachment(Activity activity,
			AttachmentListener attachmentListener)
	{
		super.grabAttachment(activity, attachmentListener);
		final String[] items = activity.getResources().getStringArray(R.array.send_image_actions);
		Drawable[] images = null;
		ListAdapter adapter = null; 
		Drawable cameraImage = mThemeManager.getBitmapDrawableByCode("chat_attachment_take_photo");

		Drawable galleryImage = mThemeManager.getBitmapDrawableByCode("chat_attachment_gallery");

		// Themed icons are used only when both exist; otherwise both bundled drawables are used,
		// so the icons never mix sources.
		if(cameraImage != null && galleryImage != null)
		{
			images = new Drawable[2];
			images[0] = cameraImage; 
			images[1] = galleryImage;
			adapter = new ArrayAdapterWithIcon(activity, items,images);
		}
		else
		{
			images = new Drawable[2];
			images[0] = activity.getResources().getDrawable(R.drawable.attachment_camera); 
			images[1] = activity.getResources().getDrawable(R.drawable.attachment_gallery);
			adapter = new ArrayAdapterWithIcon(activity, items,images);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name);
		builder.setCancelable(true);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case PICK_IMAGE_FROM_CAMERA:
					openCamera();
					break;
				case PICK_IMAGE_FROM_GALLERY:
					openGallery();
					break;
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Restricts the picker to image MIME types; the result comes back with request code
	 * PICK_IMAGE_FROM_GALLERY.
	 */
	private void openGallery() {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, PICK_IMAGE_FROM_GALLERY);
	}

	/**
	 * Names the capture file with a 14-digit, second-resolution timestamp and asks the camera to
	 * write there via EXTRA_OUTPUT. The result therefore carries no data to read, and
	 * handleGrabbedAttachment uses mImagePath instead.
	 */
	private void openCamera() {
		 final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		mImagePath = getAttachmentFilePath(mActivity, sdf.format(new Date()));

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath)));
		mActivity.startActivityForResult(intent, PICK_IMAGE_FROM_CAMERA);
	}

	/**
	 * The primary action is view when the local reference points to an existing file, else
	 * download. For example, a path whose file was deleted falls back to download. Forward is
	 * added only after the upload has completed.
	 */
	@Override
	public ArrayList<Action> getActions(Context context, Attachment attachment)
	{
		ArrayList<Action> chatActions = new ArrayList<Action>();
		boolean isFileDownloaded = attachment.getLocalReference() != null;
		if ( isFileDownloaded )
		{
			File file = new File(attachment.getLocalReference());
			isFileDownloaded = file.exists();
		}

		if ( isFileDownloaded )
		{
			ImageViewAction openImageAction = new ImageViewAction();
			openImageAction.setPrimaryAction(true);
			chatActions.add(openImageAction);
		}
		else
		{
			DownloadAction downloadImageAction = new DownloadAction(); 
			downloadImageAction.setPrimaryAction(true);
			chatActions.add(downloadImageAction);
		}

		if(attachment.isUploaded())
		{
			ForwardAction forwardAction = new ForwardAction();
			chatActions.add(forwardAction);
		}
		return chatActions;
	}
	@Override
	protected void handleAttachmentCancelled()
	{
		mImagePath = null;
	}
	/**
	 * Camera results use the stored mImagePath, and any other request code is treated as a gallery
	 * pick resolved through the MediaStore DATA column. Either way the attachment is flagged
	 * NEEDS_UPLOAD and the stored path is cleared, so a later grab starts fresh.
	 */
	@Override
	protected Attachment handleGrabbedAttachment(int requestCode, Intent data)
	{
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if(mTracker != null)
		{
			mTracker.trackEvent(mActivity.getString(R.string.ga_attachement), mActivity.getString(R.string.ga_add_attachement), mActivity.getString(R.string.ga_image));
		}
		Attachment result = new Attachment(mAttachmentType);

		if(requestCode ==  PICK_IMAGE_FROM_CAMERA)
		{
			result.setLocalReference(mImagePath);
		}
		else
		{
			result.setLocalReference(getFilePathFromURI(data.getData(), MediaStore.Images.Media.DATA) );
		}
		
		result.setUploadingStatus(Attachment.UploadStatus.NEEDS_UPLOAD);
		mImagePath = null;
		return result;
	}

	@Override
	protected String getAttachmentFolderName()
	{
		return IMAGES_ATTACHMENT_FILDER_NAME;
	}

	@Override
	protected String getAttachmentFileExtension()
	{
		return IMAGES_ATTACHMENT_EXTENTION;
	}
	/**
	 * A themed image drawable wins; otherwise the base class default is used.
	 */
	@Override
	protected Drawable getAttachmentDefaultImage(Activity activity)
	{
		Drawable imageDrawable = mThemeManager.getBitmapDrawableByCode("chat_attachment_image");
		if ( imageDrawable == null )
		{
			return super.getAttachmentDefaultImage(activity);
		}
		else
			return imageDrawable;
	}


	/**
	 * Dialog adapter that draws images.get(position) to the left of each label, so the image list
	 * must be at least as long as the item list.
	 */
	public class ArrayAdapterWithIcon extends ArrayAdapter<String>{
		private List<Drawable> images;

		public ArrayAdapterWithIcon(Context context, List<String> items, List<Drawable> images) {
			super(context, android.R.layout.select_dialog_item, items);
			this.images = images;
		}

		public ArrayAdapterWithIcon(Context context, String[] items, Drawable[] images) {
			super(context, android.R.layout.select_dialog_item, items);
			this.images = Arrays.asList(images);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = super.getView(position, convertView, parent);
			TextView textView = (TextView) view.findViewById(android.R.id.text1);
			textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), null, null, null);
			// 12 dp converted to pixels for the current density, for example 24 px at density 2.0.
			textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
			return view;
		}
	}
}
