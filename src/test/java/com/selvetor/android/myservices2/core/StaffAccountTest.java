package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager.AuthenticationState;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.ConnectionService;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.SignUpActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Before login: forgotten password and sign-up from the login screen; after it, a new user's data. */
@RunWith(RobolectricTestRunner.class)
public class StaffAccountTest {

    private static final String CONFIG = "{\"authentication_mode\":1,\"username_type\":1,\"sign_up_enabled\":true,"
            + "\"forget_password_enabled\":true,\"is_profile_enabled\":true,"
            + "\"messaging_chat_address\":{\"ip\":\"127.0.0.1\",\"secured\":false,\"unsecured_port\":\"%d\"},"
            + "\"launcher_link\":{\"id\":\"100\",\"type\":3,\"order\":0,\"authentication_mode\":0,"
            + "\"menu_content\":{\"name\":{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"Home\"}]},\"layout\":\"1\"}}}";

    private HttpServer server;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        StandInStaff.restartApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.axd", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            calls.add(query);
            String answer = "{}";
            if (query.contains("method=get_countries")) {
                answer = "{\"country_list\":[{\"id\":\"1\",\"name\":\"Egypt\",\"dialing_code\":\"20\"}],\"default_country_id\":\"1\"}";
            } else if (query.contains("method=send_password")) {
                answer = "{\"method\":0}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConnectionService service = new ConnectionService();
        service.setServerIP("127.0.0.1");
        service.setServerPort(String.valueOf(server.getAddress().getPort()));
        service.setServiceAlias("staff");
        service.setServiceId("12");
        MyServices2Controller controller = MyServices2Controller.getInstance();
        controller.getConfigurationManager().setConnectionService(MyServices2ApplicationClass.getInstance(), service);
        controller.initManagers();
        controller.loadApplicationContent();
        controller.getConfigurationManager().updateConfiguration(
                new Configuration(new JSONObject(String.format(CONFIG, server.getAddress().getPort()))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void forgottenPasswordAndSignUpReachTheServerBeforeLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = login.findViewById(R.id.country_code_sp);
        waitUntil(() -> code.getText().toString().equals("20"));

        ((EditText) login.findViewById(R.id.user_msisdn_text)).setText("01000000001");
        chooseLoginOption(login, login.getString(R.string.forget_password));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && login.getString(R.string.your_password_sent_be_sms)
                .equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertTrue(calls.toString(), calls.contains("method=send_password&msisdn=201000000001"));

        chooseLoginOption(login, login.getString(R.string.sign_up));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        ((EditText) signUp.findViewById(R.id.user_msisdn_text)).setText("01234567890");
        ((EditText) signUp.findViewById(R.id.password_alc_text)).setText("pass1234");
        ((EditText) signUp.findViewById(R.id.confirm_password_alc_text)).setText("pass1234");
        signUp.findViewById(R.id.signup_button).performClick();
        waitUntil(() -> calls.toString().contains("method=sign_up"));
    }

    @Test
    public void anotherUsersLoginDropsThePreviousUsersProfile() {
        MyServices2Manager manager = MyServices2Controller.getInstance().getMyServices2Manager();
        manager.addDataToCache("my_profile.dat", new Profile(), true);
        manager.sendUpdateControlFieldsBroadcast(false, AuthenticationState.AUTHENTICATION_STATE_SUCCESS_SAME_USER, "pw");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.hasUserProfile());
        manager.sendUpdateControlFieldsBroadcast(false, AuthenticationState.AUTHENTICATION_STATE_SUCCESS_NEW_USER, "pw");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.hasUserProfile());
    }

    private static void chooseLoginOption(LoginActivity login, String option) {
        login.findViewById(R.id.need_help_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (option.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; server calls: " + calls);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
