/*
 * Robolectric tests, each starting logged in on the main menu, of how the app turns links of root
 * "100" into screens and how several of those screens behave. The open helper passes a link to the
 * application's handleLinkSelection and returns the intent Robolectric recorded, so most tests
 * check that intent or build the target activity from it. Two tests replace an entry of the
 * LinkManager's stored list for root "100" in place with a copy that has an end date, then check
 * which children the menu or the manager still gives back. The rest test menu layout fragments,
 * dial parameter checks, profile validation and the About screen directly.
 */
package com.selvetor.android.myservices2.core;

import static com.selvetor.android.myservices2.StandInStaff.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.CordovaWebLinkAcivity;
import com.selvetor.android.myservices2.core.link.view.DashBoardActivity;
import com.selvetor.android.myservices2.core.link.view.DialServiceActivity;
import com.selvetor.android.myservices2.core.link.view.HTMLLinkActivity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.link.view.ServiceDetailsActiviy;
import com.selvetor.android.myservices2.core.link.view.fragments.GridMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.LandscapeGridMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.ListMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.MenuWithDrawerFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.TilesGridFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.VerticalGridFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.MetroGridMenuFragment;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent.MenuLayout;
import com.selvetor.android.myservices2.core.theme.BackgroundTheme;
import com.selvetor.android.myservices2.core.view.AboutActivity;
import com.selvetor.android.myservices2.core.view.NotImplementedActivity;
import com.selvetor.android.myservices2.core.view.ProfileActivity;
import com.selvetor.android.myservices2.core.view.SetupLocaleActivity;
import com.selvetor.android.myservices2.core.view.fragments.ProfileFragment;
import com.selvetor.android.myservices2.core.view.settings.SettingsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The staff screens reached from the stand-in's links (stubs/server/data/links.json) after login:
 * dispatch, menu layouts, service dialing, profile checks, settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffScreensTest {

    /**
     * The logged-in main menu; open() passes it as the screen that starts activities, so their
     * intents are read back from its shadow.
     */
    private Activity home;

    @After
    public void reset() throws Exception {
        // Runs after every test, failed ones included, so StandInStaff.reset is reached before the
        // next login in setUp.
        StandInStaff.reset();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test begins logged in with the main menu built and
        // stored in home.
        StandInStaff.login("ahmed", "ahmed123");
        home = StandInStaff.menu().get();
    }

    /** Opens the link of the stand-in's link tree from the home screen and returns the intent the app started. */
    private Intent open(String id, boolean forceDial) {
        // Finds the link by id under root "100" and passes it with the root's id and title "My
        // HR"; forceDial is handed on unchanged.
        MyServices2ApplicationClass.getInstance().handleLinkSelection("100", "My HR",
                MyServices2Controller.getInstance().getLinksManager().findLinkById("100", id), home, forceDial);
        // getNextStartedActivity removes the intent it returns, so each later open call reads only
        // the start its own link caused.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachLinkTypeOpensItsScreen() throws Exception {
        // Each assertion names the activity class chosen for one link of the tree; a link that
        // starts no activity would make getComponent fail with a NullPointerException.
        assertEquals(HTMLLinkActivity.class.getName(), open("102", false).getComponent().getClassName());
        assertEquals(ServiceDetailsActiviy.class.getName(), open("103", false).getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), open("117", false).getComponent().getClassName());
        assertEquals(NotImplementedActivity.class.getName(), open("153", false).getComponent().getClassName());
        assertEquals(MenuLinkActivity.class.getName(), open("115", false).getComponent().getClassName());
        assertEquals(DashBoardActivity.class.getName(), open("136", false).getComponent().getClassName());
        // a shortcut opens its target, the welcome page
        assertEquals(HTMLLinkActivity.class.getName(), open("151", false).getComponent().getClassName());
        assertEquals(SetupLocaleActivity.class.getName(), open("118", false).getComponent().getClassName());
        // an external link is for the browser; a device without one (as here) gets the not-implemented screen
        assertEquals(NotImplementedActivity.class.getName(), open("152", false).getComponent().getClassName());

        // A web link opens CordovaWebLinkAcivity and also carries its banner mode and its content
        // as extras.
        Intent web = open("155", false);
        assertEquals(CordovaWebLinkAcivity.class.getName(), web.getComponent().getClassName());
        assertEquals("banner_mode_normal", web.getStringExtra("banner_mode"));
        assertNotNull(web.getSerializableExtra("web_content"));

        // an application that is not installed opens its download page
        Intent launcher = open("150", false);
        // No activity class is named here: the intent is a VIEW of the store page for the package
        // that is missing.
        assertEquals(Intent.ACTION_VIEW, launcher.getAction());
        assertEquals("https://play.example.com/store/apps/details?id=com.example.calculator", launcher.getDataString());
    }

    @Test
    public void menuLayoutsChooseTheirFragments() {
        // Calls MenuLayout's static factory for each layout value and checks the fragment type it
        // returns; no activity is needed for this.
        assertTrue(MenuLayout.getMenuFragment(MenuLayout.LIST) instanceof ListMenuFragment);
        assertTrue(MenuLayout.getMenuFragment(MenuLayout.HORIZONTAL_GRID) instanceof GridMenuFragment);
        assertTrue(MenuLayout.getMenuFragment(MenuLayout.LANDSCAPE_GRID) instanceof LandscapeGridMenuFragment);
        assertTrue(MenuLayout.getMenuFragment(MenuLayout.PAGED_BANNER_GRID_WITH_DRAWER) instanceof MenuWithDrawerFragment);
        assertTrue(MenuLayout.getMenuFragment(MenuLayout.PAGED_BANNER_TILES_GRID) instanceof TilesGridFragment);
        assertTrue(MenuLayout.getMenuFragment(MenuLayout.PAGED_BANNER_GRID) instanceof VerticalGridFragment);
        assertTrue(MenuLayout.getMenuFragment(MenuLayout.VERTICAL_METRO_GRID) instanceof MetroGridMenuFragment);
    }

    @Test
    public void listAndPagedBannerTilesMenusShowTheirChildren() throws Exception {
        // The menu activity is built from the intent open returned; idling the main looper runs
        // posted work so the fragment's item views exist before their texts are read.
        Activity list = Robolectric.buildActivity(MenuLinkActivity.class, open("130", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list.getWindow().getDecorView()).contains("List menu item 1"));

        // Same steps for link "135", which gives a paged banner tiles menu with its own first
        // child item.
        Activity tiles = Robolectric.buildActivity(MenuLinkActivity.class, open("135", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(tiles.getWindow().getDecorView()).contains("Tiles grid item 1"));
    }

    @Test
    public void aPagedBannerGridShowsItsLinksAfterTheyChange() throws Exception {
        Activity banner = Robolectric.buildActivity(MenuLinkActivity.class, open("133", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = banner.findViewById(R.id.home_recycle_view);
        // Before any change the grid adapter holds three items for link "133".
        assertEquals(3, grid.getAdapter().getItemCount());

        // item 3 has ended when the menu is told that its links changed
        LinkManager links = MyServices2Controller.getInstance().getLinksManager();
        // The test replaces an entry of this list in place and relies on the link manager reading
        // the changed list afterwards; the cast gives it the LinkEntity element type.
        List<LinkEntity> stored = (List<LinkEntity>) links.getStoreLinksWithRootId("100").getEntities();
        String name = "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"Paged banner item 3\"}]}";
        // indexOf finds the slot of the current item 3; the replacement keeps id 1333, order 3 and
        // parent 133 and adds an end_date, which the test treats as passed.
        stored.set(stored.indexOf(links.findLinkById("100", "1333")), new LinkEntity(new JSONObject("{\"id\":\"1333\",\"type\":1,"
                + "\"order\":3,\"authentication_mode\":0,\"parent_id\":\"133\",\"html_content\":{\"name\":" + name + ",\"type\":1,"
                + "\"content\":" + name + "},\"end_date\":{\"value\":\"20200101000000\",\"localized\":\"\"}}")));
        // The broadcast tells the open menu that its links changed; after idling, the grid has
        // dropped the ended item, going from three items to two.
        banner.sendBroadcast(new Intent("linkes updated"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        // The item's title must also be gone from the window's texts, not only from the adapter's
        // count.
        assertFalse(texts(banner.getWindow().getDecorView()).contains("Paged banner item 3"));
    }

    @Test
    public void aLinkPastItsEndDateLeavesTheNextLinksInItsMenu() throws Exception {
        LinkManager links = MyServices2Controller.getInstance().getLinksManager();
        // Same in-place change as above, this time for 1301, the first child of menu 130, before
        // any menu screen is built.
        List<LinkEntity> stored = (List<LinkEntity>) links.getStoreLinksWithRootId("100").getEntities();
        String name = "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"List menu item 1\"}]}";
        LinkEntity expired = new LinkEntity(new JSONObject("{\"id\":\"1301\",\"type\":1,\"order\":1,\"authentication_mode\":0,"
                + "\"parent_id\":\"130\",\"html_content\":{\"name\":" + name + ",\"type\":1,\"content\":" + name + "},"
                + "\"end_date\":{\"value\":\"20200101000000\",\"localized\":\"\"}}"));
        stored.set(stored.indexOf(links.findLinkById("100", "1301")), expired);

        List<String> shown = new ArrayList<String>();
        // Asks getLinks for the children of 130 directly and collects their ids in the order
        // returned.
        for (Object link : links.getLinks("100", "130").getEntities()) shown.add(((LinkEntity) link).getId());
        // The ended 1301 is left out while 1302 and 1303 stay in order, so the links after an
        // expired one are still returned.
        assertEquals("[1302, 1303]", shown.toString());
    }

    @Test
    public void serviceParametersAreRequiredAndFillTheCode() throws Exception {
        // With forceDial true, link "154" gives an intent from which the dial screen is built.
        Intent intent = open("154", true);
        DialServiceActivity dial = Robolectric.buildActivity(DialServiceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With its required parameter empty, the click shows the fill-required toast and starts no
        // activity.
        dial.findViewById(R.id.dial_button).performClick();
        assertEquals(dial.getString(R.string.please_fill_required_fields), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dial).getNextStartedActivity());

        LinearLayout parameters = dial.findViewById(R.id.parameters_layout);
        ((EditText) parameters.getChildAt(1)).setText("3");
        dial.findViewById(R.id.dial_button).performClick();
        Intent sms = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5050", sms.getDataString());
        assertEquals("LEAVE 3", sms.getStringExtra("sms_body"));
    }

    @Test
    public void profileNeedsANameAndAValidEmail() {
        // The fragment is added without a container to an AboutActivity so it has a context for
        // getString; commitNow attaches it before validate is called.
        ProfileFragment fragment = new ProfileFragment();
        Robolectric.buildActivity(AboutActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();
        Profile profile = new Profile();
        profile.setEmail("ahmed@example.com");
        // validate returns the message to show, or null when the profile passes; with a valid
        // email but no display name it still fails on the name.
        assertEquals(fragment.getString(R.string.please_enter_display_name), fragment.validate(profile));
        profile.setDisplayName("Ahmed");
        profile.setEmail("ahmed-at-example");
        assertEquals(fragment.getString(R.string.please_enter_valid_email), fragment.validate(profile));
        // An empty email passes once a name is set, while a malformed one such as ahmed-at-example
        // does not.
        profile.setEmail("");
        assertNull(fragment.validate(profile));
    }

    @Test
    public void aboutOpensTheSettings() {
        // About is built without an intent, which is enough for its settings button to work.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.settings_imageView).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutTakesAnAutoScrollingScreenBackground() {
        // the screen background slides its image on its own (sliding mode 2); About's content is a scroll view
        ThemeManager themes = MyServices2Controller.getInstance().getThemeManager();
        // The default screen theme's background is changed before About is built so that About
        // takes the image, automatic mode and medium speed when it is created.
        BackgroundTheme background = themes.findBackgroundWithCode(themes.getDefaultTheme("screen").getBackgroundCode());
        background.setImageCode("splash");
        background.setAnimationMode(BackgroundTheme.AnimationMode.AUTOMATIC);
        background.setAnimationSpeed(BackgroundTheme.AnimationSpeed.MEDIUM);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup scroll = about.findViewById(R.id.login_scroll_layout);
        // The scroll layout keeps one child, and the first child of its parent is the
        // HorizontalScrollView that holds the sliding background.
        assertEquals(1, scroll.getChildCount());
        assertTrue(((ViewGroup) scroll.getParent()).getChildAt(0) instanceof HorizontalScrollView);
    }
}
