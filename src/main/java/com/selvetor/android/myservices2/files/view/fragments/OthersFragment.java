/*
 * Shows a file's title, category, relative publish date and description, then previews the file or
 * fetches it for an external viewer. Word, Excel and text files load in the embedded WebView
 * through the Google Docs viewer URL. Word and Excel files that are not downloadable get a notice
 * instead. Every other type is downloaded by a background task into a fixed temp file in
 * app-private storage, then opened in SampleActivity, and the host activity is finished. The temp
 * files are deleted on destroy unless the viewer was opened.
 */
package com.selvetor.android.myservices2.files.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileType;
import com.selvetor.android.utils.utils.PhoneUtils;
import com.privenex.polarisofficesdk.activity.SampleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OthersFragment extends FileFragment implements View.OnClickListener {

	private TextView titleTextView;
	private TextView categoryTextView;
	private TextView publishingDateTextView;
	private TextView descriptionTextView;
	private ImageView shareImageView;
	private ImageView downloadImageView;
	private ImageView mIconImageView;

	private View fragmentView;
	/**
	 * Each type has one fixed name, so a new download of the same type overwrites the previous
	 * file rather than adding another.
	 */
	public static final String TEMP_PDF_FILE_NAME = "temp.pdf";
	public static final String TEMP_PPTX_FILE_NAME = "temp.pptx";
	public static final String TEMP_PPT_FILE_NAME = "temp.ppt";
	private static final String TEMP = "temp";
	private static String FILE_EXTENSION;

	private ProgressBar loading_progress;
	public WebView webReader;
	// set once the viewer is handed the temp file, which it reads after this screen is gone
	private boolean viewerOpened;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.doc_viewer_fragment,
				container, false);
		initUi();
		setDataToView();
		// Only Word and Excel files that are not downloadable skip the preview; other
		// non-downloadable types, such as PDF, are still fetched for viewing.
		if (!fileContent.isDownloadable()
				&& (fileContent.getFileType() == FileType.WORD || fileContent
						.getFileType() == FileType.EXCEL)) {
			setCantDownloadView();
		} else {
			setPreviewView();
		}

		return fragmentView;
	}

	private void setCantDownloadView() {
		fragmentView.findViewById(R.id.downloadText).setVisibility(
				View.VISIBLE);
		shareImageView.setVisibility(View.GONE);
	}

	private void setPreviewView() {

		switch (fileContent.getFileType()) {

		case WORD:
		case EXCEL:
		case TEXT_FILE:
			String url2 = "http://docs.google.com/viewer?url="
					+ fileContent.getURL(getActivity()) + "&embedded=true";

			webReader.setVisibility(View.VISIBLE);
			webReader.loadUrl(url2);
			break;
		default:
			// Document Viewer will be viewed here
			new DownloadPdfAndView(getActivity()).execute(fileContent
					.getURL(getActivity()));

		}
	}

	@SuppressWarnings("deprecation")
	private void initUi() {
		webReader = (WebView) fragmentView.findViewById(R.id.webReader);
		loading_progress = (ProgressBar) fragmentView
				.findViewById(R.id.loading_progress);
		webReader.getSettings().setJavaScriptEnabled(true);
		webReader.getSettings().setAllowFileAccess(true);
		titleTextView = (TextView) fragmentView
				.findViewById(R.id.image_title_textView);
		categoryTextView = (TextView) fragmentView
				.findViewById(R.id.image_category_textView);
		publishingDateTextView = (TextView) fragmentView
				.findViewById(R.id.image_publish_date_textView);
		// Style objects are optional; when null, the fonts from the layout stay in place.
		if (fileDetailsDateCategoryStyle != null) {
			mThemeManager.setTextViewFont(categoryTextView,
					fileDetailsDateCategoryStyle.getPrimaryFontCode());
			mThemeManager.setTextViewFont(publishingDateTextView,
					fileDetailsDateCategoryStyle.getSecondaryFontCode());
		}
		descriptionTextView = (TextView) fragmentView
				.findViewById(R.id.image_description_textView);
		if (fileDetailsStyle != null) {
			mThemeManager.setTextViewFont(descriptionTextView,
					fileDetailsStyle.getSecondaryFontCode());
			mThemeManager.setTextViewFont(titleTextView,
					fileDetailsStyle.getPrimaryFontCode());
		}
		downloadImageView = (ImageView) fragmentView
				.findViewById(R.id.download_imageView);
		downloadImageView.setOnClickListener(this);
		// The icon is hidden when downloading is off, and a custom drawable replaces the default
		// only if one was supplied.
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
		if (fileContent.isEnableSharing()) {
			shareImageView.setVisibility(View.VISIBLE);
			if (shareDrawable != null) {
				shareImageView.setImageDrawable(shareDrawable);
			}
		} else {
			shareImageView.setVisibility(View.GONE);
		}
	}

	private void setDataToView() {
		// A missing category, date or description hides its view, while a missing name leaves the
		// title text from the layout.
		if (fileContent.getName() != null)
			titleTextView.setText(fileContent.getName().getValue());

		if (fileCategory != null)
			categoryTextView.setText(fileCategory);
		else
			categoryTextView.setVisibility(View.GONE);
		if (fileContent.getPublishDate() != null)
			publishingDateTextView.setText(fileContent.getPublishDate()
					.getRelativeDate(getActivity()));
		else
			publishingDateTextView.setVisibility(View.GONE);

		if (fileContent.getDescription() != null)
			descriptionTextView
					.setText(fileContent.getDescription().getValue());
		else
			descriptionTextView.setVisibility(View.GONE);

		setIconImage();
	}

	private void setIconImage() {
	}

	/**
	 * Must be called before the view is created, because initUi and setDataToView read fileContent
	 * straight away.
	 */
	public void setFileContent(FileContent fileContent) {
		this.fileContent = fileContent;
	}

	public void setFileCategory(String category) {
		this.fileCategory = category;
	}

	@Override
	public void onClick(View v) {
		// Both icons share this listener, so the clicked view's id decides which inherited action
		// runs.
		if (v.getId() == downloadImageView.getId()) {
			downloadFileContent();
		} else if (v.getId() == shareImageView.getId()) {
			shareFile();
		}

	}

	/**
	 * Returns null on success and the exception text on failure, which onPostExecute uses to
	 * choose between opening the viewer and showing an error toast.
	 */
	private class DownloadPdfAndView extends AsyncTask<String, Integer, String> {

		private Context context;

		public DownloadPdfAndView(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner stays visible until onPostExecute hides it.
			loading_progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... Url) {
			InputStream input = null;
			FileOutputStream output = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(fileContent.getURL(getActivity()));
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// The request carries the session token, terminal id, service id and app version
				// name as headers, all read from the controller singleton and phone utilities.
				connection.setRequestProperty("token",
						MyServices2Controller.getInstance()
								.getMyServices2Manager().getToken());
				connection
						.setRequestProperty(
								"ter",
								MyServices2Controller.getInstance()
										.getConfigurationManager()
										.getTerminalId());
				connection
						.setRequestProperty(
								"service",
								MyServices2Controller.getInstance()
										.getConfigurationManager()
										.getServiceId(OthersFragment.this
												.getActivity()));
				connection
						.setRequestProperty(
								"version",
								PhoneUtils
										.getCurrentVersionName(OthersFragment.this
												.getActivity()));
				connection.connect();

				// download the file
				input = connection.getInputStream();
				// The type picks the target: PDF goes to temp.pdf, PPT to temp.ppt, and any other
				// type to temp.pptx. MODE_PRIVATE truncates an existing file of that name.
				if (fileContent.getFileType() == FileType.PDF) {
					output = getActivity().openFileOutput(
							TEMP_PDF_FILE_NAME,
							Context.MODE_PRIVATE);
				}
				else if (fileContent.getFileType() == FileType.PPT) {
					output = getActivity().openFileOutput(
							TEMP_PPT_FILE_NAME,
							Context.MODE_PRIVATE);
				} else
					output = getActivity().openFileOutput(
							TEMP_PPTX_FILE_NAME,
							Context.MODE_PRIVATE);

				byte data[] = new byte[4096];
				long total = 0;
				int count;
				// The body is copied in 4096-byte chunks until read returns -1 at end of stream.
				while ((count = input.read(data)) != -1) {
					// allow canceling
					if (isCancelled()) {
						input.close();
						return null;
					}
					total += count;
					// publishing the progress....
					if (connection.getContentLength() > 0)
						// only if total length is known
						publishProgress((int) (total * 100 / connection
								.getContentLength()));
					output.write(data, 0, count);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return e.toString();
			} finally {
				// Streams are closed before the connection is released, whether the copy finished,
				// failed or was cancelled.
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (connection != null)
					connection.disconnect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loading_progress.setVisibility(View.GONE);
			// start open file activity
			if (context != null && getActivity() != null
					&& !getActivity().isFinishing()) {
				if (result != null)
					Toast.makeText(context, R.string.error_general_message, Toast.LENGTH_LONG).show();
				else
					openPptFileAfterDownloading();
			}
		}

		private void openPdfFileAfterDownloading() {
		}

		/**
		 * The type-to-name mapping must match the one in doInBackground, or the viewer would look
		 * for a file that was never written.
		 */
		private void openPptFileAfterDownloading() {
			String fileName;
			if (fileContent.getFileType() == FileType.PDF)
				fileName = TEMP_PDF_FILE_NAME;
			else if (fileContent.getFileType() == FileType.PPT)
				fileName = TEMP_PPT_FILE_NAME;
			else
				fileName = TEMP_PPTX_FILE_NAME;
			String filePath = context.getFilesDir() + "/" + fileName;
			File file = new File(filePath);
			if (file.exists()) {
				Intent intent = new Intent(getActivity(), SampleActivity.class);
				// The authority passed is the package name, so a FileProvider with that authority,
				// covering the files directory, must be declared. The absolute path is also passed
				// as an extra.
				Uri fileUri = FileProvider.getUriForFile(context,
						context.getPackageName(), file);
				intent.putExtra("filePath", filePath);
				intent.setData(fileUri);
				startActivity(intent);
				// The flag is set before finish so that onDestroy keeps the file that the viewer
				// still needs.
				viewerOpened = true;
				getActivity().finish();
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The temp files are removed only when the viewer was never launched; a failed or
		// abandoned download leaves nothing behind.
		if (!viewerOpened)
			removeDownloadedTempFiles();
	}

	/**
	 * All three names are checked regardless of the current file's type, so leftovers from earlier
	 * downloads of other types are removed too.
	 */
	private void removeDownloadedTempFiles() {

		String pdfPath = getActivity().getFilesDir() + "/" + TEMP_PDF_FILE_NAME;
		String pptxPath = getActivity().getFilesDir() + "/"
				+ TEMP_PPTX_FILE_NAME;
		String pptPath = getActivity().getFilesDir() + "/" + TEMP_PPT_FILE_NAME;
		File file = new File(pdfPath);
		File pptfile = new File(pptxPath);
		File pptFile = new File(pptPath);
		if (pptfile != null && pptfile.exists()) {
			pptfile.delete();
		}
		if (pptFile != null && pptFile.exists()) {
			pptFile.delete();
		}

		if (file != null && file.exists())
			file.delete();
	}
}
