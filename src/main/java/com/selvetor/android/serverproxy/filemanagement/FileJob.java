/*
 * Groups the file download requests of one job under an id and a default directory inside the
 * app's private files directory. Requests keep insertion order. Callers walk them with
 * getNextRequest and test position with isFirstFileReference and isLastFileReference, all matched
 * by identity. addFileRequest keeps a running total of the files' declared sizes, and isDone reads
 * completion from each request's file reference status.
 */
package com.selvetor.android.serverproxy.filemanagement;

import android.content.Context;

import com.selvetor.android.serverproxy.filedownloader.EMEJobRequestUIListener;
import com.selvetor.android.serverproxy.filedownloader.EMEServerFileRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileJob implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mJobId;
    private String mDefaultDirectory;
    /**
     * Only addFileRequest and setTotalFilesSize change this total; requests passed to the
     * constructor are not counted.
     */
    private long mTotalFilesSize;
    private ArrayList<EMEServerFileRequest> mFileReferences;

    private EMEJobRequestUIListener mJobUIListener;

    private boolean mAsync;

    protected Context mContext;

    public final static String ERROR_CODE_NO_FILES_FOUND = "no_file_found";
    
    public FileJob(String jobId, Context context) {
        this(jobId, new ArrayList<EMEServerFileRequest>(), context);
    }

    public FileJob(String jobId, ArrayList<EMEServerFileRequest> fileReferences, Context context) {
        // A null id becomes "downloads". The directory is the files directory plus the id, so id
        // "job7" with files directory "/data/files" gives "/data/files/job7".
        if (jobId == null) {
            jobId = "downloads";
        }
        mJobId = jobId;
        mFileReferences = fileReferences;
        mContext = context;
        mDefaultDirectory = context.getFilesDir().getAbsolutePath() + File.separator + jobId;
    }

    public String getId() {
        return mJobId;
    }

    public void setId(String mJobId) {
        this.mJobId = mJobId;
    }

    public String getDefaultDirectory() {
        return mDefaultDirectory;
    }

    public void setDefaultDirectory(String defaultDirectory) {
        this.mDefaultDirectory = defaultDirectory;
    }

    public EMEJobRequestUIListener getJobUIListener() {
        return mJobUIListener;
    }

    public void setJobUIListener(EMEJobRequestUIListener jobUIListener) {
        this.mJobUIListener = jobUIListener;
    }

    public boolean isAsync() {
        return mAsync;
    }

    public void setAsync(boolean async) {
        this.mAsync = async;
    }

    public long getTotalFilesSize() {
        return mTotalFilesSize;
    }

    public void setTotalFilesSize(long totalFilesSize) {
        this.mTotalFilesSize = totalFilesSize;
    }

    /**
     * True only for two or more requests; a single-file job is not a batch.
     */
    public boolean isBatch() {
        return mFileReferences.size() > 1;
    }

    /**
     * An empty job counts as done because the loop has nothing to reject. Otherwise every
     * request's FileReference must be in FILE_PRECESS_SUCCESSED.
     */
    public boolean isDone() {
        for (int i = 0; i < mFileReferences.size(); i++) {
            EMEServerFileRequest fileReference = mFileReferences.get(i);
            if (fileReference.getFileReference().getStatus() != FileReference.FileStatus.FILE_PRECESS_SUCCESSED) {
                return false;
            }
        }
        return true;
    }

    public boolean isFirstFileReference(EMEServerFileRequest fileReference) {
        return mFileReferences.size() > 0 && mFileReferences.get(0) == fileReference;
    }

    public boolean isLastFileReference(EMEServerFileRequest fileReference) {
        return mFileReferences.size() > 0 && mFileReferences.get(mFileReferences.size() - 1) == fileReference;
    }

    public void addFileRequest(EMEServerFileRequest fileRequest) {
        // The list is null when the three-argument constructor received null, so it is created on
        // the first add.
        if (mFileReferences == null) {
            mFileReferences = new ArrayList<EMEServerFileRequest>();
        }
        mFileReferences.add(fileRequest);
        mTotalFilesSize += fileRequest.getFileReference().getSize();
    }

    public List<EMEServerFileRequest> getFileRequests() {
        return mFileReferences;
    }

    /**
     * Matches by reference, not equals, and returns null when the request is last or not in the
     * job. With A, B, C, passing B gives C and passing C gives null.
     */
    public EMEServerFileRequest getNextRequest(EMEServerFileRequest request) {
        EMEServerFileRequest nextRequest = null;
        for (int i = 0; i < mFileReferences.size(); i++ ) {
            if (mFileReferences.get(i) == request) {
                if (i + 1 < mFileReferences.size()) {
                    nextRequest = mFileReferences.get(i+1);
                    break;
                }
            }
        }
        return nextRequest;
    }

}
