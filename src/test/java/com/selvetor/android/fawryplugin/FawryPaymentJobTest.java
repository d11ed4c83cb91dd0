package com.selvetor.android.fawryplugin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.mwallet2.model.Item;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A card payment through the plug-in against a payment server that declines it, and the card
 * checks made before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FawryPaymentJobTest {
    private static final String DECLINE = "The payment was declined: the bill is unpaid.";
    private HttpServer server;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final List<String> results = new ArrayList<>();
    private FawryPaymentActivity plugin;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ECommerceWeb/Fawry/service/", exchange -> {
            String reply;
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                JSONObject request = new JSONObject(body.toString("UTF-8"));
                requests.add(request);
                reply = "GetMerchantInfoRq".equals(request.getString("messagCode"))
                        ? "{\"statusCode\":200,\"shippingStatus\":\"No_Shippment\",\"accTypesInfo\":{\"VC\":false,\"MC\":false},"
                        + "\"paymentMethods\":[{\"name\":\"Pay at an outlet\",\"code\":\"PayAtFawry\",\"fixedFees\":0,\"enable\":true},"
                        + "{\"name\":\"Card\",\"code\":\"PayUsingCC\",\"fixedFees\":5,\"enable\":true}]}"
                        : "{\"statusCode\":9901,\"messagCode\":\"" + request.getString("messagCode") + "\",\"statusDescription\":\"" + DECLINE + "\"}";
            } catch (Exception e) {
                reply = "{}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        plugin = startPluginFromHost();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void cardPaymentEndsOnTheServersDecline() throws Exception {
        type(R.id.card_number_edit_text, "4111111111111111");
        type(R.id.card_expiry_date_edit_text, "1230");
        type(R.id.card_cvv_edit_text, "123");
        assertEquals("4111 1111 1111 1111", text(R.id.card_number_edit_text));
        assertEquals("12/30", text(R.id.card_expiry_date_edit_text));
        plugin.findViewById(R.id.continue_button).performClick();
        waitFor(() -> requests.size() == 2 && messageOfLatestDialog() != null);

        assertEquals(DECLINE, messageOfLatestDialog());
        JSONObject pay = requests.get(1);
        assertEquals("AnonymousPay", pay.getString("messagCode"));
        assertEquals("wallet-test-merchant", pay.getJSONObject("merchant").getString("accountNumber"));
        assertEquals("4111111111111111", pay.getJSONObject("billData").getJSONObject("walletAccount").getString("accountNumber"));
        assertEquals(150.0, pay.getJSONObject("billData").getDouble("totalAmount"), 0);
        assertEquals("user@example.com", pay.getJSONObject("customerData").getString("email"));
        assertTrue(plugin.getFragmentManager().findFragmentById(R.id.frame_layout_container) instanceof PaymentFragment);
        assertTrue(results.isEmpty());
    }

    @Test
    public void cardDetailsAreCheckedBeforeSending() throws Exception {
        type(R.id.card_number_edit_text, "6011111111111117");
        type(R.id.card_expiry_date_edit_text, "1230");
        type(R.id.card_cvv_edit_text, "123");
        plugin.findViewById(R.id.continue_button).performClick();
        assertEquals(plugin.getString(R.string.invalid_value_card_number), error(R.id.card_number_text_input_layout));

        type(R.id.card_number_edit_text, "5500000000000004");
        type(R.id.card_expiry_date_edit_text, "0120");
        plugin.findViewById(R.id.continue_button).performClick();
        assertEquals(plugin.getString(R.string.invalid_value_card_exp_date), error(R.id.card_expiry_date_text_input_layout));

        type(R.id.card_expiry_date_edit_text, "1230");
        type(R.id.card_cvv_edit_text, "12");
        plugin.findViewById(R.id.continue_button).performClick();
        assertEquals(plugin.getString(R.string.invalid_value_card_cvc), error(R.id.card_cvv_text_input_layout));
        assertEquals(1, requests.size());
    }

    /** Starts the plug-in as a host app does, enters the customer data and chooses the card method. */
    private FawryPaymentActivity startPluginFromHost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Item item = new Item();
        item.setSku("1");
        item.setDescription("North Electricity");
        item.setQty("1");
        item.setPrice("150");
        List<PayableItem> items = new ArrayList<>();
        items.add(item);
        FawrySdk.initialize(host, "http://127.0.0.1:" + server.getAddress().getPort(), new FawrySdkCallback() {
            @Override
            public void onSuccess(String trxId, Object customParams) {
                results.add(trxId);
            }

            @Override
            public void onFailure(String error) {
                results.add(error);
            }
        }, "wallet-test-merchant", "ref-1", items, FawrySdk.Language.EN, 1023, null, new UUID(1, 2));
        FawrySdk.startPaymentActivity(host);
        FawryPaymentActivity activity = Robolectric.buildActivity(FawryPaymentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        plugin = activity;
        waitFor(() -> activity.findViewById(R.id.email_edit_text) != null);

        type(R.id.email_edit_text, "user@example.com");
        type(R.id.phone_edit_text, "01012345678");
        activity.findViewById(R.id.continue_button).performClick();
        waitFor(() -> activity.findViewById(R.id.payment_method_edit_text) != null);

        activity.findViewById(R.id.payment_method_edit_text).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = chooser.findViewById(R.id.chooser_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Card", text(R.id.payment_method_edit_text));
        return activity;
    }

    private void type(int id, String text) {
        ((EditText) plugin.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) plugin.findViewById(id)).getText().toString();
    }

    private String error(int layoutId) {
        ViewGroup layout = plugin.findViewById(layoutId);
        View last = layout.getChildAt(layout.getChildCount() - 1);
        return last instanceof EditText || last.getVisibility() != View.VISIBLE ? null : ((TextView) last).getText().toString();
    }

    private static String messageOfLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.custom_dialog_message_id);
        return message == null ? null : message.getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
