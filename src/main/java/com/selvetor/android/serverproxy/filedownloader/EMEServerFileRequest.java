/*
 * Extends the server request with the state of one file download: target path, total and received
 * byte counts, and a status whose every change is pushed to observers. Job data (the file
 * reference, the job id and the index within the job) lives in the base request's metadata under
 * fixed keys, not in fields. The URL must go through setFileDownloadURL, because the setRequestURL
 * override discards its argument.
 */
package com.selvetor.android.serverproxy.filedownloader;

import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.filemanagement.FileReference;

public class EMEServerFileRequest extends EMEServerRequest {

    public enum FileDownloadStatus {
        // All these status are sent to Request state observers
        FILE_DOWNLOAD_STARTED, FILE_DOWNLOAD_UPDATED, FILE_DOWNLOAD_FINISHED_SUCCESSFULLY, FILE_DOWNLOAD_FAILED
    }

    private final static String FILE_REFRENCE_KEY = "file_reference_key";

    
        private final static String JOB_ID_KEY = "job_id_key";

        private final static String FILE_INDEX_JOB_LIST_KEY = "file_id_in_job_list_key";

    /**
     * Holds the last status set; null until setFileDownloadStatus is first called.
     */
    protected FileDownloadStatus mFileDownloadStatus;
    protected String mFileDownloadPath;

    protected long mTotalSizeInBytes;

    protected long mAvailableNumOfBytes;

    private EMEFileRequestUIListener mFileUIListener;

    public long getTotalSizeInBytes() {
        return mTotalSizeInBytes;
    }

    public void setTotalSizeInBytes(long totalSizeInBytes) {
        this.mTotalSizeInBytes = totalSizeInBytes;
    }

    public long getAvailableNumOfBytes() {
        return mAvailableNumOfBytes;
    }

    public void setAvailableNumOfBytes(long availableNumOfBytes) {
        this.mAvailableNumOfBytes = availableNumOfBytes;
    }

    public String getFileDownloadPath() {
        return mFileDownloadPath;
    }

    public void setFileDownloadPath(String fileDownloadPath) {
        this.mFileDownloadPath = fileDownloadPath;
    }

    /**
     * Calls the base setter directly and skips this class's no-op override, so this is the only
     * way a URL gets stored.
     */
    public void setFileDownloadURL(String fileDownloadURL) {
        super.setRequestURL(fileDownloadURL);
    }

    /**
     * Notifies on every call, even when the status is unchanged, which is how each received chunk
     * reaches observers as a repeated UPDATED.
     */
    public void setFileDownloadStatus(FileDownloadStatus fileDownloadStatus) {
        this.mFileDownloadStatus = fileDownloadStatus;
        // Notify with request state change
        setChanged();
        notifyObservers(mFileDownloadStatus);
    }

    @Override
    public void setRequestURL(String requestURL) {
        // Intentionally ignored; the URL is set through setFileDownloadURL
    }

    public void setFileUIListener(EMEFileRequestUIListener mUIListener) {
        this.mFileUIListener = mUIListener;
    }

    public EMEFileRequestUIListener getFileUIListener() {
        return mFileUIListener;
    }

        public FileReference getFileReference()
        {
            return (FileReference) getMetaData(FILE_REFRENCE_KEY);
        }
    
        public String getJobId()
        {
            return (String) getMetaData(JOB_ID_KEY);
        }
    
        /**
         * A null argument is ignored and any previously stored reference stays; setJobId behaves
         * the same way.
         */
        public void setFileReference(FileReference fileReference)
        {
            if (fileReference != null)
            {
                addMetaData(FILE_REFRENCE_KEY, fileReference);
            }
        }
        
        public void setJobId(String jobId)
        {
            if (jobId != null)
            {
                addMetaData(JOB_ID_KEY, jobId);
            }
        }
    

    public FileDownloadStatus getFileDownloadStatus() {
        return mFileDownloadStatus;
    }

        /**
         * Unboxes the stored Integer, so an index must first be stored with setFileIndexInJob.
         */
        public int getFileIndexInJob() {
            return (Integer) getMetaData(FILE_INDEX_JOB_LIST_KEY);
        }
    
        public void setFileIndexInJob(int index) {
            addMetaData(FILE_INDEX_JOB_LIST_KEY, index);
        }
    
}
