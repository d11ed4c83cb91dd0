/*
 * Runs the wallet's payment screens under Robolectric against the server that StandInStaff starts.
 * Each test starts at the main grid, or at a PaymentActivity built for a service module or bill
 * type code, and goes as far as the intent that hands the cart to the payment plug-in. fromGrid
 * and forBtc build the payment screen. waitUntil polls, idling the main looper, until server
 * answers have reached the views. pluginAmount reads the first cart item's price from the next
 * activity the application recorded. Robolectric records started intents without launching them,
 * so each next screen is built from its recorded intent.
 */
package com.selvetor.android.mwallet2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.mwallet2.activities.MainActivity;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.customviews.MwalletCustomTextInputLayout;
import com.selvetor.android.mwallet2.payment.BillerFragment;
import com.selvetor.android.mwallet2.payment.BillerListFragment;
import com.selvetor.android.mwallet2.payment.ConfirmPrePaidFragment;
import com.selvetor.android.mwallet2.payment.ConfirmPostPaidFragment;
import com.selvetor.android.mwallet2.service.ServiceModule;
import com.selvetor.android.mwallet2.student.ConfirmStudentPaymentFragment;
import com.selvetor.android.myservices2.StandInStaff;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.selvetor.android.myservices2.StandInStaff.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's payment jobs against the stand-in server: services grid, services, billers, bill
 * inquiry, confirmation and the hand-over to the payment plug-in; the student's housing bill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CairoUniApplicationClass.class)
public class WalletPaymentJobTest {

    /**
     * Starts the server once per JVM; later calls return at once.
     */
    @Before
    public void setUp() throws Exception {
        StandInStaff.startAtWrittenAddresses();
    }

