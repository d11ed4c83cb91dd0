/*
 * Downloads one or more files as a job and then unpacks the zip files among them. downloadFiles
 * builds one EMEServerFileRequest per FileReference, stores the job in mPendingJobs by its id and
 * sends only the first request through the HTTP proxy. Status changes arrive in update, which
 * reposts them to mHandler, reports them to the listeners and, once a file has its expected byte
 * count, sends the next request of a batch job or starts processing. Processing runs on a new
 * thread and unzips ZIP_GROUP_TYPE files into their local path. jobFinished then clears the job's
 * default directory, notifies the job listener and removes the job from the table.
 */
package com.selvetor.android.serverproxy.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.URLUtil;

import com.selvetor.android.serverproxy.EMEConnectionFactory;
import com.selvetor.android.serverproxy.EMEHTTPServerProxy;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerConnection;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.filemanagement.FileJob;
import com.selvetor.android.serverproxy.filemanagement.FileReference;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EMEFileDownloadManager implements EMEConnectionFactory, Observer {
	/**
	 * Method value and name given to every request built in downloadFiles, so its method id marks
	 * it as a file download.
	 */
	public static final int DOWNLOAD_REQUEST_METHOD_VALUE = -1;
	public static final String DOWNLOAD_REQUEST_METHOD_NAME = "download";

	/**
	 * Jobs by id, from dispatchJob until jobFinished removes them; update, resumeCurrentRequest
	 * and terminateCurrentJob look jobs up here, and dispatchJob ignores a job whose id is already
	 * present.
	 */
	private Hashtable<String, FileJob> mPendingJobs;
	private EMEHTTPServerProxy mDefaultProxy;
	/**
	 * All listener callbacks from update and from the worker threads are posted through this
	 * handler to the Looper of the thread that built the manager.
	 */
	private Handler mHandler;
	private Context mContext;

	public EMEFileDownloadManager(EMEHTTPServerProxy httpServerProxy,
			Context context) {
		this.mDefaultProxy = httpServerProxy;
		if (mDefaultProxy != null) {
			// Makes the proxy ask this manager for connections, so file requests get an
			// EMEServerFileConnection (see createConnectionForRequest).
			mDefaultProxy.setConnectionFactory(this);
		}
		mPendingJobs = new Hashtable<String, FileJob>();
		// new Handler() binds to the calling thread's Looper, so the constructor has to run on a
		// thread that has one, normally the main thread.
		mHandler = new Handler();
		mContext = context;
	}

	/**
	 * Builds a FileJob without registering or sending it; FileJob's own default directory is kept
	 * unless a directory is given.
	 */
	private FileJob startNewJob(String jobId, final EMEJobRequestUIListener jobUIListener,
			String defaultDirectory, boolean async) {
		FileJob fileJob = new FileJob(jobId, mContext);
		fileJob.setJobUIListener(jobUIListener);

		if (defaultDirectory != null) {
			fileJob.setDefaultDirectory(defaultDirectory);
		}

		fileJob.setAsync(async);
		return fileJob;
	}

	/**
	 * Registers the job and sends only its first request; later requests are sent from update as
	 * earlier ones succeed. If the id is already pending, the call does nothing, so none of this
	 * job's requests are sent.
	 */
	private void dispatchJob(final FileJob fileJob) {
		if (!mPendingJobs.containsKey(fileJob.getId())) {
			mPendingJobs.put(fileJob.getId(), fileJob);

			List<EMEServerFileRequest> fileRequests = fileJob.getFileRequests();
			if (fileRequests != null && !fileRequests.isEmpty()) {
				// Dispatch the First File Request
				dispatchRequest(fileRequests.get(0), mDefaultProxy,
						fileRequests.get(0).getFileUIListener(),
						fileJob.isAsync());
			} else if (fileJob.getJobUIListener() != null) {
				// A job without requests reports "no_file_found" to the job listener on the
				// handler thread, and nothing is sent.
				final EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
				errorInfo.setErrorCode("no_file_found");
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						fileJob.getJobUIListener().jobFinished(
								fileJob.getId(), errorInfo);

					}
				});
			}
		}
	}

	public void downloadFile(String downloadURL, String localPath,
			FileReference.FileGroupType libZipType, EMEFileRequestUIListener uiListener) {
		FileReferenceObject fileReference = new FileReferenceObject();
		fileReference.setDownloadUrl(downloadURL);
		fileReference.setFileId(URLUtil.guessFileName(downloadURL, null, null));
		fileReference.setFileUIListener(uiListener);
		fileReference.setLocalPath(localPath);
		fileReference.setFileGroupType(libZipType);
		downloadFile(fileReference);
	}

	/**
	 * Wraps one reference in a single-entry async job whose id is the file id, with no target
	 * directory and no job listener, so the file is saved under FileJob's default directory.
	 */
	public void downloadFile(FileReference fileReference) {
		List<FileReference> libsList = new ArrayList<FileReference>();
		libsList.add(fileReference);
		downloadFiles(libsList, fileReference.getFileId(), null, null, true);
	}

	public void downloadFiles(List<FileReference> fileRequest, String jobId,
			String targetDirectory, EMEJobRequestUIListener jobUIListener) {
		downloadFiles(fileRequest, jobId, targetDirectory, jobUIListener, true);
	}

	/**
	 * Builds requests in list order, each saving to localPath/fileId and tagged with its index in
	 * the job, then hands the job to dispatchJob. A null or empty list returns without creating a
	 * job or calling any listener.
	 */
	public void downloadFiles(List<FileReference> fileRequest, String jobId,
			String targetDirectory, EMEJobRequestUIListener jobUIListener,
			boolean async) {
		if (fileRequest == null || fileRequest.isEmpty()) {
			return;
		}

		FileJob job = startNewJob(jobId, jobUIListener, targetDirectory, async);

		String localPath = targetDirectory;

		if (localPath == null) {
			localPath = job.getDefaultDirectory();
		}

		// Creates the directory and any missing parents before the requests point into it.
		File dir = new File(localPath);

		if (!dir.exists())
			dir.mkdirs();

		for (int i = 0; i < fileRequest.size(); i++) {
			EMEServerFileRequest request = new EMEServerFileRequest();

			final FileReference fileReference = fileRequest.get(i);

			// Relative URLs are expanded against the proxy's server address; see
			// getFullURLAddress.
			request.setFileDownloadURL(getFullURLAddress(fileReference
					.getDownloadUrl()));
			request.setFileDownloadPath(localPath + File.separator
					+ fileReference.getFileId());
			request.setJobId(jobId);
			request.setFileReference(fileReference);
			// The reference's size is also what update compares the received byte count against
			// when a download finishes.
			request.setTotalSizeInBytes(fileReference.getSize());
			request.setFileUIListener(fileReference.getFileUIListener());
			request.setFileIndexInJob(i);
			request.setMethodID(new EMERequestMethodID() {

				@Override
				public int getMethodValue() {
					return DOWNLOAD_REQUEST_METHOD_VALUE;
				}

				@Override
				public String getMethodName() {
					return DOWNLOAD_REQUEST_METHOD_NAME;
				}
			});
			job.addFileRequest(request);
		}
		dispatchJob(job);
	}

	/**
	 * Called by the requests as they change status, possibly off the handler thread; both branches
	 * repost to mHandler, so listeners and job bookkeeping run on that thread. Any other
	 * combination of observable and argument is ignored.
	 */
	@Override
	public void update(Observable request, Object param) {
		if (request instanceof EMEServerFileRequest
				&& param instanceof EMEServerFileRequest.FileDownloadStatus) {
			final EMEServerFileRequest fileRequest = (EMEServerFileRequest) request;
			final EMEServerFileRequest.FileDownloadStatus status = (EMEServerFileRequest.FileDownloadStatus) param;
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					// Null when the job has already finished or the request was not sent as part
					// of a job; the branches below check for this.
					FileJob fileJob = mPendingJobs.get(fileRequest.getJobId());

					switch (status) {
					case FILE_DOWNLOAD_STARTED:
						initiateFileStartDownloadInUI(fileRequest, fileJob);
						break;
					case FILE_DOWNLOAD_UPDATED:
						initiateFileUpdateInUI(fileRequest);
						break;
					// A finished download only counts if the received bytes equal the reference's
					// size, e.g. 2048 of 2048. 2000 of 2048 sets the corrupted-file error code on
					// the request, and no further request of the job is started.
					case FILE_DOWNLOAD_FINISHED_SUCCESSFULLY: {
						// Check if the File is valid
						if (fileRequest.getAvailableNumOfBytes() == fileRequest
								.getFileReference().getSize()) {
							initiateFileDownloadedInUI(fileRequest);
							// Dispatch Next File Request if this is batch job
							// request
							if (fileJob != null && fileJob.isBatch()) {
								EMEServerFileRequest nextRequest = fileJob
										.getNextRequest(fileRequest);
								if (nextRequest != null) {
									resumeCurrentRequest(nextRequest);
								} else {
									// start Job processing
									if (fileJob != null) {
										startJobProcessing(fileJob);
									}
								}
							} else {
								// start Job processing
								if (fileJob != null) {
									startJobProcessing(fileJob);
								}
							}
						} else {
							EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
							errorInfo
									.setErrorCode("correpted-download-file-error-code");
							fileRequest.setErrorInfo(errorInfo);
							initiateFileDownloadedInUI(fileRequest);
						}
					}
						break;
					// A failed download is reported through the file listener, and no next request
					// is started.
					case FILE_DOWNLOAD_FAILED:
						initiateFileDownloadedInUI(fileRequest);
						break;

					default:
						break;
					}
				}
			});
		} else if (request instanceof EMEServerFileRequest
				&& param instanceof EMEServerRequest.EMERequestStatus) {
			// A request-level failure is reported the same way as a failed download; other request
			// statuses are ignored.
			final EMEServerFileRequest fileRequest = (EMEServerFileRequest) request;
			final EMEServerRequest.EMERequestStatus status = (EMEServerRequest.EMERequestStatus) param;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					switch (status) {
					case EME_REQUEST_STATUS_FAILED:
						initiateFileDownloadedInUI(fileRequest);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Clears any earlier error and sends the request again through the default proxy, using the
	 * async flag of its job. update also uses this to start the next file of a batch. The
	 * request's job must still be in mPendingJobs, because its flag is read from there.
	 */
	public void resumeCurrentRequest(EMEServerFileRequest fileRequest) {
		if (fileRequest != null) {
			FileJob fileJob = mPendingJobs.get(fileRequest.getJobId());
			fileRequest.setErrorInfo(null);
			dispatchRequest(fileRequest, mDefaultProxy,
					fileRequest.getFileUIListener(), fileJob.isAsync());
		}
	}

	/**
	 * Ends a job from outside; an id that is not pending does nothing, because jobFinished ignores
	 * a null job.
	 */
	public void terminateCurrentJob(String jobId, EMEServerErrorInfo errorInfo) {
		FileJob fileJob = mPendingJobs.get(jobId);
		jobFinished(fileJob, errorInfo);
	}

	/**
	 * Clears the direct entries of the job's default directory, posts jobFinished to the job
	 * listener and removes the job, so later updates for its requests find no job.
	 * startJobProcessing passes a null errorInfo on success.
	 */
	protected void jobFinished(final FileJob fileJob,
			final EMEServerErrorInfo errorInfo) {
		if (fileJob != null) {
			deleteFileOrClearDirectory(fileJob.getDefaultDirectory());
			if (fileJob.getJobUIListener() != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						fileJob.getJobUIListener().jobFinished(fileJob.getId(),
								errorInfo);
					}
				});
			}
			mPendingJobs.remove(fileJob.getId());
		}
	}

	/**
	 * On a new thread, first checks that every request finished successfully. If one did not and a
	 * job listener is set, the job ends with "eme-proxy-connection-error-code"; without a job
	 * listener, processing goes on. Each ZIP_GROUP_TYPE file is then unzipped into its reference's
	 * local path, and other group types stay as downloaded.
	 */
	protected void startJobProcessing(final FileJob fileJob) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("Info", "sendRequestInbackground");
				int indx = 0;
				boolean isSuccess = true;
				for (indx = 0; indx < fileJob.getFileRequests().size(); indx++) {
					EMEServerFileRequest fileRequest = fileJob.getFileRequests().get(indx);
					if (fileRequest.getFileDownloadStatus() != EMEServerFileRequest.FileDownloadStatus.FILE_DOWNLOAD_FINISHED_SUCCESSFULLY) {
						isSuccess = false;
						break;
					}
				}

				if (fileJob.getJobUIListener() != null) {
					if (!isSuccess) {
						EMEServerErrorInfo err = new EMEServerErrorInfo();
						err.setErrorCode("eme-proxy-connection-error-code");
						jobFinished(fileJob, err);
						return;
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								fileJob.getJobUIListener().processingJob(
										fileJob.getId(),
										fileJob.getFileRequests().size());
							}
						});
					}
				}

				for (indx = 0; indx < fileJob.getFileRequests().size(); indx++) {
					final EMEServerFileRequest fileRequest = fileJob.getFileRequests().get(indx);
					final FileReference fileReference = fileRequest
							.getFileReference();

					if (fileRequest.getFileUIListener() != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								final EMEFileRequestUIListener requestUIListener = fileRequest
										.getFileUIListener();
								requestUIListener
										.fileStartProcessing(fileReference);
							}
						});
					}

					if(fileReference.getFileGroupType() == FileReference.FileGroupType.ZIP_GROUP_TYPE){
						File file = new File(fileReference.getFileLocalPath());
						if (!file.exists()){
							file.mkdirs();
						}
						// A FULL update empties the destination first: localPath/targetDirectory
						// when a target directory is set, otherwise the local path itself.
						if (fileReference.getUpdateFileType() == FileReference.UpdateFileTYPE.FULL){
							// Clear Destination Directory
							if (fileReference.getTargetDirectory()!=null && fileReference.getTargetDirectory().length() > 0){
								deleteFileOrClearDirectory(fileReference.getFileLocalPath()+ File.separator + fileReference.getTargetDirectory());
							}else{
								deleteFileOrClearDirectory(fileReference.getFileLocalPath());
							}
						}
						// unzip the downloaded zip
						try {
							unpackZip(fileRequest.getFileDownloadPath(),
									fileReference.getFileLocalPath());
							if (fileRequest.getFileUIListener() != null) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										final EMEFileRequestUIListener requestUIListener = fileRequest
												.getFileUIListener();
										requestUIListener.fileProcessingFinished(
												fileReference, null);
									}
								});
							}
						} catch (final Exception e) {
							if (fileRequest.getFileUIListener() != null) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										final EMEFileRequestUIListener requestUIListener = fileRequest
												.getFileUIListener();
										requestUIListener
												.fileProcessingFinished(
														fileReference,
														new EMEServerErrorInfo(
																e));
									}
								});
							}

							jobFinished(fileJob, new EMEServerErrorInfo(e));
							break;
						}
					}
				}

				// indx equals the count only when the loop ran to the end, i.e. every file was
				// processed without an exception.
				if (indx == fileJob.getFileRequests().size()) {
					jobFinished(fileJob, null);
				}
			}
		}).start();
	}

	/**
	 * Deletes a plain file, or the direct children of a directory. It stops at the first child
	 * that cannot be deleted, such as a non-empty subdirectory, and returns false. A path that
	 * doesn't exist, or an empty directory, returns true.
	 */
	private boolean deleteFileOrClearDirectory(String filePath) {
		File file = new File(filePath);
		boolean status = true;
		if (file.exists() && file.isDirectory()) {
			// clear directory
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					if (!files[i].delete()) {
						status = false;
						break;
					}
				}
			}

		} else if (file.exists()) {
			// delete file
			status = file.delete();
		}
		return status;
	}

	/**
	 * Used for success, corruption and failure alike; the request carries any error info set in
	 * update.
	 */
	protected void initiateFileDownloadedInUI(EMEServerFileRequest fileRequest) {
		if (fileRequest.getFileUIListener() != null) {
			final EMEFileRequestUIListener requestUIListener = fileRequest
					.getFileUIListener();
			requestUIListener.requestFinishedDownload(fileRequest,
					fileRequest.getFileDownloadPath());
		}
	}

	protected void initiateFileUpdateInUI(EMEServerFileRequest fileRequest) {
		if (fileRequest.getFileUIListener() != null) {
			final EMEFileRequestUIListener requestUIListener = fileRequest
					.getFileUIListener();
			requestUIListener.requestUpdateFile(fileRequest.getFileReference(),
					fileRequest.getAvailableNumOfBytes(),
					fileRequest.getTotalSizeInBytes());
		}
	}

	/**
	 * For the job's first request, the job listener's startJob fires before the file's
	 * requestStartDownload, with the job's request count and total size. Without a file listener
	 * neither callback fires, startJob included.
	 */
	protected void initiateFileStartDownloadInUI(
			EMEServerFileRequest fileRequest, FileJob fileJob) {
		if (fileRequest.getFileUIListener() != null) {
			if (fileJob != null && fileJob.isFirstFileReference(fileRequest)
					&& fileJob.getJobUIListener() != null) {
				fileJob.getJobUIListener().startJob(
						fileJob.getId(),
						fileJob.getFileRequests().size(),
						fileJob.getTotalFilesSize());
			}

			final EMEFileRequestUIListener requestUIListener = fileRequest
					.getFileUIListener();
			requestUIListener.requestStartDownload(
					fileRequest.getFileReference(),
					fileRequest.getTotalSizeInBytes());
		}
	}

	/**
	 * File requests get an EMEServerFileConnection; any other request going through the proxy gets
	 * a plain EMEServerConnection.
	 */
	@Override
	public EMEServerConnection createConnectionForRequest(
			EMEServerRequest request) {
		if (request instanceof EMEServerFileRequest) {
			return new EMEServerFileConnection();
		}
		return new EMEServerConnection();
	}

	/**
	 * If the listener reports the file already stored at the full expected size, the download is
	 * skipped. The request is marked started now, then updated and finished one second later on
	 * mHandler, which drives the same update path as a real download. Otherwise the request goes
	 * through the proxy, either on a new thread or on the calling one.
	 */
	public void dispatchRequest(final EMEServerFileRequest request,
			EMEHTTPServerProxy httpServerProxy,
			EMEFileRequestUIListener requestUIListener, boolean async) {
		synchronized (this) {

			request.setFileUIListener(requestUIListener);
			request.setServerProxy(httpServerProxy);
			// A null path, from the listener or because there is no listener, always leads to a
			// real download.
			String fileAbsolutPath = requestUIListener == null ? null : requestUIListener
					.checkFileExistence(request.getFileReference().getFileId());
			long currentFileLength = 0;
			try {
				// An exception from getFileLength is printed and leaves the length at 0.
				currentFileLength = requestUIListener
						.getFileLength(request.getFileReference().getFileId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			final EMEServerFileRequest finalRequest = request;
			if (fileAbsolutPath != null
					&& currentFileLength == request.getTotalSizeInBytes()) {
				request.setAvailableNumOfBytes(currentFileLength);
				request.setFileDownloadPath(fileAbsolutPath);
				// The manager observes the request, so the status changes set here and in the
				// delayed runnable reach update.
				request.addObserver(this);
				request.setFileDownloadStatus(EMEServerFileRequest.FileDownloadStatus.FILE_DOWNLOAD_STARTED);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						finalRequest
								.setFileDownloadStatus(EMEServerFileRequest.FileDownloadStatus.FILE_DOWNLOAD_UPDATED);
						finalRequest
								.setFileDownloadStatus(EMEServerFileRequest.FileDownloadStatus.FILE_DOWNLOAD_FINISHED_SUCCESSFULLY);
					}
				}, 1000);
			} else {
				if (async) {
					sendRequestInbackground(request, httpServerProxy);
				} else {
					sendRequest(request, httpServerProxy);
				}
			}
		}
	}

	private void sendRequest(EMEServerFileRequest request,
			EMEHTTPServerProxy httpServerProxy) {
		httpServerProxy.dispatchRequest(request, this);
	}

	/**
	 * Runs sendRequest on a new thread for each request, so the caller returns at once.
	 */
	private void sendRequestInbackground(final EMEServerFileRequest request,
			final EMEHTTPServerProxy httpServerProxy) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("Info", "sendRequestInbackground");
				sendRequest(request, httpServerProxy);
			}
		}).start();
	}

	public String getFullURLAddress(String relativePath) {
		String url = relativePath;
		if ((relativePath != null) && (!URLUtil.isHttpUrl(url))
				&& (!URLUtil.isHttpsUrl(url))) {
			url = "http://" + mDefaultProxy.getServerAddress();
			if (mDefaultProxy.isSecuredConnection()) {
				url = "https://" + mDefaultProxy.getSecureServerAddress();
			}
			if (!relativePath.startsWith("/")) {
				url += "/" + relativePath;
			} else {
				url += relativePath;
			}
		}
		return url;
	}

	private boolean unpackZip(String zipFilePath, String targetLocation)
			throws IOException {
		InputStream is;
		ZipInputStream zis;
		try {
			String filename;
			if (zipFilePath.startsWith("file:///android_asset/")) {
				filename = zipFilePath.substring(zipFilePath.lastIndexOf('/') + 1);
				is = mContext.getAssets().open(filename);
			} else {
				is = new FileInputStream(zipFilePath);
			}
			ZipEntry ze;
			zis = new ZipInputStream(is);

			int size;
			byte[] buffer = new byte[1024];

			while ((ze = zis.getNextEntry()) != null) {

				if (ze.isDirectory()) {
					File fmd = resolveZipEntry(targetLocation, ze.getName());
					if (!fmd.exists())
						fmd.mkdirs();
					continue;
				}
				
				filename = ze.getName();
				// Backslashes in entry names become the platform separator, so an entry named
				// dir\a.txt is written to dir/a.txt.
				filename = filename.replaceAll("\\\\", File.separator);
				
				File ff = resolveZipEntry(targetLocation, filename);
				if (!ff.exists()) {
					ff.getParentFile().mkdirs();
				}
				FileOutputStream fout = new FileOutputStream(ff);

				BufferedOutputStream bufout = new BufferedOutputStream(fout);
				// Copies 1024 bytes at a time; read returns -1 at the end of the current entry,
				// not at the end of the archive.
				while ((size = zis.read(buffer)) != -1) {
					bufout.write(buffer, 0, size);
				}

				bufout.flush();
				zis.closeEntry();
				bufout.close();
				fout.close();
			}
			zis.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return true;
	}

	/**
	 * Compares canonical paths, so an entry name such as "../x", or a link that leads outside the
	 * target, throws an IOException and aborts the unzip. The target itself is allowed, and the
	 * trailing separator on the prefix keeps "/data/out2" from counting as inside "/data/out".
	 */
	private File resolveZipEntry(String targetLocation, String entryName)
			throws IOException {
		File entryFile = new File(targetLocation + File.separator + entryName);
		String basePath = new File(targetLocation).getCanonicalPath();
		String entryPath = entryFile.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
			throw new IOException("Zip entry is outside of the target directory: "
					+ entryName);
		}
		return entryFile;
	}

	/**
	 * Mutable FileReference built by downloadFile(url, ...); fields that method doesn't set, such
	 * as status, size, update type and target directory, keep their defaults of null, false or 0.
	 */
	public static class FileReferenceObject implements FileReference {

		private static final long serialVersionUID = 1L;

		private FileStatus mFileStatus;
		private boolean mCachable;
		private String mDownloadUrl;
		private String mLocalPath;
		private String mId;
		private FileGroupType mFileGroupType;
		/**
		 * Read by startJobProcessing, where FULL clears the destination before unzipping.
		 */
		private UpdateFileTYPE mFileTYPE;
		private long mSize;
		private EMEFileRequestUIListener mFileRequestUIListener;
		/**
		 * Subdirectory of the local path that a FULL update clears instead of the whole local
		 * path.
		 */
		private String mTargetDirectory;

		@Override
		public FileStatus getStatus() {
			return mFileStatus;
		}

		@Override
		public boolean isCachable() {
			return mCachable;
		}

		@Override
		public String getDownloadUrl() {
			return mDownloadUrl;
		}

		public void setDownloadUrl(String downloadUrl) {
			this.mDownloadUrl = downloadUrl;
		}

		@Override
		public String getFileLocalPath() {
			return mLocalPath;
		}

		@Override
		public void setLocalPath(String localPath) {
			this.mLocalPath = localPath;
		}

		public void setFileGroupType(FileGroupType fileGroupType) {
			this.mFileGroupType = fileGroupType;
		}

		public void setFileStatus(FileStatus fileStatus) {
			this.mFileStatus = fileStatus;
		}

		public void setCachable(boolean mCachable) {
			this.mCachable = mCachable;
		}

		public void setFileId(String mId) {
			this.mId = mId;
		}

		@Override
		public String getFileId() {
			return mId;
		}

		@Override
		public FileGroupType getFileGroupType() {
			return mFileGroupType;
		}

		@Override
		public UpdateFileTYPE getUpdateFileType() {
			return mFileTYPE;
		}

		public void setFileType(UpdateFileTYPE mFileTYPE) {
			this.mFileTYPE = mFileTYPE;
		}

		@Override
		public void setSize(long size) {
			mSize = size;
		}

		@Override
		public long getSize() {
			return mSize;
		}

		@Override
		public EMEFileRequestUIListener getFileUIListener() {
			return mFileRequestUIListener;
		}

		@Override
		public void setFileUIListener(EMEFileRequestUIListener fileRequestUIListener) {
			this.mFileRequestUIListener = fileRequestUIListener;
		}

		public void setmTargetDirectory(String mTargetDirectory) {
			this.mTargetDirectory = mTargetDirectory;
		}

		@Override
		public String getTargetDirectory() {
			return mTargetDirectory;
		}

	}

}
