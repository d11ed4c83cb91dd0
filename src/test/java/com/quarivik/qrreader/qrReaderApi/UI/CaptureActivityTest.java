/*
 * Checks CaptureActivity end to end under Robolectric with native graphics, so bitmaps are really
 * drawn, compressed and decoded. frame writes a PNG holding a QR code, or a blank one, into the
 * rule's temporary folder. capture starts the activity with that path, and shownText reads back
 * the text view the activity creates first. One test instead plays the camera app through the
 * captured intent, then recreates the activity.
 */
package com.quarivik.qrreader.qrReaderApi.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QR capture (custom link 4): the camera frame, an image file, is decoded to the text of its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /**
     * Gives each test a fresh folder that is removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a white 300x300 image and, for non-null text, paints a black pixel for every set bit
     * of a 300x300 QR matrix; null text leaves an image without any code. PNG keeps the pixels
     * exact, and the quality argument does not change a PNG.
     */
    private File frame(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = folder.newFile();
        Files.write(file.toPath(), png.toByteArray());
        return file;
    }

    private Activity capture(File frame) {
        Intent intent = new Intent().putExtra(CaptureActivity.EXTRA_IMAGE_PATH, frame.getAbsolutePath());
        // setup runs onCreate through onResume, and because a path is given the frame is decoded
        // inside onCreate.
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    private static String shownText(Activity activity) {
        // Follows the layout built in onCreate: the content view holds one LinearLayout whose
        // first child is the result TextView.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void codeInFrameIsShownAndReturned() throws Exception {
        Activity activity = capture(frame("https://example.org/staff?id=42"));
        assertEquals("https://example.org/staff?id=42", shownText(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.org/staff?id=42",
                shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.EXTRA_SCAN_RESULT));
    }

    @Test
    public void turningTheScreenAfterTheCameraAnsweredKeepsTheCodeAndOpensNoNewCamera() throws Exception {
        // With no image path the activity asks for the camera; Robolectric records that request
        // instead of starting anything.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup();
        Activity activity = controller.get();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the PNG through the URI the activity offered, which lands in its cache file;
        // BitmapFactory reads the format from the content, not from the file name.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(frame("https://example.org/staff?id=42").toPath(), out);
        }
        // Null data leaves the written file as the only source of the frame.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        // recreate hands over saved state, so the new onCreate opens no camera and decodes the
        // kept file again, setting the shown text and RESULT_OK anew.
        activity = controller.recreate().get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("https://example.org/staff?id=42", shownText(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void frameWithoutCodeSaysSoAndReturnsNothing() throws Exception {
        // A blank frame gives the emptyQRView text, RESULT_CANCELED and no result intent.
        Activity activity = capture(frame(null));
        assertEquals(activity.getString(com.quarivik.qrreader.myapplication.R.string.emptyQRView), shownText(activity));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
