package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.CordovaWebLinkAcivity;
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
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent.MenuLayout;
import com.selvetor.android.myservices2.core.view.AboutActivity;
import com.selvetor.android.myservices2.core.view.NotImplementedActivity;
import com.selvetor.android.myservices2.core.view.ProfileActivity;
import com.selvetor.android.myservices2.core.view.fragments.ProfileFragment;
import com.selvetor.android.myservices2.core.view.settings.SettingsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The staff screens reached from links: dispatch, menu layouts, service dialing, profile checks, settings. */
@RunWith(RobolectricTestRunner.class)
public class StaffScreensTest {

    private static String ls(String text) {
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }

    private static String link(String id, int type, String parent, String content) {
        return "{\"id\":\"" + id + "\",\"type\":" + type + ",\"order\":" + id.length() + ",\"authentication_mode\":0,"
                + "\"parent_id\":\"" + parent + "\"," + content + "}";
    }

    private static String menu(String name, int layout) {
        return "\"menu_content\":{\"name\":" + ls(name) + ",\"layout\":\"" + layout + "\",\"icons\":\"true\"}";
    }

    private static String html(String name) {
        return "\"html_content\":{\"name\":" + ls(name) + ",\"type\":1,\"content\":" + ls("<p>" + name + "</p>") + "}";
    }

    private static final String SERVICE = "\"service_content\":{\"name\":" + ls("HR requests") + ",\"alias\":\"hr\",\"type\":0,\"order\":1,\"allow_edit\":false,\"shortcut\":false,\"expressions_prompt\":" + ls("Choose") + ",\"expressions\":["
            + "{\"code\":\"LEAVE #days#\",\"name\":" + ls("Leave by SMS") + ",\"method\":1,\"expression_details\":{\"to\":"
            + ls("5050") + ",\"expression_parameter\":[{\"code\":\"#days#\",\"label\":" + ls("Days") + ",\"type\":2,"
            + "\"required\":true}]}}]}";

    private Activity home;

    @Before
    public void setUp() throws Exception {
        StaffTestSupport.startOffline(
                "{\"configuration_revision\":1,\"show_connection_settings\":true,\"launcher_link\":" + link("100", 3, "-1", menu("Home", 0)) + "}");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static LinkEntity entity(String json) throws Exception {
        return new LinkEntity(new JSONObject(json));
    }

    /** Opens the link from the home screen and returns the intent the app started. */
    private Intent open(String json, boolean forceDial) throws Exception {
        MyServices2ApplicationClass.getInstance().handleLinkSelection("100", "Home", entity(json), home, forceDial);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachLinkTypeOpensItsScreen() throws Exception {
        assertEquals(HTMLLinkActivity.class.getName(), open(link("1", 1, "100", html("Welcome")), false).getComponent().getClassName());
        assertEquals(ServiceDetailsActiviy.class.getName(), open(link("2", 2, "100", SERVICE), false).getComponent().getClassName());
        assertEquals(DialServiceActivity.class.getName(), open(link("3", 2, "100", SERVICE), true).getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), open(link("4", 4, "100",
                "\"custom_content\":{\"type\":\"2608\",\"name\":" + ls("Profile") + "}"), false).getComponent().getClassName());
        assertEquals(NotImplementedActivity.class.getName(), open(link("5", 4, "100",
                "\"custom_content\":{\"type\":\"999\",\"name\":" + ls("Soon") + "}"), false).getComponent().getClassName());

        Intent web = open(link("6", 0, "100", "\"web_content\":{\"name\":" + ls("Portal") + ",\"url\":"
                + ls("http://127.0.0.1/web/index.html") + ",\"type\":0}"), false);
        assertEquals(CordovaWebLinkAcivity.class.getName(), web.getComponent().getClassName());
        assertEquals("banner_mode_normal", web.getStringExtra("banner_mode"));
        assertNotNull(web.getSerializableExtra("web_content"));

        // an application that is not installed opens its download page
        Intent launcher = open(link("7", 5, "100", "\"application_content\":{\"name\":" + ls("Calc") + ","
                + "\"application_package\":\"com.example.calc\",\"download_url\":" + ls("https://example.com/calc") + "}"), false);
        assertEquals(Intent.ACTION_VIEW, launcher.getAction());
        assertEquals("https://example.com/calc", launcher.getDataString());
    }

    @Test
    public void menuLayoutsChooseTheirFragments() {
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
        MyServices2Controller.getInstance().getLinksManager().addLink("100", entity(link("20", 3, "100", menu("Notes", 1))));
        MyServices2Controller.getInstance().getLinksManager().addLink("100", entity(link("21", 1, "20", html("Note one"))));
        MyServices2Controller.getInstance().getLinksManager().addLink("100", entity(link("30", 3, "100", menu("Tiles", 21))));
        MyServices2Controller.getInstance().getLinksManager().addLink("100", entity(link("31", 3, "30", menu("Pages", 1))));
        MyServices2Controller.getInstance().getLinksManager().addLink("100", entity(link("32", 1, "30", html("Tile one"))));

        Activity list = Robolectric.buildActivity(MenuLinkActivity.class, open(link("20", 3, "100", menu("Notes", 1)), false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list.getWindow().getDecorView()).contains("Note one"));

        Activity tiles = Robolectric.buildActivity(MenuLinkActivity.class, open(link("30", 3, "100", menu("Tiles", 21)), false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(tiles.getWindow().getDecorView()).contains("Tile one"));
    }

    @Test
    public void serviceParametersAreRequiredAndFillTheCode() throws Exception {
        Intent intent = open(link("3", 2, "100", SERVICE), true);
        DialServiceActivity dial = Robolectric.buildActivity(DialServiceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
        ProfileFragment fragment = new ProfileFragment();
        Robolectric.buildActivity(AboutActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();
        Profile profile = new Profile();
        profile.setEmail("ahmed@example.com");
        assertEquals(fragment.getString(R.string.please_enter_display_name), fragment.validate(profile));
        profile.setDisplayName("Ahmed");
        profile.setEmail("ahmed-at-example");
        assertEquals(fragment.getString(R.string.please_enter_valid_email), fragment.validate(profile));
        profile.setEmail("");
        assertNull(fragment.validate(profile));
    }

    @Test
    public void aboutOpensTheSettings() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.settings_imageView).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
