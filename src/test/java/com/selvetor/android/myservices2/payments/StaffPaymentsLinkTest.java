/*
 * Starts the staff app up to its login screen, then opens the payments custom link 3101. The staff
 * PaymentActivity built from that link loads the billers, finishes, and starts the wallet's
 * payment screen with a ServiceModule extra. One test follows this to the wallet's service list.
 * The other checks how the biller_mode parameter selects the module type, its service code and its
 * excluded BTC codes.
 */
package com.selvetor.android.myservices2.payments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selvetor.android.mwallet2.service.ServiceModule;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.view.ConnectionActivity;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.selvetor.android.myservices2.StandInStaff.next;
import static com.selvetor.android.myservices2.StandInStaff.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The staff app's payments link (custom link 3101): it loads the billers, turns the link's
 * biller_mode into the wallet's service module and hands over to the wallet's payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffPaymentsLinkTest {
    @Before
    public void setUp() throws Exception {
        // The phone-state permission is granted before MainActivity starts. The intent returned by
        // next(ConnectionActivity.class) then opens the connection screen, and its set-connection
        // button is pressed to move the app to the login screen.
        StandInStaff.startAtWrittenAddresses();
        // the start chain up to the login screen, with the connection screen's own address (127.0.0.1:8081)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(ConnectionActivity.class, next(ConnectionActivity.class)).setup().get()
                .findViewById(R.id.set_Connection_button).performClick();
        next(LoginActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after each test, whatever the outcome, so the state set up for the
        // payments link does not carry over to the next test.
        StandInStaff.reset();
    }

    @Test
    public void paymentsLinkOpensTheWalletsServiceList() throws Exception {
        // A bare Activity stands as the menu that launches the link, so the intent the link starts
        // can be read from its shadow.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        MyServices2ApplicationClass.getInstance().handleLinkSelection("100", "My HR",
                link("{\"key\":\"biller_mode\",\"value\":" + ls("all") + "},{\"key\":\"excluded_BTCs\",\"value\":" + ls("") + "}"),
                menu, false);

        Intent wallet = walletIntentFrom(shadowOf(menu).getNextStartedActivity());
        // A biller_mode of "all" selects the FAWRY_SERVICE module type.
        assertEquals(ServiceModule.Type.FAWRY_SERVICE, module(wallet).getType());
        Activity payment = Robolectric.buildActivity(com.selvetor.android.mwallet2.activities.PaymentActivity.class, wallet).setup().get();
        ListView services = payment.findViewById(com.selvetor.android.mwallet2.R.id.list_view);
        // The service list fills asynchronously, so the test waits for its adapter before counting
        // the three entries.
        waitUntil(() -> services.getAdapter() != null);
        assertEquals(3, services.getAdapter().getCount());
    }

    @Test
    public void billerModeChoosesTheServiceModule() throws Exception {
        // Biller mode takes its code from the "biller" parameter. The excluded_BTCs text "202,203"
        // is split at the comma into ["202", "203"].
        ServiceModule biller = module(walletIntentFrom(linkIntent(link(
                "{\"key\":\"biller_mode\",\"value\":" + ls("biller") + "},{\"key\":\"biller\",\"value\":" + ls("B102") + "},"
                + "{\"key\":\"excluded_BTCs\",\"value\":" + ls("202,203") + "}"))));
        assertEquals(ServiceModule.Type.BILLER, biller.getType());
        assertEquals("B102", biller.getServiceType());
        assertEquals(Arrays.asList("202", "203"), biller.getExcludedBtcs());

        // BTC mode takes its code from the "btc" parameter. With no excluded_BTCs parameter, the
        // excluded list is empty rather than null.
        ServiceModule btc = module(walletIntentFrom(linkIntent(link(
                "{\"key\":\"biller_mode\",\"value\":" + ls("BTC") + "},{\"key\":\"btc\",\"value\":" + ls("101") + "}"))));
        assertEquals(ServiceModule.Type.BTC, btc.getType());
        assertEquals("101", btc.getServiceType());
        assertTrue(btc.getExcludedBtcs().isEmpty());
    }

    /** The staff payments screen as the link starts it: it loads the billers and starts the wallet. */
    private static Intent walletIntentFrom(Intent staffIntent) throws Exception {
        // The staff screen finishes itself once it has started the wallet. The test therefore
        // waits for isFinishing and only then reads the intent it started.
        PaymentActivity staff = Robolectric.buildActivity(PaymentActivity.class, staffIntent).setup().get();
        waitUntil(staff::isFinishing);
        return shadowOf(staff).getNextStartedActivity();
    }

    private static Intent linkIntent(LinkEntity link) {
        // The link is also put under LINK_KEY, so the activity built from this intent receives the
        // link through that extra as well.
        return PaymentActivity.getPaymentIntent(RuntimeEnvironment.getApplication(), link)
                .putExtra(MyServices2BaseActivity.LINK_KEY, link);
    }

    private static ServiceModule module(Intent wallet) {
        // The wallet's payment screen expects the module as a serializable extra under its
        // SERVICE_MODULE key.
        return (ServiceModule) wallet.getSerializableExtra(com.selvetor.android.mwallet2.activities.PaymentActivity.SERVICE_MODULE);
    }

    private static LinkEntity link(String parameters) throws Exception {
        // A type-4 link under parent "100" whose custom_content type is "3101". The parameters
        // argument is a comma-separated run of key/value objects spliced into the parameters
        // array.
        return new LinkEntity(new JSONObject("{\"id\":\"113\",\"type\":4,\"order\":1,\"authentication_mode\":0,\"parent_id\":\"100\",\"custom_content\":{\"type\":\"3101\","
                + "\"name\":" + ls("Payments") + ",\"parameters\":[" + parameters + "]}}"));
    }

    private static String ls(String text) {
        // Wraps text as a localized-string JSON object with one English value. Each parameter
        // value is written in this form.
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }
}
