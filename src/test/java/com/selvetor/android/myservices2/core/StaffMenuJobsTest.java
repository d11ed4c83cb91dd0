package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.link.view.DashBoardActivity;
import com.selvetor.android.myservices2.core.link.view.HTMLLinkActivity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.search.view.SearchActivity;
import com.selvetor.android.myservices2.core.search.view.SearchResultActivity;
import com.selvetor.android.myservices2.core.view.AboutActivity;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.files.view.FileListActivity;
import com.selvetor.android.myservices2.share.view.SharingActivity;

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
import java.nio.file.Files;

import device.Downloads;

/** Jobs from the main menu after login: footer Share, About's update check, an empty search, the dashboard tip, a file download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Downloads.class)
public class StaffMenuJobsTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void menuShowsNoShareAndWelcomeSharesBySmsOrEmail() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        MenuLinkActivity menu = StandInStaff.menu().get();
        assertEquals(View.GONE, menu.findViewById(R.id.footer_share).getVisibility());

        HTMLLinkActivity welcome = StandInStaff.open(HTMLLinkActivity.class, "102", menu).get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.footer_share).getVisibility());
        welcome.findViewById(R.id.footer_share).performClick();
        Robolectric.buildActivity(SharingActivity.class, StandInStaff.next(SharingActivity.class, welcome)).setup();
        AlertDialog methods = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(welcome.getString(R.string.sharing_method_sms), methods.getListView().getAdapter().getItem(0));
        assertEquals(welcome.getString(R.string.sharing_method_email), methods.getListView().getAdapter().getItem(1));
    }

    @Test
    public void aboutChecksForUpdatesAndShowsTheAnswer() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        MenuLinkActivity menu = StandInStaff.menu().get();
        menu.findViewById(R.id.footer_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, StandInStaff.next(AboutActivity.class, menu)).setup().get();
        about.findViewById(R.id.check_for_updates).performClick();
        // the stand-in's answer for this version
        StandInStaff.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You have the latest version."));
    }

    @Test
    public void searchWithoutResultsSaysNoData() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        MenuLinkActivity menu = StandInStaff.menu().get();
        menu.search((View) null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, StandInStaff.next(SearchActivity.class, menu)).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("zzqqx");
        search.findViewById(R.id.search_imageview).performClick();
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class,
                StandInStaff.next(SearchResultActivity.class, search)).setup().get();
        TextView empty = found.findViewById(android.R.id.empty);
        StandInStaff.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(found.getString(R.string.no_data), empty.getText().toString());
    }

    @Test
    public void dashboardShowsTheTipOfTheDay() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        MenuLinkActivity layouts = StandInStaff.open(MenuLinkActivity.class, "115", StandInStaff.menu().get()).get();
        DashBoardActivity dashboard = StandInStaff.open(DashBoardActivity.class, "136", layouts).get();
        StandInStaff.waitUntil(() -> dashboard.findViewById(R.id.tipText) != null);
        assertEquals("Take a short break every hour.", text(dashboard, R.id.tipText));
    }

    @Test
    public void downloadLandsInDownloadsAndARefusedOneSaysUnauthorized() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        FileListActivity files = StandInStaff.open(FileListActivity.class, "104", StandInStaff.menu().get()).get();
        ExpandableListView list = files.findViewById(android.R.id.list);
        StandInStaff.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                View row = rows.getChildView(g, c, false, null, list);
                if (text(row, R.id.list_item_title_text).equals("Leave request form")) {
                    list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        FileDetailsActivity details = Robolectric.buildActivity(FileDetailsActivity.class,
                StandInStaff.next(FileDetailsActivity.class, files)).setup().get();
        details.findViewById(R.id.download_imageView).performClick();
        Downloads.carryOut(details);
        File landed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Leave request form");
        assertTrue(new String(Files.readAllBytes(landed.toPath())).startsWith("LEAVE REQUEST"));

        // the server forgets the session (logged out elsewhere): it refuses the next download
        HttpURLConnection logout = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInStaff.port() + "/api.axd?method=logout").openConnection();
        logout.setRequestProperty("token", MyServices2Controller.getInstance().getMyServices2Manager().getToken());
        StandInStaff.read(logout);
        details.findViewById(R.id.download_imageView).performClick();
        Downloads.carryOut(details);
        StandInStaff.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(details.getString(R.string.download_failed_unauthorized)));
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
