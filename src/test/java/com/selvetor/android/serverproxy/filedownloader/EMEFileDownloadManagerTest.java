package com.selvetor.android.serverproxy.filedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvetor.android.serverproxy.EMEHTTPServerProxy;
import com.selvetor.android.serverproxy.EMEServerConnection;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.filedownloader.EMEFileDownloadManager.FileReferenceObject;
import com.selvetor.android.serverproxy.filemanagement.FileReference;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** File downloads of the library's downloader from a server started by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EMEFileDownloadManagerTest {

    private static final byte[] CONTENT = new byte[3000];

    private HttpServer server;
    private EMEFileDownloadManager manager;
    private File target;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < CONTENT.length; i++) {
            CONTENT[i] = (byte) ('a' + i % 26);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/doc.txt", exchange -> {
            exchange.sendResponseHeaders(200, CONTENT.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(CONTENT);
            }
        });
        server.start();
        EMEHTTPServerProxy proxy = new EMEHTTPServerProxy("1", "terminal", "service", RuntimeEnvironment.getApplication()) {
            public void prepareServerConnection(EMEServerConnection connection, EMEServerRequest request) {
            }

            protected String createRequestURL(EMEServerRequest request) {
                return null;
            }

            public Object parseHTTPBody(String responseRawData, EMEServerErrorInfo errorInformation) {
                return responseRawData;
            }

            public Object parsePayload(Object responseData, EMEServerRequest request) {
                return responseData;
            }

            protected EMEServerErrorInfo checkRequestHeadersForErrors(HttpURLConnection connection) {
                return null;
            }

            public String methodNameForMethodID(com.selvetor.android.serverproxy.EMERequestMethodID methodID) {
                return methodID.getMethodName();
            }
        };
        proxy.setServerURL("127.0.0.1", String.valueOf(server.getAddress().getPort()), "0", false);
        manager = new EMEFileDownloadManager(proxy, RuntimeEnvironment.getApplication());
        target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsFileToDiskAndFinishesJob() {
        Listener listener = download("files/doc.txt", CONTENT.length);

        assertNull(listener.fileError);
        assertNull(listener.jobError);
        assertEquals(new File(target, "doc").getPath(), listener.filePath);
        assertArrayEquals(CONTENT, listener.fileContent);
        assertEquals(CONTENT.length, listener.lastUpdate);
    }

    @Test
    public void sizeOtherThanExpectedIsCorruptedDownload() {
        Listener listener = download("files/doc.txt", 10);

        assertEquals("correpted-download-file-error-code", listener.fileError.getErrorCode());
    }

    @Test
    public void missingFileIsConnectionError() {
        Listener listener = download("files/missing.txt", CONTENT.length);

        assertEquals("eme-proxy-connection-error-code", listener.fileError.getErrorCode());
    }

    private Listener download(String url, long size) {
        FileReferenceObject file = new FileReferenceObject();
        file.setFileId("doc");
        file.setDownloadUrl(url);
        file.setSize(size);
        file.setFileGroupType(FileReference.FileGroupType.ATTACHMENT_GROUP_TYPE);
        Listener listener = new Listener();
        file.setFileUIListener(listener);
        manager.downloadFiles(Collections.<FileReference>singletonList(file), "job", target.getPath(), listener);

        long end = System.currentTimeMillis() + 10000;
        while (!listener.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("download finished", listener.finished);
        return listener;
    }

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

        public void requestFinishedDownload(EMEServerFileRequest fileRequest, String path) {
            filePath = path;
            fileError = fileRequest.getErrorInfo();
            try {
                // the job's directory is emptied when the job ends, so the file is read here
                fileContent = Files.readAllBytes(new File(path).toPath());
            } catch (java.io.IOException e) {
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
            return null;
        }

        public long getFileLength(String fileId) {
            return 0;
        }

        public void startJob(String jobId, int totalNumOfRequests, long totalSize) {
        }

        public void jobFinished(String jobId, EMEServerErrorInfo errorInfo) {
            jobError = errorInfo;
            finished = true;
        }

        public void processingJob(String jobId, int filesCount) {
        }
    }
}
