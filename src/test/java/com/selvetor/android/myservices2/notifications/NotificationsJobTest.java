/*
 * Exercises notifications for logged-in users. serverCopy fetches a user's messages from the
 * server API to check the statuses the app reported. push delivers a push broadcast and runs the
 * intent services it starts. reminder finds the app-not-opened alarm among those the AlarmManager
 * shadow holds. Tests build activities with Robolectric, drive managers through
 * MyServices2Controller's singletons, and poll with StandInStaff.waitUntil because server calls
 * and broadcasts complete asynchronously. reset runs after each test, so every test starts from
 * its own login.
 */
package com.selvetor.android.myservices2.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.chat.ChatExchangeJobTest;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.pushnotifications.MyServices2GCMIntentService;
import com.selvetor.android.myservices2.news.view.NewsDetailsActivity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.notifications.view.HandleNotificationDialogActivity;
import com.selvetor.android.myservices2.notifications.view.NotificationActivity;
import com.selvetor.android.myservices2.notifications.view.NotificationMessageActivity;
import com.selvetor.android.myservices2.notifications.view.NotificationPopupActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The notification jobs against the stand-in server's messages after login: the bell popup's
 * tabs and "mark all as read", details marking a message read on the server, a link opening its
 * target, a push in the foreground (dialog) and in the background (status bar), and the
 * "app not opened" reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    /**
     * Asks the server for up to 20 messages as the given user and returns the one whose id
     * matches. If the id is absent, it throws AssertionError instead of returning null.
     */
    private static JSONObject serverCopy(String user, String password, String id) throws Exception {
        JSONArray list = new JSONObject(StandInStaff.api(user, password, "get_messages&count=20")).getJSONArray("message_list");
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        throw new AssertionError("no message " + id);
    }

    @Test
    public void popupShowsAllAndUnreadAndMarksAllReadOnTheServer() throws Exception {
        StandInStaff.login("mona", "mona123");
        ActivityController<NotificationPopupActivity> popup = Robolectric.buildActivity(NotificationPopupActivity.class).setup();
        ListView all = popup.get().findViewById(android.R.id.list);
        // The All tab's count is polled because messages load from the server after setup.
        StandInStaff.waitUntil(() -> all.getAdapter().getCount() == 4);
        TabHost tabs = popup.get().findViewById(R.id.tab_host);
        // Tab 1 is the unread list, and all four messages are unread before marking.
        tabs.setCurrentTab(1);
        ListView unread = popup.get().findViewById(R.id.unread_list);
        assertEquals(4, unread.getAdapter().getCount());

        // The edit button opens a choice dialog. Item 0 marks every message read, which empties
        // the unread list and shows its empty message.
        popup.get().findViewById(R.id.edit_button).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(android.view.View.VISIBLE, popup.get().findViewById(R.id.empty_message).getVisibility());
        // leaving the popup reports the statuses
        popup.get().finish();
        StandInStaff.waitUntil(() -> {
            try {
                // The server's unread count reaching zero shows the statuses were sent. Any
                // exception from the call is rethrown as AssertionError inside the lambda.
                return new JSONObject(StandInStaff.api("mona", "mona123", "get_unread_messages_count")).getInt("count") == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void unreadChatMessagesKeepOneSummaryRowWhenThePopupListIsSetAgain() throws Exception {
        // Peer, taken from the chat test, is a second connected user whose send calls deliver chat
        // messages to the logged-in user.
        ChatExchangeJobTest.Peer mona = new ChatExchangeJobTest.Peer("mona", "mona123");
        StandInStaff.login("ahmed", "ahmed123");
        // the chat home connects to the hub
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("link", MyServices2Controller.getInstance()
                .getLinksManager().getSystemLink(CustomLinkType.CHAT.getValue()))).setup();
        mona.send("1001", "one");
        mona.send("1001", "two");
        // The count for subscription "1002" must reach 2 before the popup is built, so its first
        // fill already includes both messages.
        StandInStaff.waitUntil(() -> MyServices2Controller.getInstance().getChatManager()
                .getUnreadMessagesCount("1002", ChatMessage.DestinationType.SUBSCRIPTION) == 2);
        ActivityController<NotificationPopupActivity> popup = Robolectric.buildActivity(NotificationPopupActivity.class).setup();
        ListView all = popup.get().findViewById(android.R.id.list);
        // ahmed's five messages and one row for the two chat messages
        StandInStaff.waitUntil(() -> all.getAdapter().getCount() == 6);
        // back to the popup: the list is set again
        popup.pause().resume();
        StandInStaff.waitUntil(() -> true);
        // The count is still 6 after pause and resume, so refilling the list does not add a second
        // summary row for the chat messages.
        assertEquals(6, all.getAdapter().getCount());
        mona.open = false;
    }

    @Test
    public void detailsMarkTheMessageReadAndALinkOpensItsTarget() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        StandInStaff.waitUntil(() -> list.getAdapter().getCount() == 5);
        // Message "2" is taken from the manager's loaded list, and the cast assumes its entities
        // are NotificationMessage.
        NotificationMessage event = (NotificationMessage) MyServices2Controller.getInstance().getNotificationsManager()
                .getNotificaionMessages().getEntityById("2");
        // Opening the message with this screen as context starts its details screen, whose intent
        // next then reads.
        MyServices2Controller.getInstance().getNotificationsManager().handleOpenMessage(screen, event, true);
        Intent details = StandInStaff.next(NotificationMessageActivity.class, screen);
        NotificationMessageActivity shown = Robolectric.buildActivity(NotificationMessageActivity.class, details).setup().get();
        // The add-to-calendar button of this event message starts an ACTION_EDIT intent titled
        // with the event's name.
        shown.findViewById(R.id.event_add_to_calender_button).performClick();
        Intent calendar = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Town hall", calendar.getStringExtra("title"));
        // Finishing the details screen is what reports the read status, so the server copy's
        // status is polled until it equals 4.
        shown.finish();
        StandInStaff.waitUntil(() -> {
            try {
                return serverCopy("ahmed", "ahmed123", "2").getJSONObject("message_status").getInt("status") == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // message 5 links to the news item 4 of link 105
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        NotificationMessage news = (NotificationMessage) MyServices2Controller.getInstance().getNotificationsManager()
                .getNotificaionMessages().getEntityById("5");
        MyServices2Controller.getInstance().getNotificationsManager().handleOpenMessage(again, news, true);
        assertNotNull(StandInStaff.next(NewsDetailsActivity.class, again));
    }

    private static void push(String id, String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the push payload: the id, type 2, and a title and body that are each localized
        // JSON with a default language and one English text.
        String alert = "{\"id\":\"" + id + "\",\"type\":2,\"title\":{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\""
                + title + "\"}]},\"body\":{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"Now\"}]}}";
        // The broadcast uses the push receive action and is limited to the app's package, so the
        // app's receiver handles it.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("alert", alert));
        StandInStaff.waitUntil(() -> true);
        // the device runs the GCM receiver's intent service for each start (registrations, then the push)
        Intent service;
        // Drains every queued service start, requiring each to target the GCM intent service and
        // running it synchronously with startCommand, so no start is left over for the next push.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(MyServices2GCMIntentService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(MyServices2GCMIntentService.class, service).create().startCommand(0, 1);
        }
    }

    @Test
    public void pushShowsTheDialogInTheForegroundAndTheStatusBarInTheBackground() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        ActivityController<MenuLinkActivity> shown = StandInStaff.menu();
        push("61", "Fire drill");
        // With the menu resumed the app is in the foreground, so the push starts the dialog
        // activity carrying the message as the pushed_msg extra.
        Intent dialog = StandInStaff.next(HandleNotificationDialogActivity.class, shown.get());
        assertEquals("Fire drill", ((NotificationMessage) dialog.getSerializableExtra("pushed_msg")).getTitle().getValue());

        // pause and stop move the menu to the background, so the next push is posted to the status
        // bar under its message id, 62.
        shown.pause().stop();
        push("62", "Server maintenance");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StandInStaff.waitUntil(() -> shadowOf(nm).getNotification(62) != null);
        assertEquals("Server maintenance", shadowOf(nm).getNotification(62).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    private static android.app.PendingIntent reminder(AlarmManager alarms) {
        // Scans every scheduled alarm and returns the PendingIntent whose saved intent action ends
        // with the reminder suffix. String.valueOf turns a null action into "null", so such alarms
        // are skipped instead of throwing.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (String.valueOf(shadowOf(alarm.operation).getSavedIntent().getAction()).endsWith(".HANDLE_APP_NOT_OPENED_ACTION")) return alarm.operation;
        }
        return null;
    }

    @Test
    public void appNotOpenedReminderIsScheduledAndPostsANotification() throws Exception {
        StandInStaff.login("karim", "karim123");
        // the launcher link's menu opened: the app counts as opened today
        StandInStaff.menu();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        StandInStaff.waitUntil(() -> reminder(alarms) != null);
        // The alarm is fired by broadcasting its saved intent directly, without advancing any
        // clock.
        Intent fired = shadowOf(reminder(alarms)).getSavedIntent();
        RuntimeEnvironment.getApplication().sendBroadcast(fired);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted with notification id 0, and its text must equal the
        // app-not-opened message.
        StandInStaff.waitUntil(() -> shadowOf(nm).getNotification(0) != null);
        assertTrue(shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .equals(RuntimeEnvironment.getApplication().getString(R.string.app_not_opened_notification_message)));
    }

    @Test
    public void rebootSchedulesTheReminderAgain() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        StandInStaff.menu();
        // the receiver acts for a user whose data is loaded: the locales, as the locale screen loads them
        MyServices2Controller.getInstance().getMyServices2Manager().getMyLocales(null);
        // The locale request completes asynchronously, so userDataLoaded is polled before the boot
        // broadcast depends on it.
        StandInStaff.waitUntil(() -> MyServices2Controller.getInstance().getMyServices2Manager().userDataLoaded());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        StandInStaff.waitUntil(() -> reminder(alarms) != null);
        // a reboot drops the alarm; the boot receiver sets it again
        alarms.cancel(reminder(alarms));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The reminder appearing again after the cancel shows the boot receiver rescheduled it.
        StandInStaff.waitUntil(() -> reminder(alarms) != null);
    }
}
