package com.selvetor.android.myservices2.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatMessageStatus;
import com.selvetor.android.myservices2.chat.view.ChatScreenActivity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The rules the chat jobs rest on: a message's status only moves forward, one attachment uploads
 * at a time in the order sent, a contact the user blocked and a removed group refuse messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    private static void type(ChatScreenActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.chat_message_edit_text)).setText(text);
        screen.findViewById(R.id.chat_send_button).performClick();
    }

    private static boolean gets(ChatExchangeJobTest.Peer peer, String method) {
        return peer.received.stream().anyMatch(m -> method.equals(m.optString("M")));
    }

    @Test
    public void aLateDeliveredNeverUndoesRead() throws Exception {
        ChatExchangeJobTest.Peer mona = new ChatExchangeJobTest.Peer("mona", "mona123");
        StandInStaff.login("ahmed", "ahmed123");
        ChatScreenActivity screen = ChatAttachmentJobTest.conversation("1002").get();
        type(screen, "Status?");
        StandInStaff.waitUntil(() -> gets(mona, "receive_chat_messages"));
        // The id comes from the first element of the array the peer received, and status 4 for
        // that id is then sent back as mona's update.
        String id = mona.next("receive_chat_messages").getJSONObject(0).getString("id");
        mona.invoke("update_messages_status", new JSONArray().put(new JSONObject().put("message_id", id).put("status", 4)));
        ChatManager chat = MyServices2Controller.getInstance().getChatManager();
        // Local messages are looked up by the integer form of the server id, so the id string must
        // parse as an int.
        StandInStaff.waitUntil(() -> chat.getChatMessage(Integer.parseInt(id)).getStatus() == ChatMessage.MessageStatus.READ);

        // Builds a DELIVERED status for the same message, dated now, and hands it straight to the
        // proxy callback, as a status that arrives after READ.
        ChatMessageStatus late = new ChatMessageStatus();
        late.setMessageID(id);
        late.setStatus(ChatMessage.MessageStatus.DELIVERED);
        late.setDate(new Date());
        chat.handleReceivedProxyCallback(ChatClientMethodId.UPDATE_MESSAGES_STATUS, new Object[] {Collections.singletonList(late)});
        StandInStaff.waitUntil(() -> true);
        // The status must still be READ: the lower status coming in late leaves the higher one in
        // place.
        assertEquals(ChatMessage.MessageStatus.READ, chat.getChatMessage(Integer.parseInt(id)).getStatus());
        mona.open = false;
    }

    @Test
    public void attachmentsUploadOneAtATimeInTheOrderSent() throws Exception {
        ChatExchangeJobTest.Peer mona = new ChatExchangeJobTest.Peer("mona", "mona123");
        StandInStaff.login("ahmed", "ahmed123");
        ChatAttachmentJobTest.conversation("1002");
        ChatManager chat = MyServices2Controller.getInstance().getChatManager();
        Attachment[] queued = new Attachment[2];
        for (int i = 0; i < 2; i++) {
            File png = File.createTempFile("photo" + i, ".png");
            try (InputStream in = new URL("http://127.0.0.1:" + StandInStaff.port() + "/p" + i + ".png?w=" + (20 + i) + "&h=20").openStream();
                 FileOutputStream out = new FileOutputStream(png)) {
                in.transferTo(out);
            }
            // Each attachment takes the first allowed type, points at its temp file and is marked
            // NEEDS_UPLOAD so sending queues it for upload.
            queued[i] = new Attachment(chat.getAllowedAttachmentTypes().get(0));
            queued[i].setLocalReference(png.getPath());
            queued[i].setUploadingStatus(Attachment.UploadStatus.NEEDS_UPLOAD);
            ChatMessage message = new ChatMessage();
            message.setDestinationId("1002");
            message.setDestinationType(ChatMessage.DestinationType.SUBSCRIPTION);
            message.setAttachment(queued[i]);
            chat.sendMessage(message);
        }
        // the first uploads, the second waits its turn
        assertEquals(Attachment.UploadStatus.UPLOADING, queued[0].getUploadStatus());
        assertEquals(Attachment.UploadStatus.NEEDS_UPLOAD, queued[1].getUploadStatus());

        // Waits until mona has received two receive_chat_messages calls, one per attachment
        // message.
        StandInStaff.waitUntil(() -> mona.received.stream().filter(m -> "receive_chat_messages".equals(m.optString("M"))).count() == 2);
        // Each uploaded URL must end with its temp file's name, so the first call carrying the
        // first file shows the uploads kept the order they were sent in.
        String first = mona.next("receive_chat_messages").getJSONObject(0).getJSONObject("attachment").getString("url");
        String second = mona.next("receive_chat_messages").getJSONObject(0).getJSONObject("attachment").getString("url");
        assertTrue(first, first.endsWith(new File(queued[0].getLocalReference()).getName()));
        assertTrue(second, second.endsWith(new File(queued[1].getLocalReference()).getName()));
        mona.open = false;
    }

    @Test
    public void aContactTheUserBlockedIsOfferedUnblockInsteadOfAMessage() throws Exception {
        ChatExchangeJobTest.Peer mona = new ChatExchangeJobTest.Peer("mona", "mona123");
        StandInStaff.login("ahmed", "ahmed123");
        ChatScreenActivity screen = ChatAttachmentJobTest.conversation("1002").get();
        // Picks Block from the conversation's options, then waits until the contacts manager
        // reports 1002 blocked.
        ChatAttachmentJobTest.option(screen, screen.getString(R.string.block));
        StandInStaff.waitUntil(() -> MyServices2Controller.getInstance().getChatContactsManager().isContactBlocked("1002"));
        type(screen, "Hello?");
        // Sending to the blocked contact shows a dialog, and that dialog must hold the cannot-send
        // message.
        StandInStaff.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ChatAttachmentJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.cannot_send_to_blocked_contact)) != null);
        // a sent message follows the app's "stopped typing"; it comes when the typing pause ends
        for (String m = ""; !m.equals("peer_stopped_typing"); m = mona.received.poll(30, TimeUnit.SECONDS).optString("M")) {
            // Any receive_chat_messages call before the stop-typing call means the message went
            // out despite the block.
            assertFalse(m.equals("receive_chat_messages"));
        }
        mona.open = false;
        // Sets 1002 back to unblocked on the server through the API.
        StandInStaff.api("ahmed", "ahmed123", "change_friend_block_status&friend_id=1002&block=false");
    }

    @Test
    public void aRemovedGroupRefusesMessages() throws Exception {
        ChatExchangeJobTest.Peer karim = new ChatExchangeJobTest.Peer("karim", "karim123");
        StandInStaff.login("mona", "mona123");
        // ahmed creates the group through the API and adds 1002 and 1003, while mona is the user
        // logged in on the device and karim listens as a peer.
        String group = new JSONObject(StandInStaff.api("ahmed", "ahmed123", "create_group&name=Temp&description=Soon%20gone")).getString("id");
        StandInStaff.api("ahmed", "ahmed123", "add_friends_to_group&group_id=" + group + "&friends_ids=1002,1003");
        MyServices2Controller controller = MyServices2Controller.getInstance();
        ChatAttachmentJobTest.conversation("1001");
        // Waits until the groups manager holds the new group before the group's screen is built.
        StandInStaff.waitUntil(() -> controller.getChatGroupsManager().getGroupById(group) != null);
        android.content.Intent intent = new android.content.Intent().putExtra("peer_id", group)
                .putExtra("peer_type", ChatMessage.DestinationType.GROUP);
        // The screen is opened for the group itself, with peer_type GROUP in the intent.
        ChatScreenActivity screen = org.robolectric.Robolectric.buildActivity(ChatScreenActivity.class, intent).setup().get();
        // the admin deletes the group
        StandInStaff.api("ahmed", "ahmed123", "delete_group&group_id=" + group);
        // The local group is kept and flagged as removed, so getGroupById still returns it here.
        StandInStaff.waitUntil(() -> controller.getChatGroupsManager().getGroupById(group).isRemoved());
        // the removal reaches karim as the group's update (a system message of the group)
        StandInStaff.waitUntil(() -> karim.received.stream().anyMatch(m -> m.toString().contains("\"group_update\"")
                && m.toString().contains("\"deleted\":true")));
        // Clearing karim's calls here means anything found later came from the send below.
        karim.received.clear();
        type(screen, "Anyone?");
        // The screen refuses the send and sets its error text to the group-removed message.
        assertEquals(screen.getString(R.string.this_group_has_been_removed), screen.mErrorMessage);
        // Leaves time for any send that did go out to reach karim before his calls are checked.
        Thread.sleep(1500);
        StandInStaff.waitUntil(() -> true);
        assertFalse(karim.received.toString().contains("Anyone"));
        karim.open = false;
    }
}
