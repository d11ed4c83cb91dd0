/*
 * Robolectric tests that log in as one staff account through StandInStaff, reach screens from the
 * main menu and check what those screens show or start. A click only records an intent in
 * Robolectric, so each UI test builds the next activity itself from the intent StandInStaff.next
 * reports the previous screen started. Results that arrive later are awaited with
 * StandInStaff.waitUntil polling a condition, not asserted at once. The two image tests call
 * EMEImageLoader directly against the local server on StandInStaff.port(), and StandInStaff.reset
 * runs after every test.
 */
package com.selvetor.android.myservices2.core;

import static com.selvetor.android.myservices2.StandInStaff.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.link.view.DashBoardActivity;
import com.selvetor.android.myservices2.core.link.view.HTMLLinkActivity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageDownloadOption;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.search.view.SearchActivity;
import com.selvetor.android.myservices2.core.search.view.SearchResultActivity;
import com.selvetor.android.myservices2.core.view.AboutActivity;
import com.selvetor.android.myservices2.share.view.SharingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs from the main menu after login: footer Share, About's update check, an empty search, the dashboard tip and its images. */
@RunWith(RobolectricTestRunner.class)
public class StaffMenuJobsTest {

    /**
     * JUnit runs this after each test, even one that failed part way, so StandInStaff.reset is
     * reached wherever the test stopped.
     */
    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void menuShowsNoShareAndWelcomeSharesBySmsOrEmail() throws Exception {
        // The same account logs in at the start of each UI test here, because nothing in this
        // class does it before the tests.
        StandInStaff.login("ahmed", "ahmed123");
        MenuLinkActivity menu = StandInStaff.menu().get();
        // The main menu hides its footer Share button, while the page from link "102" below shows
        // one, so the button depends on the screen.
        assertEquals(View.GONE, menu.findViewById(R.id.footer_share).getVisibility());

        // StandInStaff.open starts link "102" from the menu; get() hands back the HTMLLinkActivity
        // it built.
        HTMLLinkActivity welcome = StandInStaff.open(HTMLLinkActivity.class, "102", menu).get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.footer_share).getVisibility());
        welcome.findViewById(R.id.footer_share).performClick();
        // The Share click only records an intent; building and setting up SharingActivity from it
        // is what shows the method chooser.
        Robolectric.buildActivity(SharingActivity.class, StandInStaff.next(SharingActivity.class, welcome)).setup();
        // The latest dialog Robolectric tracked is the chooser that SharingActivity just showed;
        // its items are checked in order, SMS at 0 and email at 1.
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
        // The update check answers later, so the test waits for a showing dialog whose visible
        // text contains the expected message instead of asserting right after the click.
        about.findViewById(R.id.check_for_updates).performClick();
        // the stand-in's answer for this version
        StandInStaff.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You have the latest version."));
    }

    @Test
    public void searchWithoutResultsSaysNoData() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        MenuLinkActivity menu = StandInStaff.menu().get();
        // Calls the menu's search handler directly instead of clicking a view; the cast gives the
        // null argument the type View.
        menu.search((View) null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, StandInStaff.next(SearchActivity.class, menu)).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("zzqqx");
        search.findViewById(R.id.search_imageview).performClick();
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class,
                StandInStaff.next(SearchResultActivity.class, search)).setup().get();
        // The empty view holds the no-data text but is only checked once it turns visible, which
        // happens after the search result comes back.
        TextView empty = found.findViewById(android.R.id.empty);
        StandInStaff.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(found.getString(R.string.no_data), empty.getText().toString());
    }

    @Test
    public void dashboardShowsTheTipOfTheDay() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        // Link "115" opens a MenuLinkActivity, and link "136" opened from that menu opens a
        // DashBoardActivity.
        MenuLinkActivity layouts = StandInStaff.open(MenuLinkActivity.class, "115", StandInStaff.menu().get()).get();
        DashBoardActivity dashboard = StandInStaff.open(DashBoardActivity.class, "136", layouts).get();
        // The tip view is looked up until it exists, since the dashboard content can be added
        // after setup returns.
        StandInStaff.waitUntil(() -> dashboard.findViewById(R.id.tipText) != null);
        assertEquals("Take a short break every hour.", text(dashboard, R.id.tipText));
    }

    @Test
    public void anImageKeepsItsOwnOptionsWhenAnotherLoadFollows() throws Exception {
        // All three loads use this one URL, so after the first one the image can be served from
        // the loader's cache.
        String url = "http://127.0.0.1:" + StandInStaff.port() + "/images/tests/round.png";
        EMEImageDownloadOption rounded = new EMEImageDownloadOption.Builder().roundedImage(true).build();
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        // The first rounded load fills the cache; waiting for its drawable makes sure the two
        // later loads start only after that.
        EMEImageLoader.getInstance().displayImage(first, url, null, rounded);
        StandInStaff.waitUntil(() -> first.getDrawable() != null);
        // from the cache: a plain image shown next does not take away the first one's rounding
        ImageView again = new ImageView(RuntimeEnvironment.getApplication());
        ImageView plain = new ImageView(RuntimeEnvironment.getApplication());
        EMEImageLoader.getInstance().displayImage(again, url, null, rounded);
        // Issued right after the rounded request for the same URL, with the default options that
        // ask for no rounding.
        EMEImageLoader.getInstance().displayImage(plain, url, null, EMEImageDownloadOption.getDefaultOptions());
        StandInStaff.waitUntil(() -> again.getDrawable() != null && plain.getDrawable() != null);
        // RoundedDrawable is the type RoundedBitmapDisplayer produces, so it shows the rounded
        // option still reached the view loaded just before the plain one.
        assertTrue(again.getDrawable() instanceof RoundedDrawable);
    }

    @Test
    public void imagesOfTheSameFileNameAtTwoAddressesAreNotMixedUp() throws Exception {
        // Both URLs end in photo.png but differ in folder and in the w and h query values, so a
        // width of 20 in the second view shows it got its own image rather than the first one.
        String server = "http://127.0.0.1:" + StandInStaff.port();
        ImageView small = new ImageView(RuntimeEnvironment.getApplication());
        ImageView large = new ImageView(RuntimeEnvironment.getApplication());
        EMEImageLoader.getInstance().displayImage(small, server + "/images/news/photo.png?w=10&h=10");
        StandInStaff.waitUntil(() -> small.getDrawable() != null);
        EMEImageLoader.getInstance().displayImage(large, server + "/images/tips/photo.png?w=20&h=20");
        StandInStaff.waitUntil(() -> large.getDrawable() != null);
        assertEquals(20, large.getDrawable().getIntrinsicWidth());
    }

    /**
     * Reads the text of a TextView by id from the activity's whole window, not only from its
     * content view.
     */
    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView, and
        // NullPointerException if no view has that id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
