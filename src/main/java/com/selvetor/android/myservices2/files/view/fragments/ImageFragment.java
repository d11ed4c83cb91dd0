/*
 * Shows one image file's details (title, category, relative publish date and description) and
 * loads the picture itself off the main thread. onCreateView inflates the layout. initUi then
 * finds the views, applies optional fonts and decides whether the download and share icons show.
 * setDataToView fills in the text and starts ImageLoader. ImageLoader fetches and decodes the
 * bitmap in the background, then puts it, or a broken-image drawable, into the zoomable view and
 * hides the progress bar. The content and category are stored through setters into inherited
 * fields, so they must be set before the view is created.
 */
package com.selvetor.android.myservices2.files.view.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.utils.progressView.view.ZoomableImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageFragment extends FileFragment implements View.OnClickListener {

	private TextView titleTextView;
	private TextView categoryTextView;
	private TextView publishingDateTextView;
	private TextView descriptionTextView;
	private ImageView shareImageView;
	private ImageView downloadImageView;
	private ZoomableImageView sourceImageView;

	private View fragmentView;
	ProgressBar loading_progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_image, container,
				false);
		// initUi must run first, because setDataToView writes into the views that initUi looks up.
		initUi();
		setDataToView();

		return fragmentView;
	}

	private void initUi() {
		titleTextView = (TextView) fragmentView
				.findViewById(R.id.image_title_textView);
		categoryTextView = (TextView) fragmentView
				.findViewById(R.id.image_category_textView);
		publishingDateTextView = (TextView) fragmentView
				.findViewById(R.id.image_publish_date_textView);
		loading_progress = (ProgressBar) fragmentView
				.findViewById(R.id.loading_progress);
		// Font styles are optional; when a style is null, the fonts from the layout stay in place.
		if (fileDetailsDateCategoryStyle != null) {
			mThemeManager.setTextViewFont(categoryTextView,
					fileDetailsDateCategoryStyle.getPrimaryFontCode());
			mThemeManager.setTextViewFont(publishingDateTextView,
					fileDetailsDateCategoryStyle.getSecondaryFontCode());
		}
		descriptionTextView = (TextView) fragmentView
				.findViewById(R.id.image_description_textView);
		if (fileDetailsStyle != null) {
			mThemeManager.setTextViewFont(titleTextView,
					fileDetailsStyle.getPrimaryFontCode());
			mThemeManager.setTextViewFont(descriptionTextView,
					fileDetailsStyle.getSecondaryFontCode());
		}
		downloadImageView = (ImageView) fragmentView
				.findViewById(R.id.download_imageView);
		downloadImageView.setOnClickListener(this);
		// Content that cannot be downloaded loses the icon entirely; a custom drawable replaces
		// the layout's icon only when one is supplied.
		if (fileContent.isDownloadable()) {
			if (downloadDrawable != null) {
				downloadImageView.setImageDrawable(downloadDrawable);
			}
		} else {
			downloadImageView.setVisibility(View.GONE);
		}
		shareImageView = (ImageView) fragmentView
				.findViewById(R.id.share_imageView);
		shareImageView.setOnClickListener(this);
		// The attached activity decides share visibility for each content item, so the icon is set
		// to VISIBLE or GONE explicitly in both cases.
		if (mAttachedActivity.shouldShowShare(fileContent)) {
			shareImageView.setVisibility(View.VISIBLE);
			if (shareDrawable != null) {
				shareImageView.setImageDrawable(shareDrawable);
			}
		} else {
			shareImageView.setVisibility(View.GONE);
		}
		sourceImageView = (ZoomableImageView) fragmentView
				.findViewById(R.id.source_imageView);
	}

	private void setDataToView() {
		if (fileContent.getName() != null)
			titleTextView.setText(fileContent.getName().getValue());
		if (fileCategory != null)
			categoryTextView.setText(fileCategory);
		if (fileContent.getPublishDate() != null)
			publishingDateTextView.setText(fileContent.getPublishDate()
					.getRelativeDate(getActivity()));
		if (fileContent.getDescription() != null)
			descriptionTextView
					.setText(fileContent.getDescription().getValue());
		// The URL is read here only to choose between loading the image and showing the broken
		// image; the loader reads it again on its worker thread.
		if (fileContent.getURL(getActivity()) != null) {
			ImageLoader imgLoader = new ImageLoader();
			imgLoader.execute();
		} else {
			sourceImageView.setImageResource(R.drawable.broken_image);
		}
	}

	/**
	 * doInBackground runs on a worker thread, while onPostExecute runs on the UI thread, which is
	 * why only onPostExecute touches the views.
	 */
	private class ImageLoader extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {

			try {
				String route = fileContent.getURL(getActivity());
				// Relative routes get the configured server URL in front; for example,
				// "files/a.png" becomes the server URL followed by "files/a.png". Routes starting
				// with "http" pass through unchanged.
				if (!route.startsWith("http") && !route.startsWith("https"))
					route = MyServices2Controller.getInstance()
							.getConfigurationManager()
							.getServerURL(getActivity()) + route;
				URL myImageurl = new URL(route);
				// getContent returns an Object; if it is not an InputStream, the cast throws
				// ClassCastException, which the catch below handles.
				InputStream is = (InputStream) myImageurl.getContent();
				// decodeStream returns null when the bytes are not a decodable image.
				Bitmap selectedImage = BitmapFactory.decodeStream(is);
				return selectedImage;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every failure path, including an exception from a null route, ends here with null,
			// which onPostExecute shows as the broken image.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The progress bar is hidden whether the load succeeded or failed.
			loading_progress.setVisibility(View.GONE);

			if (result != null) {
				sourceImageView.setImageBitmap(result);
			} else {
				sourceImageView.setImageResource(R.drawable.broken_image);
			}
		}

	}

	/**
	 * Call this before the view is created, because initUi and setDataToView dereference the
	 * content without a null check.
	 */
	public void setFileContent(FileContent fileContent) {
		this.fileContent = fileContent;
	}

	public void setFileCategory(String category) {
		this.fileCategory = category;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by comparing view ids, so the two icons need distinct ids in the
		// layout.
		if (v.getId() == downloadImageView.getId()) {
			downloadFileContent();
		} else if (v.getId() == shareImageView.getId()) {
			shareFile();
		}

	}

}
