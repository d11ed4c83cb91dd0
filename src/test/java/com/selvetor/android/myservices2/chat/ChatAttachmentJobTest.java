package com.selvetor.android.myservices2.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.chat.view.ChatScreenActivity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * An image from the camera: the options popup's Image, Camera, the picture taken, then the upload
 * queue sends it and the peer gets a message whose attachment URL serves the picture.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = device.MediaScanner.class)
public class ChatAttachmentJobTest {

    /**
     * Runs even when a test fails, so that no hub connection or singleton carries over into the
     * next test.
     */
    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    /** A shown popup window's item of the given text. */
    static View popupItem(Activity a, String text) {
        // Looks through every window the shadow window manager holds but only in the sub-window
        // type range, which is where popups attached to an activity window sit. The first match
        // wins, and null means none is shown.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
            if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                View found = find(v, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View find(View v, String text) {
        // Exact whole-text match, depth first. The first match in child order is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static org.robolectric.android.controller.ActivityController<ChatScreenActivity> conversation(String peer) {
        MyServices2Controller controller = MyServices2Controller.getInstance();
        // The chat home runs first so that contacts load, and the wait below holds until the
        // peer's contact is known. The home's controller is not kept.
        Intent home = new Intent().putExtra("link", controller.getLinksManager().getSystemLink(CustomLinkType.CHAT.getValue()));
        Robolectric.buildActivity(ChatActivity.class, home).setup();
        StandInStaff.waitUntil(() -> controller.getChatContactsManager().getContactById(peer) != null);
        Intent intent = new Intent().putExtra("peer_id", peer).putExtra("peer_type", ChatMessage.DestinationType.SUBSCRIPTION);
        return Robolectric.buildActivity(ChatScreenActivity.class, intent).setup();
    }

    /** The options button's popup, then the item of the given text clicked. */
    static void option(ChatScreenActivity screen, String item) {
        screen.findViewById(R.id.chat_options_button).performClick();
        StandInStaff.waitUntil(() -> popupItem(screen, item) != null);
        View v = popupItem(screen, item);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void aCameraPictureIsUploadedAndReachesThePeer() throws Exception {
        // The peer joins the hub before login, so it is already polling when the picture is sent.
        ChatExchangeJobTest.Peer mona = new ChatExchangeJobTest.Peer("mona", "mona123");
        StandInStaff.login("ahmed", "ahmed123");
        org.robolectric.android.controller.ActivityController<ChatScreenActivity> shown = conversation("1002");
        ChatScreenActivity screen = shown.get();
        option(screen, screen.getString(R.string.attachment_type_image));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(pick.getListView()).performItemClick(0); // Camera
        // The camera is only recorded as started for a result. Its intent carries the output file
        // where the app expects the picture.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (InputStream png = new URL("http://127.0.0.1:" + StandInStaff.port() + "/photo.png?w=40&h=30").openStream();
             FileOutputStream out = new FileOutputStream(photo)) {
            png.transferTo(out);
        }
        // the camera covers the screen; its picture comes back before the screen resumes
        shown.pause().stop();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shown.restart().resume();

        // anyMatch only looks at the queue. next() below then takes the message off it.
        StandInStaff.waitUntil(() -> mona.received.stream().anyMatch(m -> m.optString("M").equals("receive_chat_messages")));
        JSONObject got = mona.next("receive_chat_messages").getJSONObject(0);
        String url = got.getJSONObject("attachment").getString("url");
        // The attachment URL is fetched directly, and its bytes must equal the file written above,
        // byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()), in.readAllBytes()));
        }
        // the queue is empty: the sent message's attachment is uploaded
        ChatMessage sent = MyServices2Controller.getInstance().getChatManager().getChatMessage(got.getInt("id"));
        assertEquals(Attachment.UploadStatus.UPLOADED, sent.getAttachment().getUploadStatus());
        // Ends the peer's poll loop once its current poll returns.
        mona.open = false;
    }

    @Test
    public void aGalleryPictureThatNoLongerExistsSendsNothing() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        org.robolectric.android.controller.ActivityController<ChatScreenActivity> shown = conversation("1002");
        ChatScreenActivity screen = shown.get();
        option(screen, screen.getString(R.string.attachment_type_image));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1); // Gallery
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // the gallery answers with an item the media store no longer has
        shown.pause().stop();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999999")));
        shown.restart().resume();
        // A condition that is already true idles the main looper once, which lets the result's
        // handling run.
        StandInStaff.waitUntil(() -> true);
        // No recent chat with the peer means no message was created for it.
        assertTrue(MyServices2Controller.getInstance().getChatManager().getRecentChats().stream()
                .noneMatch(recent -> "1002".equals(recent.getPeerID())));
    }
}
