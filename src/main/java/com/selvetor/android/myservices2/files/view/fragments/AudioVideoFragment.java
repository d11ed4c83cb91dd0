/*
 * Shows the details of an audio or video file and lets the user play, download or share it.
 * onCreateView inflates the layout, initUi binds the views and styles and hides them, and
 * setDataToView then fills the text. Both steps read fileContent and fileCategory, so
 * setFileContent, and setFileCategory if wanted, must be called before the view is created. A tap
 * on the play icon opens the fullscreen player with the FileContent as an extra. Download and
 * share go to the inherited downloadFileContent and shareFile methods. The setItemImage overloads
 * show a loading placeholder, then load the icon, or show the host's broken image when no usable
 * image name is given.
 */
package com.selvetor.android.myservices2.files.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileType;
import com.selvetor.android.myservices2.files.view.FullscreenVideoPlayerActivity;
import com.selvetor.android.myservices2.files.view.MenuActivityInterface;
import com.selvetor.android.utils.model.ImageDetails;

/**
 * This is a fragment showing the details of an audio or video file, from which it can be played, downloaded or shared.
 */
public class AudioVideoFragment extends FileFragment implements View.OnClickListener{


	/**
	 * Root of the inflated layout; initUi looks up every control through it, so it must be
	 * assigned before initUi runs.
	 */
	private View fragmentView;
	private TextView categoryTextView , publishingDateTextView , titleTextView , descriptionTextView;
	private ImageView playImageView , thumbnailImageView , downloadImageView ,  shareImageView;
	private ProgressBar loadingProgressBar;
	private VideoView videoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it to the container.
		fragmentView = inflater.inflate(R.layout.fragment_audio_video, container, false);
		// initUi must run before setDataToView, which writes into the text views that initUi
		// assigns.
		initUi();
		setDataToView();
		return fragmentView;
	}

	/**
	* Initializes the controls
	* */
	private void initUi(){
		// TextViews
		titleTextView = (TextView) fragmentView.findViewById(R.id.audio_video_title_textView);
		categoryTextView = (TextView) fragmentView.findViewById(R.id.audio_video_category_textView);
		publishingDateTextView = (TextView) fragmentView.findViewById(R.id.audio_video_publish_date_textView);
		// Fonts are applied only when a style is present; otherwise the layout's own fonts remain.
		if (fileDetailsDateCategoryStyle != null) {
			mThemeManager.setTextViewFont(categoryTextView, fileDetailsDateCategoryStyle.getPrimaryFontCode());
			mThemeManager.setTextViewFont(publishingDateTextView, fileDetailsDateCategoryStyle.getSecondaryFontCode());
		}
		descriptionTextView = (TextView) fragmentView.findViewById(R.id.audio_video_description_textView);
		if (fileDetailsStyle != null) {
			mThemeManager.setTextViewFont(titleTextView, fileDetailsStyle.getPrimaryFontCode());
			mThemeManager.setTextViewFont(descriptionTextView, fileDetailsStyle.getSecondaryFontCode());
		}
		
		// ImageViews
		// download image
		downloadImageView = (ImageView) fragmentView.findViewById(R.id.download_imageView);
		// The listener is attached even when the icon is then hidden, and a GONE view receives no
		// clicks.
		downloadImageView.setOnClickListener(this);
		// fileContent is dereferenced here, so a fragment created without setFileContent fails at
		// this line.
		if(!fileContent.isDownloadable()){
			downloadImageView.setVisibility(View.GONE);
		}else {
			if (downloadDrawable != null) {
				downloadImageView.setImageDrawable(downloadDrawable);
			}
		}
		
		// share image
		shareImageView = (ImageView) fragmentView.findViewById(R.id.share_imageView);
		shareImageView.setOnClickListener(this);
		// The attached activity decides per file whether sharing is offered.
		if(mAttachedActivity.shouldShowShare(fileContent)){
			shareImageView.setVisibility(View.VISIBLE);
			if (shareDrawable != null) {
				shareImageView.setImageDrawable(shareDrawable);
			}
		} else {
			shareImageView.setVisibility(View.GONE);
		}
		
		// video
		thumbnailImageView = (ImageView) fragmentView.findViewById(R.id.thumbnail_imageView);
		playImageView = (ImageView) fragmentView.findViewById(R.id.play_imageView);
		playImageView.setOnClickListener(this);
		// A themed play drawable wins. Without one, AUDIO gets the audio icon and every other
		// type, VIDEO included, gets the video icon.
		if (mediaPlayDrawable != null) {
			playImageView.setImageDrawable(mediaPlayDrawable);
		} else {
			if (fileContent.getFileType() == FileType.AUDIO) {
				playImageView.setImageResource(R.drawable.audio_icon);
			} else {
				playImageView.setImageResource(R.drawable.video_icon);
			}
		}

		// progress bar
		loadingProgressBar = (ProgressBar) fragmentView.findViewById(R.id.loading_progressBar);
		
		videoView = (VideoView) fragmentView.findViewById(R.id.audio_video_view);
		
	}

	/**
	* Sets title , category , date , description
	* */
	private void setDataToView(){
		// Each value is null-checked, so a missing field leaves the layout's default text in
		// place.
		if(fileContent.getName() != null){
			titleTextView.setText(fileContent.getName().getValue());
		}
		if(fileCategory != null){
			categoryTextView.setText(fileCategory);
		}
		if(fileContent.getPublishDate() != null){
			// The relative date wording needs a Context, which here is the hosting activity.
			publishingDateTextView.setText(fileContent.getPublishDate().getRelativeDate(getActivity()));
		}
		if(fileContent.getDescription() != null){
			descriptionTextView.setText(fileContent.getDescription().getValue());
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == playImageView.getId()){
			Intent intent = new Intent(getContext() , FullscreenVideoPlayerActivity.class);
			// The player activity must read the content back under this same key.
			intent.putExtra("file_content_key", fileContent);
			startActivity(intent);
		} else if(view.getId() == downloadImageView.getId()) {
			downloadFileContent();
		} else if (view.getId() == shareImageView.getId()) {
			shareFile();
		} 
	}

	
	/**
	 * Must be called before the view is created, because initUi and setDataToView read this field.
	 */
	public void setFileContent(FileContent fileContent) {
		this.fileContent = fileContent;
	}
	
	public void setFileCategory(String categoryName) {
		this.fileCategory = categoryName;
	}
	
	/**
	 * to set the image of the specified item
	 * */
	protected void setItemImage(final ImageView iconImage, final ImageDetails imageDetails, String uniquiId,
			int width, int height) {
		// The placeholder shows at once, so the view is not blank or stale while the real image
		// loads.
		iconImage.setImageResource(R.drawable.loading);
		// A name that is the literal text "null" is treated like a missing name and falls through
		// to the broken image.
		if (imageDetails != null && imageDetails.getName() != null && !imageDetails.getName().equals("null")) {
            // Both sizes must be positive to use the sized loader. For example, width 120 with
            // height 0 takes the unsized call.
            if(width > 0 && height > 0) {
                MyServices2Utils.setLinkIconImage(iconImage, imageDetails ,uniquiId , mAttachedActivity, width, height);
            } else {
                MyServices2Utils.setLinkIconImage(iconImage, imageDetails , mAttachedActivity);
            }
		} else {
			// The cast requires the attached activity to implement MenuActivityInterface;
			// otherwise it throws ClassCastException.
			iconImage.setImageDrawable(((MenuActivityInterface)mAttachedActivity).getBrokenImage());
		}
	}
	
	/**
	 * to set the image of the specified item
	 * */
	protected void setItemImage(final ImageView iconImage, LinkEntity currentLink) {
		// Passing 0 for both sizes always selects the unsized loader branch.
		setItemImage(iconImage, currentLink.getIcon(), currentLink.getId() , 0 , 0);
	}
	
	/**
	 * to set the image of the specified item
	 * */
	protected void setItemImage(final ImageView iconImage, ImageDetails currentLink , String unquieId) {
		setItemImage(iconImage, currentLink , unquieId, 0, 0);
	}

}
