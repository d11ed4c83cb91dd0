package com.selvetor.android.mwallet2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.mwallet2.activities.MainActivity;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.customviews.MwalletCustomTextInputLayout;
import com.selvetor.android.mwallet2.payment.BillerFragment;
import com.selvetor.android.mwallet2.payment.ConfirmPostPaidFragment;
import com.selvetor.android.mwallet2.service.ServiceModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.selvetor.android.mwallet2.RepTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's payment job against a REP server: services grid, services, billers, bill inquiry,
 * confirmation and the hand-over to the payment plug-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CairoUniApplicationClass.class)
public class WalletPaymentJobTest {
    private RepTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new RepTestServer(request -> "biller".equals(RepTestServer.service(request))
                ? RepTestServer.ok(RepTestServer.BILLERS) : RepTestServer.bills(request));
        Controller.getInstance().getRepProxy().setBaseUrl(server.url());
        BillerManager.getInstance().resetREPCache(false);
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    @Test
    public void servicesGridLeadsThroughBillersToBillInquiryAndPlugin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recyclerView_service_modules);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceModule.Type.FAWRY_SERVICE, ((ServiceModule) started.getSerializableExtra(PaymentActivity.SERVICE_MODULE)).getType());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
        ListView services = payment.findViewById(R.id.list_view);
        waitFor(() -> services.getAdapter() != null);
        assertEquals(2, services.getAdapter().getCount());
        services.getAdapter().getView(0, null, services).performClick();
        waitFor(() -> payment.getCurrentFragment() instanceof BillerFragment);

        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.enter_biller_account_edit_view)).getEditText().setText("1234567");
        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.confirm_biller_account_edit_view)).getEditText().setText("1234567");
        payment.findViewById(R.id.biller_fragment_ok_button).performClick();
        waitFor(() -> payment.getCurrentFragment() instanceof ConfirmPostPaidFragment);

        assertEquals("1234567", text(payment, R.id.confirm_post_paid_billing_account_edit_view));
        assertEquals("150.00 EGP", text(payment, R.id.confirm_post_paid_bill_amount_edit_view));
        assertEquals("3.50 EGP", text(payment, R.id.confirm_post_paid_service_fees_edit_view));
        assertEquals("153.50 EGP", text(payment, R.id.confirm_post_paid_total_amount_edit_view));

        payment.findViewById(R.id.confirm_post_paid_fragment_ok_button).performClick();
        Intent plugin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FawryPaymentActivity.class.getName(), plugin.getComponent().getClassName());
        List<PayableItem> items = (List<PayableItem>) plugin.getSerializableExtra("cart_items");
        assertEquals("150.00", items.get(0).getFawryItemPrice());
    }

    @Test
    public void wrongBillingAccountShowsTheRepError() throws Exception {
        BillerManager.getInstance().loadBillers();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, PaymentActivity.getPaymentActivityIntent(
                RuntimeEnvironment.getApplication(), new ServiceModule(ServiceModule.Type.BTC, null, "Fawry", "101", null))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.enter_biller_account_edit_view)).getEditText().setText("000");
        ((MwalletCustomTextInputLayout) payment.findViewById(R.id.confirm_biller_account_edit_view)).getEditText().setText("000");
        payment.findViewById(R.id.biller_fragment_ok_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.error_message_view) != null);

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("The billing account is not valid.", ((TextView) error.findViewById(R.id.error_message_view)).getText().toString());
    }

    private static String text(PaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
