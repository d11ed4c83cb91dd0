/*
 * Drives the card payment plug-in's screens under Robolectric against the server that StandInStaff
 * starts at the addresses the plug-in is built with. openPluginFromHost builds a host activity,
 * initializes FawrySdk with one item and a callback that appends to results, then builds the
 * plug-in activity from the intent the host recorded and keeps it in plugin. startPluginFromHost
 * goes on through the customer screen and picks card payment. type, text and error act on
 * whichever activity plugin holds at the time, so plugin must be set before they are called.
 */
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
import com.selvetor.android.fawryplugin.models.FawryCardToken;
import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.mwallet2.model.Item;
import com.selvetor.android.myservices2.StandInStaff;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.selvetor.android.myservices2.StandInStaff.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in against the stand-in server: a card payment that its billing stand-in declines, the
 * card checks made before anything is sent, and a card saved for its token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FawryPaymentJobTest {
    /**
     * The decline test expects this message; its 150.00 EGP matches the default item price "150"
     * that startPluginFromHost passes on.
     */
    private static final String DECLINE = "Payment declined: The card payment of 150.00 EGP was declined: this billing stand-in takes no payments.";
    private static final String TOKEN = "TK31df547d";
    /**
     * Holds what the host callback receives, in order: a transaction id on success or the error
     * text on failure. An empty list means the plug-in reported nothing to the host.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The plug-in activity under test, set by openPluginFromHost or by the token test and read by
     * type, text and error.
     */
    private Activity plugin;

    /**
     * Starts the server once per JVM; later calls return at once because the port is already set.
     */
    @Before
    public void setUp() throws Exception {
        StandInStaff.startAtWrittenAddresses();
    }

    /**
     * A complete valid card ends on the server's decline dialog, with the payment screen still
     * shown and nothing handed to the host callback.
     */
    @Test
    public void cardPaymentEndsOnTheServersDecline() throws Exception {
        startPluginFromHost();
        type(R.id.card_number_edit_text, "4111111111111111");
        type(R.id.card_expiry_date_edit_text, "1230");
        type(R.id.card_cvv_edit_text, "123");
        // setText runs the field's text watchers, so these assertions check the plug-in's own
        // formatting: digits grouped by four, and the expiry split into month and year with a
        // slash.
        assertEquals("4111 1111 1111 1111", text(R.id.card_number_edit_text));
        assertEquals("12/30", text(R.id.card_expiry_date_edit_text));
        plugin.findViewById(R.id.continue_button).performClick();
        // The request is answered asynchronously, so the test polls and idles the main looper
        // until a dialog with a message view appears.
        waitUntil(() -> messageOfLatestDialog() != null);

        assertEquals(DECLINE, messageOfLatestDialog());
        assertTrue(plugin.getFragmentManager().findFragmentById(R.id.frame_layout_container) instanceof PaymentFragment);
        assertTrue(results.isEmpty());
    }

    /**
     * Each click should stop at one rejected field before anything is sent. Each step corrects the
     * field rejected before, so that the next field's error is the one shown.
     */
    @Test
    public void cardDetailsAreCheckedBeforeSending() throws Exception {
        startPluginFromHost();
        type(R.id.card_number_edit_text, "6011111111111117");
        type(R.id.card_expiry_date_edit_text, "1230");
        type(R.id.card_cvv_edit_text, "123");
        plugin.findViewById(R.id.continue_button).performClick();
        assertEquals(plugin.getString(R.string.invalid_value_card_number), error(R.id.card_number_text_input_layout));

        type(R.id.card_number_edit_text, "5500000000000004");
        // The card number is now one the plug-in accepts, so the expiry is the field left to be
        // reported.
        type(R.id.card_expiry_date_edit_text, "0120");
        plugin.findViewById(R.id.continue_button).performClick();
        assertEquals(plugin.getString(R.string.invalid_value_card_exp_date), error(R.id.card_expiry_date_text_input_layout));

        type(R.id.card_expiry_date_edit_text, "1230");
        // A two-digit CVV, with the expiry set back to the accepted 1230.
        type(R.id.card_cvv_edit_text, "12");
        plugin.findViewById(R.id.continue_button).performClick();
        assertEquals(plugin.getString(R.string.invalid_value_card_cvc), error(R.id.card_cvv_text_input_layout));
    }

    /**
     * The card-saving screen is started for a result. Robolectric only records the intent, so the
     * test builds the activity from that intent itself.
     */
    @Test
    public void aValidCardIsSavedAndItsTokenReturned() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A static field, set before the intent is built and the screen is started.
        FawrySdk.customerProfileId = "1001";
        host.startActivityForResult(CardTokenizationActivity.getFawryIntent(host), 1);
        plugin = Robolectric.buildActivity(CardTokenizationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        type(R.id.card_number_edit_text, "4111111111111111");
        type(R.id.card_expiry_date_edit_text, "1230");
        type(R.id.card_cvv_edit_text, "123");
        plugin.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> messageOfLatestDialog() != null);

        assertEquals(plugin.getString(R.string.your_card_has_been_added_successfully), messageOfLatestDialog());
        // The result is read only after the success dialog's OK is clicked. It must be RESULT_OK,
        // with the saved card's token under "card_token".
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_okBtn_id).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(plugin).getResultCode());
        assertEquals(TOKEN, ((FawryCardToken) shadowOf(plugin).getResultIntent().getSerializableExtra("card_token")).getToken());
    }

    /**
     * Switches from card to the other payment method and checks the receipt: the item's 150 plus a
     * fixed fee of 3.0 gives the total 153.0.
     */
    @Test
    public void receiptTotalTakesInTheFixedFees() throws Exception {
        startPluginFromHost();
        plugin.findViewById(R.id.payment_method_edit_text).performClick();
        // A RecyclerView makes no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls. The 480 by
        // 800 size just gives the rows room.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.chooser_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the work the click posted to the main looper, so the chosen method is in the field
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pay at Fawry", text(R.id.payment_method_edit_text));
        plugin.findViewById(R.id.continue_button).performClick();
        // The receipt's views appear only after a server round trip, so the test waits for the
        // cost view.
        waitUntil(() -> plugin.findViewById(R.id.cost_value_text_view) != null);

        assertEquals("3.0 EGP", text(R.id.fixed_fees_value_text_view));
        assertEquals("153.0 EGP", text(R.id.cost_value_text_view));
    }

    /**
     * FawrySdk.merchantID is static, so it is saved first and restored in finally, even when the
     * wait times out, for the tests that follow.
     */
    @Test
    public void anUnknownMerchantIsReportedToTheHost() throws Exception {
        String merchant = FawrySdk.merchantID;
        try {
            openPluginFromHost("no-such-merchant", "150");
            waitUntil(() -> messageOfLatestDialog() != null);
        } finally {
            FawrySdk.merchantID = merchant;
        }

        // Expects exactly one callback call, an error starting with "Merchant not found", and
        // request_result 199 in the result intent. A missing extra would read as the default 0.
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("Merchant not found"));
        assertEquals(199, shadowOf(plugin).getResultIntent().getIntExtra("request_result", 0));
    }

    @Test
    public void anItemPriceThatCannotBeSummedIsNotSent() throws Exception {
        // A price written with a thousands separator. The dialog must quote it back; assertTrue's
        // first argument prints the actual message when it does not.
        startPluginFromHost("1,500.00");
        type(R.id.card_number_edit_text, "4111111111111111");
        type(R.id.card_expiry_date_edit_text, "1230");
        type(R.id.card_cvv_edit_text, "123");
        plugin.findViewById(R.id.continue_button).performClick();
        waitUntil(() -> messageOfLatestDialog() != null);

        assertTrue(messageOfLatestDialog(), messageOfLatestDialog().contains("\"1,500.00\""));
    }

    /**
     * Uses the default price "150", the amount the decline message names.
     */
    private void startPluginFromHost() throws Exception {
        startPluginFromHost("150");
    }

    /** Starts the plug-in as a host app does, enters the customer data and chooses the card method. */
    private void startPluginFromHost(String price) throws Exception {
        // The customer data screen may not be there right after setup, so the test waits for its
        // email field before typing.
        FawryPaymentActivity activity = openPluginFromHost(FawrySdk.merchantID, price);
        waitUntil(() -> activity.findViewById(R.id.email_edit_text) != null);

        type(R.id.email_edit_text, "user@example.com");
        type(R.id.phone_edit_text, "01012345678");
        activity.findViewById(R.id.continue_button).performClick();
        // The payment method field marks that the payment screen has replaced the customer screen.
        waitUntil(() -> activity.findViewById(R.id.payment_method_edit_text) != null);

        activity.findViewById(R.id.payment_method_edit_text).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = chooser.findViewById(R.id.chooser_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position 1 of the chooser is the card method, as the assertion below confirms;
        // receiptTotalTakesInTheFixedFees picks position 0 instead.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Credit card", text(R.id.payment_method_edit_text));
    }

    /** Starts the plug-in for the given merchant as a host app does, with one item at the given price. */
    private FawryPaymentActivity openPluginFromHost(String merchantID, String price) throws Exception {
        // Robolectric launches nothing on startActivity, so the host is built here and the plug-in
        // is built below from the intent the host recorded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Item item = new Item();
        item.setSku("1");
        item.setDescription("North Electricity");
        item.setQty("1");
        item.setPrice(price);
        List<PayableItem> items = new ArrayList<>();
        items.add(item);
        // The callback only records into results what the plug-in reports; the tests read the
        // outcome there.
        FawrySdk.initialize(host, FawrySdk.serverURL, new FawrySdkCallback() {
            @Override
            public void onSuccess(String trxId, Object customParams) {
                results.add(trxId);
            }

            @Override
            public void onFailure(String error) {
                results.add(error);
            }
        }, merchantID, "ref-1", items, FawrySdk.Language.EN, 1023, null, new UUID(1, 2));
        FawrySdk.startPaymentActivity(host);
        FawryPaymentActivity activity = Robolectric.buildActivity(FawryPaymentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Stored so that type, text and error work on this activity.
        plugin = activity;
        return activity;
    }

    private void type(int id, String text) {
        ((EditText) plugin.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) plugin.findViewById(id)).getText().toString();
    }

    /**
     * Takes a text input layout's last child as its error view. It returns null when that child is
     * the EditText itself or is not visible.
     */
    private String error(int layoutId) {
        ViewGroup layout = plugin.findViewById(layoutId);
        View last = layout.getChildAt(layout.getChildCount() - 1);
        return last instanceof EditText || last.getVisibility() != View.VISIBLE ? null : ((TextView) last).getText().toString();
    }

    /**
     * Returns null while no dialog exists or the latest dialog has no message view, so it can
     * serve directly as a waitUntil condition.
     */
    private static String messageOfLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.custom_dialog_message_id);
        return message == null ? null : message.getText().toString();
    }
}
