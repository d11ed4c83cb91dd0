/*
 * Tests EMEFileDownloadManager as returned by the controller after login, against files served on
 * StandInStaff's port. setUp fetches the expected bytes over plain HTTP. Then download() sends a
 * one-file job through downloadFiles and blocks until the Listener reports completion. The
 * Listener records the saved path, the file's bytes, the last progress value and the file and job
 * errors. The three tests vary only the URL and the declared size.
 */
package com.selvetor.android.serverproxy.filedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.filedownloader.EMEFileDownloadManager.FileReferenceObject;
import com.selvetor.android.serverproxy.filemanagement.FileReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/**
 * File downloads of the library's downloader through the staff app's download manager
 * (MyServicesFileDownloadManager on its proxy, after login) of a document the stand-in server serves (stubs/server/data/files.json).
 */
@RunWith(RobolectricTestRunner.class)
public class EMEFileDownloadManagerTest {

    /**
     * A server-relative path, used both to fetch the expected bytes directly and as the download
     * URL.
     */
    private static final String FILE = "files/leave-request.txt";

    private EMEFileDownloadManager manager;
    private File target;
    private byte[] served;

    @Before
    public void setUp() throws Exception {
        // the files of the list are fetched by a logged-in user
        StandInStaff.login("ahmed", "ahmed123");
        manager = MyServices2Controller.getInstance().getDownloadManager();
        // Download target under the app's cache directory; the saved file is named by its file id
        // inside it.
        target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        // The expected bytes are read straight from the server before any download, so the checks
        // compare against what is actually served.
        try (InputStream in = new URL("http://127.0.0.1:" + StandInStaff.port() + "/" + FILE).openStream()) {
            served = in.readAllBytes();
        }
    }

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void downloadsFileToDiskAndFinishesJob() {
        // The declared size equals the served length, so no size mismatch can occur.
        Listener listener = download(FILE, served.length);

        assertNull(listener.fileError);
        assertNull(listener.jobError);
        // The file is saved as the file id "doc" inside the target directory.
        assertEquals(new File(target, "doc").getPath(), listener.filePath);
        assertArrayEquals(served, listener.fileContent);
        // The last progress callback reports the full length.
        assertEquals(served.length, listener.lastUpdate);
    }

    @Test
    public void sizeOtherThanExpectedIsCorruptedDownload() {
        // A declared size of 10 bytes differs from the served length.
        Listener listener = download(FILE, 10);

        assertEquals("correpted-download-file-error-code", listener.fileError.getErrorCode());
    }

    @Test
    public void missingFileIsConnectionError() {
        // A path the server does not serve.
        Listener listener = download("files/missing.txt", served.length);

        assertEquals("eme-proxy-connection-error-code", listener.fileError.getErrorCode());
    }

    /**
     * Builds one attachment-group file reference with id "doc", runs it as job "job" into the
     * target directory and waits until the listener sets finished.
     */
    private Listener download(String url, long size) {
        FileReferenceObject file = new FileReferenceObject();
        file.setFileId("doc");
        file.setDownloadUrl(url);
        file.setSize(size);
        file.setFileGroupType(FileReference.FileGroupType.ATTACHMENT_GROUP_TYPE);
        Listener listener = new Listener();
        // One Listener receives both the file-level callbacks and the job-level ones.
        file.setFileUIListener(listener);
        manager.downloadFiles(Collections.<FileReference>singletonList(file), "job", target.getPath(), listener);
        StandInStaff.waitUntil(() -> listener.finished);
        return listener;
    }

    /**
     * Records the callbacks that matter to the tests and ignores the rest. finished is set by
     * jobFinished, or earlier by a file that ends with an error, and it is volatile so a write
     * from another thread reaches the waiting test.
     */
    static class Listener implements EMEJobRequestUIListener {
        volatile boolean finished;
        String filePath;
        byte[] fileContent;
        EMEServerErrorInfo fileError;
        EMEServerErrorInfo jobError;
        long lastUpdate;

        public void requestUpdateFile(FileReference fileReference, long downloaded, long total) {
            lastUpdate = downloaded;
        }

        public void requestStartDownload(FileReference fileReference, long totalFileSizeInBytes) {
        }

        /**
         * The bytes are read right away, while the file still exists; a failed file ends the wait
         * here, and a successful one leaves that to jobFinished so the job error is also recorded.
         */
        public void requestFinishedDownload(EMEServerFileRequest fileRequest, String path) {
            filePath = path;
            fileError = fileRequest.getErrorInfo();
            try {
                // the job's directory is emptied when the job ends, so the file is read here
                fileContent = Files.readAllBytes(new File(path).toPath());
            } catch (java.io.IOException e) {
                // Content is null when the path cannot be read, as after a failed download.
                fileContent = null;
            }
            if (fileError != null) {
                finished = true;
            }
        }

        public void fileStartProcessing(FileReference fileReference) {
        }

        public void fileProcessingFinished(FileReference fileReference, EMEServerErrorInfo errorInfo) {
        }

        public String checkFileExistence(String fileId) {
            // Null and 0 report no existing copy of any file.
            return null;
        }

        public long getFileLength(String fileId) {
            return 0;
        }

        public void startJob(String jobId, int totalNumOfRequests, long totalSize) {
        }

        public void jobFinished(String jobId, EMEServerErrorInfo errorInfo) {
            // The job error is stored before finished is set, so the waiting test sees it.
            jobError = errorInfo;
            finished = true;
        }

        public void processingJob(String jobId, int filesCount) {
        }
    }
}