    /**
     * The grid's first item opens the service list. Its first service leads to account entry and
     * bill confirmation, and confirming starts the plug-in with the bill amount.
     */
    @Test
    public void servicesGridLeadsThroughBillersToBillInquiryAndPlugin() throws Exception {
        PaymentActivity payment = fromGrid(0);
        ListView services = payment.findViewById(R.id.list_view);
        // The adapter is set only once the services have loaded, so the wait ends when the list
        // has data.
        waitUntil(() -> services.getAdapter() != null);
        assertEquals(3, services.getAdapter().getCount());
        // getView builds the row for position 0 outside the list. Clicking it only has an effect
        // because the row view handles clicks itself; the ListView's item listener is not
        // involved.
        services.getAdapter().getView(0, null, services).performClick();
        waitUntil(() -> payment.getCurrentFragment() instanceof BillerFragment);

        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.enter_biller_account_edit_view)).getEditText().setText("123456789");
        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.confirm_biller_account_edit_view)).getEditText().setText("123456789");
        // Both account fields carry the same number. The confirmation screen appears only after
        // the bill inquiry answers.
        payment.findViewById(R.id.biller_fragment_ok_button).performClick();
        waitUntil(() -> payment.getCurrentFragment() instanceof ConfirmPostPaidFragment);

        assertEquals("150.75 EGP", text(payment, R.id.confirm_post_paid_bill_amount_edit_view));
        assertEquals("2.50 EGP", text(payment, R.id.confirm_post_paid_service_fees_edit_view));
        // The 150.75 bill amount plus 2.50 in fees gives 153.25.
        assertEquals("153.25 EGP", text(payment, R.id.confirm_post_paid_total_amount_edit_view));

        payment.findViewById(R.id.confirm_post_paid_fragment_ok_button).performClick();
        // The plug-in gets the bill amount alone, 150.75, not the total with fees.
        assertEquals("150.75", pluginAmount());
    }

    /**
     * Account 000 leads to the error dialog with the wrong-account message.
     */
    @Test
    public void wrongBillingAccountShowsTheRepError() throws Exception {
        PaymentActivity payment = forBtc("110");

        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.enter_biller_account_edit_view)).getEditText().setText("000");
        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.confirm_biller_account_edit_view)).getEditText().setText("000");
        payment.findViewById(R.id.biller_fragment_ok_button).performClick();
        // Waits for a dialog that has an error message view, since a loading dialog can be the
        // latest one until then.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.error_message_view) != null);

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("The billing account number is not correct. Please check it and try again.",
                ((TextView) error.findViewById(R.id.error_message_view)).getText().toString());
    }

    /**
     * The grid's second item is the student screen; the student id leads to the housing bill's
     * confirmation and then to the plug-in.
     */
    @Test
    public void housingBillOfTheStudentIsHandedToThePlugin() throws Exception {
        PaymentActivity payment = fromGrid(1);
        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.enter_student_id_edit_view)).getEditText().setText("20230001");
        payment.findViewById(R.id.b).performClick();
        waitUntil(() -> payment.getCurrentFragment() instanceof ConfirmStudentPaymentFragment);

        assertEquals("5.00 EGP", text(payment, R.id.confirm_post_paid_service_fees_edit_view));
        // The 4200.00 bill plus 5.00 in fees gives 4205.00, and the plug-in again gets only the
        // 4200.00.
        assertEquals("4205.00 EGP", text(payment, R.id.confirm_post_paid_total_amount_edit_view));
        payment.findViewById(R.id.confirm_fragment_ok_button).performClick();
        assertEquals("4200.00", pluginAmount());
    }

    /**
     * Destroys the screen while a service's billers are loading. The loading dialog must still
     * close, with no failure from the answer that arrives after the screen is gone.
     */
    @Test
    public void leavingWhileAServicesBillersLoadKeepsTheAppRunning() throws Exception {
        ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class, PaymentActivity.getPaymentActivityIntent(
                RuntimeEnvironment.getApplication(), new ServiceModule(ServiceModule.Type.FAWRY_SERVICE, null, "Fawry", null, null))).setup();
        ListView services = screen.get().findViewById(R.id.list_view);
        waitUntil(() -> services.getAdapter() != null);
        services.getAdapter().getView(0, null, services).performClick();
        // Taken before destroy: the latest dialog at this point is the one the click showed.
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();

        // waitUntil idles the main looper, so the late answer's work runs after destroy. An
        // exception from it, or a dialog still open after 30 seconds, fails the test.
        waitUntil(() -> !loading.isShowing());
    }

    /** The wallet's start screen and the payment screen that its grid's item opens. */
    private static PaymentActivity fromGrid(int position) {
        // Runs pending main-thread work so the grid's items are bound before a view holder is
        // looked up by position.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recyclerView_service_modules);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The payment screen is built from the intent the main screen recorded.
        return Robolectric.buildActivity(PaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The payment screen of one bill type (BTC) of the loaded billers. */
    private static PaymentActivity forBtc(String btc) {
        // Billers are loaded first so that the screen can find the biller of the given code when
        // it is created.
        BillerManager.getInstance().loadBillers();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, PaymentActivity.getPaymentActivityIntent(
                RuntimeEnvironment.getApplication(), new ServiceModule(ServiceModule.Type.BTC, null, "Fawry", btc, null))).setup().get();
        // Runs what the screen posted while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
        return payment;
    }

    /** The amount of the payment plug-in's screen that the wallet started. */
    private static String pluginAmount() {
        // Read from the application's record of started activities. The intent must target
        // FawryPaymentActivity and carry the cart as cart_items, whose first item's price is
        // returned.
        Intent plugin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FawryPaymentActivity.class.getName(), plugin.getComponent().getClassName());
        return ((List<PayableItem>) plugin.getSerializableExtra("cart_items")).get(0).getFawryItemPrice();
    }

    private static String text(PaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the prepaid confirmation directly from arguments, skipping the amount choice. The
     * bill for code 211 takes its second slab amount as the due amount, and its fees come from
     * getFeesAmount for 25 at 2 decimals.
     */
    @Test
    public void prePaidTotalAddsTheChosenAmountToTheFees() throws Exception {
        PaymentActivity payment = forBtc("211");
        Bill bill = Controller.getInstance().getRepProxy().inquireBills(211, "PREP", "01000000001", null, null, null).get(0);
        bill.setDueAmount(bill.getSlapAmounts().get(1));
        Bundle arguments = new Bundle();
        arguments.putSerializable(PaymentActivity.SELECTED_BILL, bill);
        arguments.putSerializable(PaymentActivity.SELECTED_BILLER, BillerManager.getInstance().getBillerByBTC("211"));
        arguments.putString(PaymentActivity.FEES, BillerManager.getInstance().getFeesAmount(25, 2, "211", bill));
        ConfirmPrePaidFragment confirm = new ConfirmPrePaidFragment();
        confirm.setArguments(arguments);
        payment.addFragmentToView(confirm, true);
        // Commits the fragment transaction and runs its view setup before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0.50 EGP", text(payment, R.id.confirm_prepaid_service_fees_edit_view));
        // 25 plus 0.50 in fees gives 25.50.
        assertEquals("25.50 EGP", text(payment, R.id.confirm_prepaid_total_amount_edit_view));
    }

    /**
     * Picks the biller coded B105 from the second service's list. After its inquiry the loading
     * dialog must close with no other dialog shown.
     */
    @Test
    public void voucherBillerIsInquiredForItsBills() throws Exception {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, PaymentActivity.getPaymentActivityIntent(
                RuntimeEnvironment.getApplication(), new ServiceModule(ServiceModule.Type.FAWRY_SERVICE, null, "Fawry", null, null))).setup().get();
        ListView services = payment.findViewById(R.id.list_view);
        waitUntil(() -> services.getAdapter() != null);
        services.getAdapter().getView(1, null, services).performClick();
        // The fragment's view is needed as well, since the biller list is looked up inside it.
        waitUntil(() -> payment.getCurrentFragment() instanceof BillerListFragment && payment.getCurrentFragment().getView() != null);

        ListView billers = payment.getCurrentFragment().getView().findViewById(R.id.list_view);
        // A linear search for B105 among the adapter's items. The loop has no bound of its own, so
        // it relies on that biller being in the list.
        int voucher = 0;
        while (!"B105".equals(billers.getAdapter().getItem(voucher))) voucher++;
        billers.getAdapter().getView(voucher, null, billers).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());

        // neither the no-bills alert nor a REP error follows the voucher's inquiry
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    /**
     * On a fresh screen, the contact button requests READ_CONTACTS; requestedPermissions[0] is the
     * first permission of the last request.
     */
    @Test
    public void firstContactPickAsksForTheContactsPermission() throws Exception {
        PaymentActivity payment = forBtc("110");

        payment.findViewById(R.id.send_money_get_contact_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(payment).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void scannedStudentIdFillsTheIdField() throws Exception {
        PaymentActivity payment = fromGrid(1);
        // the scanner's successful answer to the student screen's QR request (999)
        payment.getCurrentFragment().onActivityResult(999, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "20230001"));
        // Runs what the fragment posted before the id field is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("20230001", ((MwalletCustomTextInputLayout) payment.findViewById(R.id.enter_student_id_edit_view)).getEditText().getText().toString());
    }

    /**
     * The first service row's icon view holds its image address as its tag, and that address must
     * be on the wallet's https host.
     */
    @Test
    public void servicesAndTheirIconsComeOverHttps() throws Exception {
        PaymentActivity payment = fromGrid(0);
        ListView services = payment.findViewById(R.id.list_view);
        waitUntil(() -> services.getAdapter() != null);
        View row = services.getAdapter().getView(0, null, services);
        assertTrue(((String) row.findViewById(R.id.service_img).getTag()).startsWith("https://wallet-demo.example/"));
    }
}
