package com.selvetor.android.myservices2.core.manager.ImageManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selvetor.android.myservices2.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.selvetor.android.myservices2.core.manager.SimpleImageLoadingListener;
import com.selvetor.android.myservices2.core.manager.ThemeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from a URL asunchronously to an imageView with an optional option, progress bar, and a simple image downloading listener to get notified with loading status
 * @see EMEImageDownloadOption,{@link ProgressBar},SimpleImageLoadingListener
 * 
 *
 */
public class EMEImageLoader extends ImageManager {
	/**
	 * Lazily created by getInstance without synchronization, so it should be first called from one
	 * thread only.
	 */
	private static EMEImageLoader instance;
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/*
	 * Thread pool with specific size equal to number of CPU cores plus one.
	 */
	private static final int THREAD_POOL_SIZE = CPU_COUNT + 1;
	/**
	 * Daemon threads at minimum priority, so pending downloads never keep the process alive.
	 */
	private ExecutorService mExecutor;
	private EMEImageDownloadOption options;
	private Handler mHandler;
	/**
	 * URLs currently downloading; guarded by its own monitor in the synchronized blocks below.
	 */
	private HashSet<String> downloadQueue = new HashSet<String>();

	public EMEImageLoader() {
		mHandler = new Handler();

		/*
		 * Add a thread pool to create and manage threads.
		 */
		mExecutor = Executors.newScheduledThreadPool(THREAD_POOL_SIZE,
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread th = new Thread(r, "Background executor");
						th.setPriority(Thread.MIN_PRIORITY);
						th.setDaemon(true);
						return th;
					}
				});
	}

	/**
	 * Singleton pattern
	 * 
	 * @return Singleton Image Loader
	 */
	public static EMEImageLoader getInstance() {
		if (instance == null) {
			instance = new EMEImageLoader();
		}
		return instance;
	}

	/**
	 * Put image download task inside a thread to keep main thread alive
	 * 
	 * @param runnable
	 */
	public void runImageDownloadTask(final Runnable runnable) {
		mExecutor.submit(new Runnable() {
			public void run() {
				try {
					runnable.run();
				} catch (Exception e) {
					// Swallowed here so one failing task does not reach the executor and is only
					// logged.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Run a task inside UI-thread from another worker thread
	 * 
	 * @param task
	 */
	public void runOnUiThread(final Runnable task) {
		// The Handler is bound to the looper of the thread that built the loader, so the first
		// getInstance call must be on the UI thread.
		mHandler.post(task);
	}

	private String generateUniqueId() {
		return UUID.randomUUID().toString();
	}

	public void displayImage(final ImageView imageView, final String downloadUrl) {
		displayImage(imageView, downloadUrl, null);
	}

	public void displayImage(final ImageView imageView,
			final String downloadUrl, final ProgressBar loadingBar) {
		displayImage(imageView, downloadUrl, loadingBar,
				EMEImageDownloadOption.getDefaultOptions());
	}

	public void displayImage(final ImageView imageView,
			final String downloadUrl, final EMEImageDownloadOption options,
			final SimpleImageLoadingListener listener) {
		displayImage(imageView, downloadUrl, null, options, listener);
	}

	public void displayImage(final ImageView imageView,
			final String downloadUrl, final ProgressBar loadingBar,
			final EMEImageDownloadOption options) {
		displayImage(imageView, downloadUrl, loadingBar, options, null);
	}

	/**
	 * Must be called on the UI thread because it touches the views directly. The options are
	 * handed along with this call's download, so a newer call does not change the options of
	 * earlier pending downloads; the shared field only keeps the last ones for cleanTempFolder.
	 */
	public void displayImage(final ImageView imageView,
			final String downloadUrl, final ProgressBar loadingBar,
			final EMEImageDownloadOption options,
			final SimpleImageLoadingListener listener) {
		this.options = options;
		
		if (loadingBar != null)
			loadingBar.setVisibility(View.VISIBLE);

		if (listener != null)
			listener.onLoadingStarted(downloadUrl, imageView);

		// make sure old images are not viewed as the new downloaded image is
		// being loaded
		imageView.setImageDrawable(null);

		/*
		 * Connect image with its unique ID to check if the image is the one
		 * needed inside imageView or a different one
		 */
		final String uniqueId = generateUniqueId();
		// A fresh id per call; callbacks only draw if the tag still matches, so a recycled
		// ImageView shows only its latest request.
		imageView.setTag(R.id.download_image_tag_id, uniqueId);

		runImageDownloadTask(new Runnable() {
			@Override
			public void run() {

				// Cache lookup happens on the worker thread, so the disk read stays off the UI
				// thread.
				Bitmap bitmap = loadBitmap(downloadUrl, options);

				// if bitmap is loaded use it
				if (bitmap != null) {
					updateImageView(bitmap, imageView, downloadUrl, uniqueId,
							loadingBar, listener, options);
				} else {

					// Image not found, we have to download it
					// only download it if it not already in the downloading
					// queue
					if (needsProcessing(downloadUrl)) {

						boolean started = false;
						try {
							// Throws if another thread added the URL after needsProcessing; the
							// catch below only removes the entry when this task added it.
							notifyDownloadingStarted(downloadUrl);
							started = true;
							// make sure the cache folder exists, cleaning old
							// cached files if needed
							checkFolderExistance(options);

							// generate file name based on the download url
							String fileName = UUID.nameUUIDFromBytes(downloadUrl.getBytes()).toString();

							// Path must match loadBitmap's choice, or saved files are never found
							// again.
							File file = null;
							if (options.getCacheType() == EMEImageDownloadOption.PERMANENT_CACHE)
								file = new File(getFullPathImageNameLinks(options.getContext(),fileName));
							else
								file = new File(getFullPathImageNameTemp(options.getContext(),fileName));

							// generate the bitmap
							final Bitmap downloadedBitmap = getBitmapFromURL(downloadUrl);

							// Save the image in the cache on the hard drive
							if (downloadedBitmap != null)
								saveBitmap(downloadedBitmap, file);

							// Consume the image on the UI-thread, and inform
							// listener about image loading completion
							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									// This image tag will prevent old images
									// from shown in case there are a lot of
									// operation on the UI thread queue
									if (imageView.getTag(R.id.download_image_tag_id) != null
											&& imageView
													.getTag(R.id.download_image_tag_id)
													.equals(uniqueId)) {

										// no image -> replace with broken image
										if (downloadedBitmap == null) {
											// Grayscale wins over rounded; the two options are
											// never applied together.
											if (options.isApplyGrayScale()) {
												
												BitmapDrawable temp = ThemeManager
														.getBitmapFromDefaultResources((int) options
																.getBrokenImageId());
												BitmapDrawable grayscaleDrawable = (BitmapDrawable) convertToGrayscale(temp);

												imageView.setImageDrawable(grayscaleDrawable);
														
												
											} else if (options.isRounded()) {
												imageView
														.setImageDrawable(new RoundedDrawable(
																BitmapFactory
																		.decodeResource(
																				options.getContext()
																						.getResources(),
																				(int) options
																						.getBrokenImageId()),
																1000, 0));
											} else
												imageView
														.setImageResource((int) options
																.getBrokenImageId());
										}

										// image is found -> replace with image
										else {

											if (options
													.isApplyGrayScale()) {
												//convert to grayscale using bitmap
												BitmapDrawable temp = new BitmapDrawable(options.getContext().getResources(), downloadedBitmap);
												BitmapDrawable grayscaleDrawable = (BitmapDrawable) convertToGrayscale(temp);
												imageView.setImageDrawable(grayscaleDrawable);
												
											}else if (options.isRounded())
												imageView
														.setImageDrawable(new RoundedDrawable(
																downloadedBitmap,
																1000, 0));
											else
												imageView
														.setImageBitmap(downloadedBitmap);
										}

										// hide progress bar
										if (loadingBar != null) {
											loadingBar
													.setVisibility(View.GONE);
										}

										if (listener != null)
											listener.onLoadingComplete(downloadUrl,
													imageView, downloadedBitmap);
									}
									// Runs even when the tag no longer matches, so the URL always
									// leaves the queue once the UI step is reached.
									notifyDownloadDone(downloadUrl);
								}
							});
						} catch (Exception e) {
							// in case of exception return the broken image
							if (started)
								notifyDownloadDone(downloadUrl);

							// The view calls are posted through runOnUiThread, so they run on
							// the UI thread.
							final String message = e.getLocalizedMessage();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									imageView
											.setImageResource((int) options
													.getBrokenImageId());
									if (loadingBar != null) {
										loadingBar.setVisibility(View.GONE);
									}
									if (listener != null)
										listener.onLoadingFailed(downloadUrl, imageView,
												message);
								}
							});
						}
					}
				}

			}

		});
	}

	/**
	 * Returns null on any IOException or undecodable data; the stream and connection are not
	 * closed here.
	 */
	public Bitmap getBitmapFromURL(String src) {
		Bitmap myBitmap = null;
		try {
			URL url = new URL(src);

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			connection.setDoInput(true);

			connection.connect();

			InputStream input = connection.getInputStream();

			myBitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {

			e.printStackTrace();
			
		}
		return myBitmap;
	}

	/**
	 * check if EME Cache folder does exist in android app folder
	 */
	protected void checkFolderExistance(EMEImageDownloadOption options) {
		String folderName = "";
		if (options.getCacheType() == EMEImageDownloadOption.PERMANENT_CACHE) {
			folderName = options.getContext().getCacheDir().getAbsolutePath()
					+ File.separator
					+ "myservices2_images_links";
			// clean cache in case number of stored files is more than expected
			if (getNumberOfCachedFilesInFolder(folderName) > getMaxNumberOfCachingImages())
				deleteLeastRecentUsedImagesFromCache(folderName);
		} else
			folderName = options.getContext().getCacheDir().getAbsolutePath()
					+ File.separator + "myservices2_images_temp";

		// create new dirs for couponType links
		File myNewFolder = new File(folderName + File.separator);

		// create dirs if not exists
		if (!myNewFolder.exists()) {
			myNewFolder.mkdirs();
		}
	}

	private void updateImageView(final Bitmap bitmap,
			final ImageView imageView, final String downloadUrl,
			final String uniqueId, final ProgressBar loadingBar,
			final SimpleImageLoadingListener listener, final EMEImageDownloadOption options) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// This image tag will prevent old images from shown in case
				// there are a lot of operation on the UI thread queue
				if (imageView.getTag(R.id.download_image_tag_id) != null&& imageView.getTag(R.id.download_image_tag_id)
								.equals(uniqueId)) {

					if (options.isApplyGrayScale()) {
						BitmapDrawable temp = new BitmapDrawable(
								options.getContext().getResources(), bitmap);
						BitmapDrawable grayscaleDrawable = (BitmapDrawable) convertToGrayscale(temp);

						imageView.setImageDrawable(grayscaleDrawable);
					}else if (options.isRounded()) {
						imageView
								.setImageDrawable(new RoundedDrawable(bitmap,
										1000, 0));
					}else{						
						imageView.setImageBitmap(bitmap);						
					}

					// hide progress bar
					if (loadingBar != null) {
						loadingBar.setVisibility(View.GONE);
					}

					if (listener != null)
						listener.onLoadingComplete(downloadUrl, imageView, bitmap);
				}
			}
		});
	}

	private void saveBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
		// PNG ignores the quality value, so 100 has no effect and the file stays lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

	}

	private Bitmap loadBitmap(String downloadUrl, EMEImageDownloadOption options) {
		Bitmap bitmap = null;
		File file = null;

		if (downloadUrl != null) {
			String fileName = UUID.nameUUIDFromBytes(downloadUrl.getBytes()).toString();

			if (options.getCacheType() == EMEImageDownloadOption.PERMANENT_CACHE)
				file = new File(getFullPathImageNameLinks(options.getContext(),fileName));
			else
				file = new File(getFullPathImageNameTemp(options.getContext(),fileName));

			// file is found
			if (file.exists()) {
				bitmap = createBitmapFromFile(file, options);
			}
		}

		return bitmap;
	}

	private Bitmap createBitmapFromFile(File file, EMEImageDownloadOption options) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions so the sample size can be chosen before any
		// pixels are allocated.
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

		// this is done to avoid out of memory exception
		if (options.getImageWidth() > 0 && options.getImageHeight() > 0) {
			int sampleSize = calculateInSampleSize(opts,
					(int) options.getImageWidth(),
					(int) options.getImageHeight());

			opts.inSampleSize = sampleSize;
		}

		opts.inJustDecodeBounds = false;
		// RGB_565 uses 2 bytes per pixel instead of 4, halving memory but dropping alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inDither = true;

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

		// delete the file ,because it is corrupted
		if (bitmap == null)
			file.delete();
		// File has been used now, set new modification date
		else
			file.setLastModified(Calendar.getInstance().getTimeInMillis());

		return bitmap;
	}

	private void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
	}

	public void cleanTempFolder() {
		// Does nothing until some displayImage call has set options.
		if (options != null)
			deleteRecursive(new File(options.getContext().getCacheDir()
					.getAbsolutePath()
					+ File.separator
					+ "myservices2_images_temp"));
	}

	protected boolean needsProcessing(String url) {
		synchronized (downloadQueue) {
			return !downloadQueue.contains(url);
		}
	}

	protected void notifyDownloadingStarted(String url) {
		// The check and the add share one lock, so only one thread can add the URL.
		synchronized (downloadQueue) {
			if (downloadQueue.contains(url)) {
				throw new RuntimeException("This url is already being processed");
			}
			downloadQueue.add(url);
		}
	}

	protected void notifyDownloadDone(String url) {
		synchronized (downloadQueue) {
			if (!downloadQueue.contains(url)) {
				throw new RuntimeException("Ending a url that isn't being processed");
			}
			downloadQueue.remove(url);
		}
	}
}
