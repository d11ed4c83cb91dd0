/*
 * Drives a chat conversation under Robolectric: the test logs in, opens the conversation with
 * 1002, sends a message, then long-presses it twice to pick Copy and then Forward. longPress finds
 * the message's row in the screen's view tree and returns the list inside the newest dialog, and
 * choose clicks the entry whose adapter item equals the given label. StandInStaff.reset runs after
 * each test.
 */
package com.selvetor.android.myservices2.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ListView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.chat.view.ChatScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A long press on a message lists its actions: Copy puts the text on the clipboard,
 * Forward opens the chat home to pick a recipient.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActionsJobTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    private static ListView longPress(ChatScreenActivity screen, String text) {
        View root = screen.getWindow().getDecorView();
        // Sending does not put the text on screen at once, so the lookup is polled until a view
        // with the text exists.
        StandInStaff.waitUntil(() -> ChatAttachmentJobTest.find(root, text) != null);
        View row = ChatAttachmentJobTest.find(root, text);
        while (row.getTag(R.id.chat_message) == null) row = (View) row.getParent();
        row.performLongClick();
        // The long press opens an action dialog, and its list is read from the latest dialog
        // Robolectric recorded.
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
    }

    private static void choose(ListView actions, String name) {
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            // Items are compared with equals against the label passed in, so callers pass the
            // localized string from resources.
            if (name.equals(actions.getAdapter().getItem(i))) {
                shadowOf(actions).performItemClick(i);
                return;
            }
        }
        // When no item matches, the test fails here instead of going on without a click.
        throw new AssertionError("no action " + name);
    }

    @Test
    public void copyAndForwardAMessage() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        ChatScreenActivity screen = ChatAttachmentJobTest.conversation("1002").get();
        ((android.widget.EditText) screen.findViewById(R.id.chat_message_edit_text)).setText("Room 4B at noon");
        screen.findViewById(R.id.chat_send_button).performClick();

        choose(longPress(screen, "Room 4B at noon"), screen.getString(R.string.copy));
        assertEquals("Room 4B at noon", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        choose(longPress(screen, "Room 4B at noon"), screen.getString(R.string.forward));
        // Forward starts ChatActivity, and the started intent must carry the id of the message
        // being forwarded.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), pick.getComponent().getClassName());
        assertNotNull(pick.getExtras().get(ChatActivity.FORWARDED_MESSAGE_ID));
    }
}
