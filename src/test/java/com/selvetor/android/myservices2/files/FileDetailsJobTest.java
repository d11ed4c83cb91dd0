/*
 * Robolectric tests of the file details screen, reached by logging in, opening link "104" as a
 * FileListActivity and tapping the row with a given title. Downloads is installed as a Robolectric
 * shadow, and each test calls Downloads.carryOut after a Download tap before looking for the file
 * or the message. One test follows a PDF into the SampleActivity intent, one checks the Downloads
 * folder and then the unauthorized message after the session is ended through the local server,
 * and one starts a download from a second details screen.
 */
package com.selvetor.android.myservices2.files;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.privenex.polarisofficesdk.activity.SampleActivity;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.files.view.FileListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import device.Downloads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A PDF chosen in the file list opens its details, which download it and hand it to the document
 * viewer; a file's Download lands it in Downloads, and a refused one says unauthorized.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Downloads.class)
public class FileDetailsJobTest {

    @After
    public void reset() throws Exception {
        // JUnit runs this after every test, even a failed one, so StandInStaff.reset is reached
        // each time.
        StandInStaff.reset();
    }

    @Test
    public void pdfIsDownloadedAndHandedToTheViewer() throws Exception {
        // Opening the details of a PDF starts SampleActivity with the downloaded file's path in
        // its filePath extra.
        FileDetailsActivity details = details("Staff handbook");
        String path = StandInStaff.next(SampleActivity.class, details).getStringExtra("filePath");
        assertTrue(path, path.endsWith("temp.pdf"));
        // ISO-8859-1 turns each byte into one char, so the file's first bytes can be compared with
        // the %PDF header text.
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // the details screen finished itself for the viewer, which reads the file only once it has its surface
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(details);
        // The temp file must still be readable after the details activity is destroyed, since the
        // viewer reads it later.
        assertTrue(path, new File(path).canRead());
    }

    @Test
    public void downloadLandsInDownloadsAndARefusedOneSaysUnauthorized() throws Exception {
        FileDetailsActivity details = details("Leave request form");
        details.findViewById(R.id.download_imageView).performClick();
        // Called after the click so the requested download is carried out before the file is
        // checked.
        Downloads.carryOut(details);
        File landed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Leave request form");
        // The file in Downloads is named after the title shown in the list.
        assertTrue(new String(Files.readAllBytes(landed.toPath())).startsWith("LEAVE REQUEST"));

        // the server forgets the session (logged out elsewhere): it refuses the next download
        HttpURLConnection logout = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInStaff.port() + "/api.axd?method=logout").openConnection();
        // Sends the current session token to the server's logout method; StandInStaff.read carries
        // out the request.
        logout.setRequestProperty("token", MyServices2Controller.getInstance().getMyServices2Manager().getToken());
        StandInStaff.read(logout);
        details.findViewById(R.id.download_imageView).performClick();
        Downloads.carryOut(details);
        // The refusal shows up later, so the test waits for an AlertDialog whose message equals
        // the unauthorized text.
        StandInStaff.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && details.getString(R.string.download_failed_unauthorized)
                .equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
    }

    @Test
    public void aDownloadEndsWhileAnotherDetailsScreenIsOpen() throws Exception {
        FileDetailsActivity first = details("Leave request form");
        // A second details screen is built from the first one's intent, so both show the same
        // file, but only the second starts a download.
        FileDetailsActivity second = Robolectric.buildActivity(FileDetailsActivity.class, first.getIntent()).setup().get();
        second.findViewById(R.id.download_imageView).performClick();
        Downloads.carryOut(second);
        // the completion reaches both screens; the first never downloaded anything
        StandInStaff.waitUntil(() -> new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Leave request form").exists());
    }

    /** The file list's row of that title tapped: its details screen. */
    private static FileDetailsActivity details(String title) throws Exception {
        // Each call logs in again and opens the file list from a new main menu.
        StandInStaff.login("ahmed", "ahmed123");
        FileListActivity files = StandInStaff.open(FileListActivity.class, "104", StandInStaff.menu().get()).get();
        ExpandableListView list = files.findViewById(android.R.id.list);
        // Waits until the adapter exists with both of its groups loaded before walking the rows.
        StandInStaff.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                // Builds each child row's view from the adapter to read its title, since rows not
                // yet on screen have no view in the list.
                View row = rows.getChildView(g, c, false, null, list);
                TextView name = row.findViewById(R.id.list_item_title_text);
                if (name.getText().toString().equals(title)) {
                    // The group is expanded first so getFlatListPosition gives the child a flat
                    // list position that performItemClick can use.
                    list.expandGroup(g);
                    list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        // The row click only records an intent; the details activity is built from the intent that
        // StandInStaff.next finds started by the list.
        return Robolectric.buildActivity(FileDetailsActivity.class, StandInStaff.next(FileDetailsActivity.class, files)).setup().get();
    }
}
