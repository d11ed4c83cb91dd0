/*
 * Walks a group's life through the chat home and group screens: create it with a name and
 * description, add two friends through the picker's result, remove one member by long press and
 * confirmation, and set an image from a gallery result. After each step the test waits for the
 * local ChatGroupsManager to agree, then reads the server's get_my_groups list as another member
 * through serverGroup to show the change reached other users. StandInStaff.next hands over the
 * intent each screen started so the next activity can be built from it.
 */
package com.selvetor.android.myservices2.chatgroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.chat.ChatAttachmentJobTest;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.view.ChatGroupAddEditActivity;
import com.selvetor.android.myservices2.chatgroups.view.ChatGroupInfoActivity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Groups from the chat home: Add makes a group, its info screen adds friends, removes a member
 * with a long press and sets the group image; the server and the other members see each change.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupsJobTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    private static JSONObject serverGroup(String user, String password, String name) throws Exception {
        JSONArray groups = new JSONObject(StandInStaff.api(user, password, "get_my_groups")).getJSONArray("group_list");
        // Returns the first group with the given name, or null when the user is in none; the
        // member-removal check relies on that null.
        for (int i = 0; i < groups.length(); i++) if (name.equals(groups.getJSONObject(i).getString("name"))) return groups.getJSONObject(i);
        return null;
    }

    private static void confirm() {
        // Finds the button by its OK text in the latest dialog's views and clicks it.
        View ok = ChatAttachmentJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        ok.performClick();
    }

    @Test
    public void aNewGroupGetsFriendsLosesAMemberAndAnImage() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        MyServices2Controller controller = MyServices2Controller.getInstance();
        ChatGroupsManager groups = controller.getChatGroupsManager();
        Intent link = new Intent().putExtra("link", controller.getLinksManager().getSystemLink(CustomLinkType.CHAT.getValue()));
        ChatActivity home = Robolectric.buildActivity(ChatActivity.class, link).setup().get();
        // Waits for group 5001 to be loaded before Add is pressed.
        StandInStaff.waitUntil(() -> groups.getGroupById("5001") != null);

        home.findViewById(R.id.footer_add).performClick();
        // The add screen is built from the intent the home screen started.
        ChatGroupAddEditActivity add = Robolectric.buildActivity(ChatGroupAddEditActivity.class,
                StandInStaff.next(ChatGroupAddEditActivity.class, home)).setup().get();
        ((EditText) add.findViewById(R.id.nameET)).setText("Project X");
        ((EditText) add.findViewById(R.id.descriptionET)).setText("Launch planning");
        add.findViewById(R.id.footer_save).performClick();
        // Saving returns to ChatActivity, whose started intent is taken here.
        StandInStaff.next(ChatActivity.class, add);
        // The created group is found by name, and get() throws if the save did not reach the local
        // list.
        ChatGroup created = groups.getMyGroups().stream().filter(g -> "Project X".equals(g.getName())).findFirst().get();
        assertEquals("Launch planning", serverGroup("ahmed", "ahmed123", "Project X").getString("description"));

        Intent infoIntent = new Intent().putExtra(ChatGroupInfoActivity.SELECTED_CHAT_GROUP_ID, created.getGroupId())
                .putExtra(ChatGroupInfoActivity.SUBSCRIPTION_ID, "1001");
        org.robolectric.android.controller.ActivityController<ChatGroupInfoActivity> shown =
                Robolectric.buildActivity(ChatGroupInfoActivity.class, infoIntent).setup();
        ChatGroupInfoActivity info = shown.get();
        // Add: the friends screen hands back the chosen ids
        info.findViewById(R.id.footer_add).performClick();
        // Add starts the friends screen for a result; the test answers with ACTION_CODE and the
        // ids 1002 and 1003 in FRIENDS_IDS.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, ChatGroupInfoActivity.ACTION_CODE,
                new Intent().putExtra(ChatGroupInfoActivity.FRIENDS_IDS, "1002,1003"));
        // Adding two friends takes the member count to 3, and mona's server list must show the
        // same count.
        StandInStaff.waitUntil(() -> groups.getGroupById(created.getGroupId()).getMembers().size() == 3);
        JSONObject seen = serverGroup("mona", "mona123", "Project X");
        assertEquals(3, seen.getJSONArray("members").length());

        // a long press on Karim's row, confirmed, removes him
        shown.recreate();
        // After the recreate the member list is read from the new instance.
        ChatGroupInfoActivity again = shown.get();
        ListView members = again.findViewById(R.id.list);
        // Lays the list out at 480 by 2000 so its rows exist and can be searched.
        members.layout(0, 0, 480, 2000);
        StandInStaff.waitUntil(() -> ChatAttachmentJobTest.find(members, "Karim Samir") != null);
        View karim = ChatAttachmentJobTest.find(members, "Karim Samir");
        while (karim.getParent() != members) karim = (View) karim.getParent();
        karim.performLongClick();
        // The long press asks for confirmation, and the dialog's OK makes the removal.
        confirm();
        StandInStaff.waitUntil(() -> groups.getGroupById(created.getGroupId()).getMembers().size() == 2);
        // karim no longer finds the group among his own, so serverGroup returns null.
        assertEquals(null, serverGroup("karim", "karim123", "Project X"));

        // the group image from the gallery
        again.findViewById(R.id.groupIV).performClick();
        Intent gallery = shadowOf(again).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("group", ".png");
        try (InputStream in = new URL("http://127.0.0.1:" + StandInStaff.port() + "/g.png?w=32&h=32").openStream();
             FileOutputStream out = new FileOutputStream(png)) {
            in.transferTo(out);
        }
        shadowOf(again).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The lambda cannot throw checked exceptions, so a failing API call is rethrown as an
        // AssertionError.
        StandInStaff.waitUntil(() -> {
            try {
                return !serverGroup("mona", "mona123", "Project X").isNull("image");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(serverGroup("mona", "mona123", "Project X").getJSONObject("image").getString("url").contains("/uploads/group-"));
    }
}
