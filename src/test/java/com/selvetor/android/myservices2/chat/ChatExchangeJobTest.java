package com.selvetor.android.myservices2.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatRecent;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.chat.view.ChatScreenActivity;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A conversation over the stand-in server's chat hub: the app, logged in, against a second user
 * on the hub's long-polling transport. Messages go both ways, the sender sees delivered and read,
 * a group message reaches the other members, and a contact who blocked the sender never gets one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExchangeJobTest {

    /**
     * Runs after every test, failed ones included.
     */
    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    /** A second chat user on the hub's long-polling transport: what it receives, and hub calls. */
    public static class Peer {
        /**
         * Filled by the poll thread and drained by next() on the test thread, both of which a
         * LinkedBlockingQueue supports.
         */
        final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
        final String token, conn;
        /**
         * Volatile so that the poll thread sees the test set it to false. The thread stops only
         * after its current poll returns, at most the 40-second read timeout later.
         */
        public volatile boolean open = true;

        public Peer(String user, String password) throws Exception {
            // token is still unassigned at this point, so open() sends no token header with the
            // login request.
            HttpURLConnection login = open("/api.axd?method=login");
            login.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
            token = new JSONObject(StandInStaff.read(login)).getString("token");
            // Negotiate names the hub and returns the connection token that every later call
            // carries.
            conn = new JSONObject(StandInStaff.read(open("/signalr/negotiate?clientProtocol=1.3" + data()))).getString("ConnectionToken");
            StandInStaff.read(open("/signalr/connect?transport=longPolling" + ids()));
            Thread poller = new Thread(() -> {
                while (open) {
                    try {
                        // Each poll blocks until the server has messages or the read times out.
                        // Every entry of the M array is queued in order, and an answer without M
                        // queues nothing.
                        JSONArray m = new JSONObject(StandInStaff.read(open("/signalr/poll?transport=longPolling" + ids()))).optJSONArray("M");
                        for (int i = 0; m != null && i < m.length(); i++) received.add(m.getJSONObject(i));
                    } catch (Exception e) {
                        // Any failure, a read timeout included, ends the poll thread for good.
                        // received keeps what it already holds.
                        return;
                    }
                }
            });
            // A daemon thread does not keep the JVM from exiting when a test never sets open to
            // false.
            poller.setDaemon(true);
            poller.start();
        }

        private static String data() throws Exception {
            // URL-encoded JSON naming chat_hub, sent with negotiate and, through ids(), with
            // connect, poll and send.
            return "&connectionData=" + URLEncoder.encode("[{\"name\":\"chat_hub\"}]", "UTF-8");
        }

        private String ids() throws Exception {
            return "&connectionToken=" + URLEncoder.encode(conn, "UTF-8") + data();
        }

        private HttpURLConnection open(String path) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInStaff.port() + path).openConnection();
            if (token != null) c.setRequestProperty("token", token);
            // 40 seconds, above the 30-second limits of waitUntil and next.
            c.setReadTimeout(40000);
            return c;
        }

        JSONObject invoke(String method, Object arg) throws Exception {
            String call = new JSONObject().put("H", "chat_hub").put("M", method).put("A", new JSONArray().put(arg)).put("I", "0").toString();
            // Posted as the form field data, URL-encoded. The hub's JSON answer is returned.
            return new JSONObject(StandInStaff.post(open("/signalr/send?transport=longPolling" + ids()), "data=" + URLEncoder.encode(call, "UTF-8")));
        }

        /** The next callback of the given name, its first argument. */
        JSONArray next(String method) throws Exception {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                JSONObject m = received.poll(200, TimeUnit.MILLISECONDS);
                // Callbacks with other names are taken off the queue and dropped. A[0] is the
                // first argument, which is itself a JSON array.
                if (m != null && method.equals(m.getString("M"))) return m.getJSONArray("A").getJSONArray(0);
            }
            throw new AssertionError("no " + method);
        }

        public JSONObject send(String to, String text) throws Exception {
            long now = System.currentTimeMillis();
            // The type values are sent as given. The text is URL-encoded, so spaces become +, and
            // the reference number comes from the send's millisecond.
            JSONObject msg = new JSONObject().put("client_reference_number", "peer_" + now).put("type", "0")
                    .put("destination", new JSONObject().put("id", to).put("type", "2"))
                    .put("text", URLEncoder.encode(text, "UTF-8"))
                    .put("client_sent_date", new JSONObject().put("value", new java.text.SimpleDateFormat("yyyyMMddHHmmssZ",
                            java.util.Locale.ENGLISH).format(new java.util.Date(now))).put("localized", ""));
            return invoke("send_chat_messages", new JSONArray().put(msg));
        }
    }

    /** The chat home (custom link 2604) loads contacts and groups; the conversation opens from its list. */
    private static ChatScreenActivity conversation(String peer, ChatMessage.DestinationType type) {
        home(peer, type);
        Intent intent = new Intent().putExtra("peer_id", peer).putExtra("peer_type", type);
        return Robolectric.buildActivity(ChatScreenActivity.class, intent).setup().get();
    }

    private static ChatActivity home(String peer, ChatMessage.DestinationType type) {
        MyServices2Controller controller = MyServices2Controller.getInstance();
        Intent home = new Intent().putExtra("link", controller.getLinksManager().getSystemLink(CustomLinkType.CHAT.getValue()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, home).setup().get();
        // Groups and contacts load into different managers, so the wait checks the one that
        // matches the type.
        StandInStaff.waitUntil(() -> type == ChatMessage.DestinationType.GROUP ? controller.getChatGroupsManager().getGroupById(peer) != null
                : controller.getChatContactsManager().getContactById(peer) != null);
        return chat;
    }

    private static void send(Activity screen, String text) {
        screen.findViewById(R.id.chat_message_edit_text).requestFocus();
        ((EditText) screen.findViewById(R.id.chat_message_edit_text)).setText(text);
        screen.findViewById(R.id.chat_send_button).performClick();
    }

    private static boolean shows(View v, String text) {
        // Exact whole-text match on any TextView in the tree.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void messagesGoBothWaysAndTheSenderSeesDeliveredThenRead() throws Exception {
        Peer mona = new Peer("mona", "mona123");
        StandInStaff.login("ahmed", "ahmed123");
        ChatScreenActivity screen = conversation("1002", ChatMessage.DestinationType.SUBSCRIPTION);
        View root = screen.getWindow().getDecorView();

        send(screen, "Lunch at one?");
        JSONObject got = mona.next("receive_chat_messages").getJSONObject(0);
        // The hub carries the text URL-encoded, so it is decoded before the comparison.
        assertEquals("Lunch at one?", java.net.URLDecoder.decode(got.getString("text"), "UTF-8"));
        // 1001 is the source id the server reports for the logged-in sender.
        assertEquals("1001", got.getJSONObject("source").getString("id"));
        String id = got.getString("id");

        // Status 3 must bring up the delivered label and status 4 the read label. Each wait holds
        // until that label shows anywhere in the window.
        mona.invoke("update_messages_status", new JSONArray().put(new JSONObject().put("message_id", id).put("status", 3)));
        StandInStaff.waitUntil(() -> shows(root, screen.getString(R.string.delivered)));
        mona.invoke("update_messages_status", new JSONArray().put(new JSONObject().put("message_id", id).put("status", 4)));
        StandInStaff.waitUntil(() -> shows(root, screen.getString(R.string.read)));

        mona.send("1001", "Sure, see you");
        StandInStaff.waitUntil(() -> shows(root, "Sure, see you"));
        // the app reports the reply delivered (and read, as the conversation is open)
        JSONArray acks = mona.next("update_messages_status");
        // Only the first entry is checked, and any status of 3 or more passes.
        assertTrue(acks.toString(), acks.getJSONObject(0).getInt("status") >= 3);
        mona.open = false;
    }

    @Test
    public void recentsPutTheLatestPeerFirstAndCountItsUnreadMessages() throws Exception {
        Peer mona = new Peer("mona", "mona123");
        Peer karim = new Peer("karim", "karim123");
        StandInStaff.login("ahmed", "ahmed123");
        home("1003", ChatMessage.DestinationType.SUBSCRIPTION);
        ChatManager chat = MyServices2Controller.getInstance().getChatManager();
        mona.send("1001", "one");
        mona.send("1001", "two");
        // The first peer's two messages must count 2 unread before the second peer sends, so that
        // the order of senders is fixed when recents are checked.
        StandInStaff.waitUntil(() -> chat.getUnreadMessagesCount("1002", ChatMessage.DestinationType.SUBSCRIPTION) == 2);
        karim.send("1001", "three");
        StandInStaff.waitUntil(() -> chat.getUnreadMessagesCount("1003", ChatMessage.DestinationType.SUBSCRIPTION) == 1);
        java.util.List<ChatRecent> recents = chat.getRecentChats();
        // The latest sender comes first, and the earlier one keeps its count of 2.
        assertEquals("1003", recents.get(0).getPeerID());
        assertEquals("1002", recents.get(1).getPeerID());
        assertEquals(2, recents.get(1).getUnreadMessagesCount());
        mona.open = false;
        karim.open = false;
    }

    @Test
    public void groupMessageReachesTheOtherMembers() throws Exception {
        Peer karim = new Peer("karim", "karim123");
        StandInStaff.login("ahmed", "ahmed123");
        ChatScreenActivity screen = conversation("5001", ChatMessage.DestinationType.GROUP);
        // Waits until the screen has loaded its group before sending.
        StandInStaff.waitUntil(() -> screen.getCurrentGroup() != null);
        send(screen, "Team meeting at 3");
        JSONObject got = karim.next("receive_chat_messages").getJSONObject(0);
        // The other member sees the group's id as the destination, not their own.
        assertEquals("5001", got.getJSONObject("destination").getString("id"));
        assertEquals("Team meeting at 3", java.net.URLDecoder.decode(got.getString("text"), "UTF-8"));
        karim.open = false;
    }

    @Test
    public void aContactWhoBlockedTheSenderNeverGetsTheMessage() throws Exception {
        Peer karim = new Peer("karim", "karim123");
        StandInStaff.login("mona", "mona123");
        ChatScreenActivity screen = conversation("1003", ChatMessage.DestinationType.SUBSCRIPTION);
        send(screen, "Are you there?");
        // the server lists it as blocked: it stays "sent"; the hub would have relayed it before that answer
        StandInStaff.waitUntil(() -> shows(screen.getWindow().getDecorView(), screen.getString(R.string.sent)));
        // Asks the server for the receiver's stored messages. URL encoding turns each space into
        // +, so this is the string a stored copy would contain.
        assertFalse(karim.invoke("get_chat_messages", 0).toString().contains("Are+you+there"));
        karim.open = false;
    }
}
