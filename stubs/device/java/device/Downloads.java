// Stands in for Android's download provider, the device's side of DownloadManager: it carries out the requests that the
// app enqueued (Robolectric's ShadowDownloadManager holds them): fetches each URL with the request's headers into its
// destination, sets the status (a refused request fails with the HTTP code as its reason, as Android reports it) and
// broadcasts ACTION_DOWNLOAD_COMPLETE. Used by the device console and by tests (@Config(shadows = Downloads.class)).
package device;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.Pair;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(DownloadManager.class)
public class Downloads extends ShadowDownloadManager {

    private static final Map<Long, Integer> reasons = new ConcurrentHashMap<>();

    /** As Android's provider answers: the reason column holds the HTTP code of a failed download. */
    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                if (column != getColumnIndex(DownloadManager.COLUMN_REASON)) return super.getInt(column);
                return reasons.getOrDefault(getLong(getColumnIndex(DownloadManager.COLUMN_ID)), 0);
            }
        };
    }

    /** Carries out the requests not yet done; returns what the device shows for each (its file or failure, the status bar). */
    public static List<String> carryOut(Context context) {
        List<String> shown = new ArrayList<>();
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Long> pending = new ArrayList<>();
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                    pending.add(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                }
            }
        }
        ShadowDownloadManager shadow = Shadow.extract(dm);
        for (long id : pending) {
            DownloadManager.Request request = shadow.getRequest(id);
            ShadowRequest r = Shadow.extract(request);
            File file = new File(r.getDestination().getPath());
            int code;
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
                for (Pair<String, String> header : r.getRequestHeaders()) http.setRequestProperty(header.first, header.second);
                code = http.getResponseCode();
                // A redirect between http and https stops HttpURLConnection and fails here with
                // its 3xx code; Android's provider follows such redirects itself.
                if (code == HttpURLConnection.HTTP_OK) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = http.getInputStream()) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } catch (Exception e) {
                // Every error fails the download at once; Android's provider retries network
                // errors and leaves the download paused meanwhile.
                code = DownloadManager.ERROR_HTTP_DATA_ERROR;
            }
            boolean done = code == HttpURLConnection.HTTP_OK;
            r.setStatus(done ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            if (done) {
                r.setTotalSize(file.length());
                r.setBytesSoFar(file.length());
                shown.add("download " + r.getUri() + " -> " + file + " (" + file.length() + " bytes)");
            } else {
                reasons.put(id, code);
                shown.add("download " + r.getUri() + " failed: " + code);
            }
            int visibility = r.getNotificationVisibility();
            if (visibility == DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    || visibility == DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION) {
                shown.add("status bar \"" + file.getName() + "\" \"" + (done ? "Download complete" : "Download unsuccessful") + "\"");
            }
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(context.getPackageName()));
        }
        return shown;
    }
}
