/*
 * Checks two BillerManager rules against the billers loaded from the server. A list of excluded
 * bill type codes leaves billers out. Fees come from the amount's tier when the code has one, and
 * otherwise from the bill's own fee, fixed or a rate. A further test checks that UIController's
 * error dialog finishes the screen when asked to. BillerManager is a singleton, so setUp reloads
 * the same instance before each test.
 */
package com.selvetor.android.mwallet2;

import com.selvetor.android.mwallet2.activities.MainActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.biller.MoneyTreatment;
import com.selvetor.android.mwallet2.controllers.UIController;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the wallet's payment job rests on, with the stand-in server's billers: excluded bill
 * type codes and fee tiers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CairoUniApplicationClass.class)
public class WalletRulesTest {
    /**
     * The shared singleton; each test's setUp reloads its billers.
     */
    private final BillerManager billerManager = BillerManager.getInstance();

    @Before
    public void setUp() throws Exception {
        StandInStaff.startAtWrittenAddresses();
        // Needs the server, so it comes after the start.
        billerManager.loadBillers();
    }

    @Test
    public void excludedBtcsAreLeftOutOfTheBillerList() throws Exception {
        // Without exclusions the listing has two billers. With "211,999" split into codes, one of
        // them is left out and the one kept is 210.
        assertEquals(2, billerManager.listBTCs("2", "B102", new ArrayList<String>()).size());
        List<Biller> billers = billerManager.listBTCs("2", "B102", billerManager.splitBtcs("211,999"));
        assertEquals(1, billers.size());
        assertEquals(210, billers.get(0).getBillTypeCode());
    }

    @Test
    public void feesComeFromTheMatchingTierOrElseFromTheBill() {
        // up to 1000: fixed 2.50
        assertEquals("2.50", billerManager.getFeesAmount(150, 2, "110", null));
        // above 1000: 1 %, at least 5 and at most 25
        assertEquals("20.00", billerManager.getFeesAmount(2000, 2, "110", null));
        // 5000 at 1 % is 50, cut to the 25.00 maximum; 2000 above gives 20.00, inside the limits.
        assertEquals("25.00", billerManager.getFeesAmount(5000, 2, "110", null));
        // no tier for the sub-biller: the bill's own fee, fixed or a rate
        assertEquals("5.00", billerManager.getFeesAmount(150, 2, "999", bill(1, "5")));
        // Fee type 0 is applied as a rate, 150 × 0.02 = 3.00, while type 1 above took 5 as a fixed
        // fee.
        assertEquals("3.00", billerManager.getFeesAmount(150, 2, "999", bill(0, "0.02")));
        // With no tier and no bill, the result is 0.00.
        assertEquals("0.00", billerManager.getFeesAmount(150, 2, "999", null));
    }

    /**
     * Builds a bill with only a currency and a fee of the given type and value, which is what
     * getFeesAmount's fallback reads here.
     */
    private static Bill bill(int feeType, String feeValue) {
        MoneyTreatment fees = new MoneyTreatment();
        fees.setType(feeType);
        fees.setValue(feeValue);
        Bill bill = new Bill();
        bill.setCurrency("EGP,2");
        bill.setFees(fees);
        return bill;
    }

    /**
     * With the finish flag true, clicking OK on the error dialog finishes the activity.
     */
    @Test
    public void anUnexpectedErrorClosesTheScreenAfterItsDialogWhenAskedTo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UIController.handleActivtyResponseError(new IllegalStateException("no services"), main, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.error_ok_button).performClick();
        assertTrue(main.isFinishing());
    }
}
