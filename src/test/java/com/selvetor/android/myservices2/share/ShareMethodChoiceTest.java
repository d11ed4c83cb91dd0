package com.selvetor.android.myservices2.share;

import android.app.AlertDialog;
import android.content.Intent;

import com.selvetor.android.myservices2.ContentAppSupport;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.share.view.SharingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share: with the device's own sharing as the only method the chooser opens at once; with several
 * the method picker comes first, and e-mail opens a mail chooser with the item's text.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMethodChoiceTest {

    private ContentAppSupport app;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private FileDetailsActivity openImage() throws Exception {
        FileContent image = new FileContent(new JSONObject("{\"id\":\"3\",\"name\":" + ContentAppSupport.ls("Org chart")
                + ",\"type\":3,\"enable_sharing\":true,\"downloadable\":true,\"url\":\"" + app.url("/chart.png") + "\"}"));
        return Robolectric.buildActivity(FileDetailsActivity.class, new Intent().putExtra("file_content_key", image)).setup().get();
    }

    @Test
    public void deviceSharingAloneOpensTheChooserDirectly() throws Exception {
        app = new ContentAppSupport("4");
        FileDetailsActivity details = openImage();
        details.findViewById(R.id.share_imageView).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void emailChosenFromThePickerOpensAMailChooser() throws Exception {
        app = new ContentAppSupport("0,1,4");
        openImage().findViewById(R.id.share_imageView).performClick();
        SharingActivity picker = Robolectric.buildActivity(SharingActivity.class, ContentAppSupport.next(SharingActivity.class)).setup().get();
        AlertDialog methods = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, methods.getListView().getCount());
        shadowOf(methods).clickOnItem(1);
        Intent mail = (Intent) shadowOf(picker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals(true, mail.getStringExtra(Intent.EXTRA_TEXT).contains("Org chart"));
    }
}
