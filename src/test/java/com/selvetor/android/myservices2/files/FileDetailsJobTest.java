package com.selvetor.android.myservices2.files;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.privenex.polarisofficesdk.activity.SampleActivity;
import com.selvetor.android.myservices2.ContentAppSupport;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.files.view.fragments.AudioVideoFragment;
import com.selvetor.android.myservices2.files.view.fragments.ImageFragment;
import com.selvetor.android.myservices2.share.view.SharingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static com.selvetor.android.myservices2.ContentAppSupport.ls;
import static com.selvetor.android.myservices2.ContentAppSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * File details by type, after the app's start chain against a small server: an image opens the
 * image view, a video the player view, and a PDF is downloaded and handed to the document viewer;
 * share offers the configured methods.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDetailsJobTest {

    private static final String PDF = "%PDF-1.4 test document";
    private ContentAppSupport app;

    @Before
    public void start() throws Exception {
        app = new ContentAppSupport("0,4");
        app.files.put("/files/guide.pdf", PDF.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private FileContent file(int type, String path) throws Exception {
        return new FileContent(new JSONObject("{\"id\":\"f" + type + "\",\"name\":" + ls("File " + type) + ",\"type\":" + type
                + ",\"enable_sharing\":true,\"description\":" + ls("About file " + type)
                + ",\"downloadable\":true,\"url\":\"" + app.url(path) + "\"}"));
    }

    private static Fragment shown(FileDetailsActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static FileDetailsActivity open(FileContent content) {
        Intent intent = new Intent().putExtra("file_content_key", content).putExtra("category_id", "Guides");
        return Robolectric.buildActivity(FileDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void imageAndVideoOpenTheirViews() throws Exception {
        assertTrue(shown(open(file(3, "/files/photo.png"))) instanceof ImageFragment);
        assertTrue(shown(open(file(2, "/files/clip.mp4"))) instanceof AudioVideoFragment);
    }

    @Test
    public void pdfIsDownloadedAndHandedToTheViewer() throws Exception {
        open(file(7, "/files/guide.pdf"));
        Intent viewer = next(SampleActivity.class);
        String path = viewer.getStringExtra("filePath");
        assertTrue(path, path.endsWith("temp.pdf"));
        assertEquals(PDF, new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void shareOffersTheConfiguredMethodsAndSmsCarriesTheFile() throws Exception {
        FileDetailsActivity details = open(file(3, "/files/photo.png"));
        details.findViewById(R.id.share_imageView).performClick();
        Intent picker = next(SharingActivity.class);
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class, picker).setup().get();
        AlertDialog methods = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, methods.getListView().getCount());
        shadowOf(methods).clickOnItem(0);
        Intent sms = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("File 3"));
    }
}
