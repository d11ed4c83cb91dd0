package com.selvetor.android.myservices2.payments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;

import com.selvetor.android.mwallet2.RepTestServer;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.service.ServiceModule;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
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

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static com.selvetor.android.mwallet2.RepTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The staff app's payments link (custom link 3101): it loads the billers, turns the link's
 * biller_mode into the wallet's service module and hands over to the wallet's payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffPaymentsLinkTest {
    private RepTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new RepTestServer(request -> "biller".equals(RepTestServer.service(request))
                ? RepTestServer.ok(RepTestServer.BILLERS) : RepTestServer.bills(request));
        Controller.getInstance(RuntimeEnvironment.getApplication()).getRepProxy().setBaseUrl(server.url());
        BillerManager.getInstance().resetREPCache(false);
        server.server.createContext("/api.axd", exchange -> {
            String method = exchange.getRequestURI().getQuery().replaceAll("(?s).*method=([a-z_]+).*", "$1");
            String answer = method.equals("get_service") ? "{\"service\":{\"id\":\"12\",\"code\":\"staff\"}}"
                    : method.equals("register_device") ? "{\"application_terminal\":\"T1\"}"
                    : method.equals("check_for_updates") ? "{\"application_version\":{\"is_latest\":true,\"status\":0},"
                    + "\"configuration\":{\"configuration_revision\":3,\"authentication_mode\":1,\"launcher_link\":{\"id\":\"100\","
                    + "\"type\":3,\"order\":0,\"authentication_mode\":0,\"parent_id\":\"-1\",\"menu_content\":{\"name\":"
                    + ls("My HR") + ",\"layout\":\"1\"}}}}" : "{}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });

        // the start chain up to the login screen loads the staff app's content and launcher link
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class, next(ConnectionActivity.class)).setup().get();
        ((EditText) connection.findViewById(R.id.connection_port_edit_view)).setText(String.valueOf(server.server.getAddress().getPort()));
        connection.findViewById(R.id.set_Connection_button).performClick();
        next(LoginActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.server.stop(0);
        // the app's singletons keep this test's application; the next test starts without them
        for (Class<?> owner : new Class<?>[]{MyServices2Controller.class, MyServices2ApplicationClass.class, LocalBroadcastManager.class,
                Class.forName("com.selvetor.android.serverproxy.EMERequestGroupManager")}) {
            Field instance = owner.getDeclaredField(owner == LocalBroadcastManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void paymentsLinkOpensTheWalletsServiceList() throws Exception {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        MyServices2ApplicationClass.getInstance().handleLinkSelection("100", "My HR",
                link("{\"key\":\"biller_mode\",\"value\":" + ls("all") + "},{\"key\":\"excluded_BTCs\",\"value\":" + ls("") + "}"),
                menu, false);

        Intent wallet = walletIntentFrom(shadowOf(menu).getNextStartedActivity());
        assertEquals(ServiceModule.Type.FAWRY_SERVICE, module(wallet).getType());
        Activity payment = Robolectric.buildActivity(com.selvetor.android.mwallet2.activities.PaymentActivity.class, wallet).setup().get();
        ListView services = payment.findViewById(com.selvetor.android.mwallet2.R.id.list_view);
        waitFor(() -> services.getAdapter() != null);
        assertEquals(2, services.getAdapter().getCount());
    }

    @Test
    public void billerModeChoosesTheServiceModule() throws Exception {
        ServiceModule biller = module(walletIntentFrom(linkIntent(link(
                "{\"key\":\"biller_mode\",\"value\":" + ls("biller") + "},{\"key\":\"biller\",\"value\":" + ls("B2") + "},"
                + "{\"key\":\"excluded_BTCs\",\"value\":" + ls("202,203") + "}"))));
        assertEquals(ServiceModule.Type.BILLER, biller.getType());
        assertEquals("B2", biller.getServiceType());
        assertEquals(Arrays.asList("202", "203"), biller.getExcludedBtcs());

        ServiceModule btc = module(walletIntentFrom(linkIntent(link(
                "{\"key\":\"biller_mode\",\"value\":" + ls("BTC") + "},{\"key\":\"btc\",\"value\":" + ls("101") + "}"))));
        assertEquals(ServiceModule.Type.BTC, btc.getType());
        assertEquals("101", btc.getServiceType());
        assertTrue(btc.getExcludedBtcs().isEmpty());
    }

    /** The staff payments screen as the link starts it: it loads the billers and starts the wallet. */
    private static Intent walletIntentFrom(Intent staffIntent) throws Exception {
        PaymentActivity staff = Robolectric.buildActivity(PaymentActivity.class, staffIntent).setup().get();
        waitFor(staff::isFinishing);
        return shadowOf(staff).getNextStartedActivity();
    }

    private static Intent linkIntent(LinkEntity link) {
        return PaymentActivity.getPaymentIntent(RuntimeEnvironment.getApplication(), link)
                .putExtra(MyServices2BaseActivity.LINK_KEY, link);
    }

    private static ServiceModule module(Intent wallet) {
        return (ServiceModule) wallet.getSerializableExtra(com.selvetor.android.mwallet2.activities.PaymentActivity.SERVICE_MODULE);
    }

    private static LinkEntity link(String parameters) throws Exception {
        return new LinkEntity(new JSONObject("{\"id\":\"113\",\"type\":4,\"order\":1,\"authentication_mode\":0,\"parent_id\":\"100\",\"custom_content\":{\"type\":\"3101\","
                + "\"name\":" + ls("Payments") + ",\"parameters\":[" + parameters + "]}}"));
    }

    private static Intent next(Class<?> wanted) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(wanted.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String ls(String text) {
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }
}
