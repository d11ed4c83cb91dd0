package com.selvetor.android.mwallet2;

import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.biller.MoneyTreatment;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.error.ApplicationContextException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The rules the wallet's payment job rests on: excluded bill type codes, fee tiers and the REP
 * error codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CairoUniApplicationClass.class)
public class WalletRulesTest {
    private RepTestServer server;
    private final BillerManager billerManager = BillerManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new RepTestServer(request -> RepTestServer.ok(RepTestServer.BILLERS));
        Controller.getInstance().getRepProxy().setBaseUrl(server.url());
        billerManager.resetREPCache(false);
        billerManager.loadBillers();
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    @Test
    public void excludedBtcsAreLeftOutOfTheBillerList() throws Exception {
        assertEquals(2, billerManager.listBTCs("MOB", "B2", new ArrayList<String>()).size());
        List<Biller> billers = billerManager.listBTCs("MOB", "B2", billerManager.splitBtcs("202,999"));
        assertEquals(1, billers.size());
        assertEquals(201, billers.get(0).getBillTypeCode());
    }

    @Test
    public void feesComeFromTheMatchingTierOrElseFromTheBill() {
        // fixed 2 plus 1 %, at least 1 and at most 5
        assertEquals("3.50", billerManager.getFeesAmount(150, 2, "101", null));
        assertEquals("3.00", billerManager.getFeesAmount(50, 2, "101", null));
        assertEquals("7.00", billerManager.getFeesAmount(1000, 2, "101", null));
        // above 1000 only the open tier applies: 1 % capped at 15
        assertEquals("15.00", billerManager.getFeesAmount(2000, 2, "101", null));
        // no tier for the biller: the bill's own fee, fixed or a rate
        assertEquals("5.00", billerManager.getFeesAmount(150, 2, "201", bill(1, "5")));
        assertEquals("3.00", billerManager.getFeesAmount(150, 2, "201", bill(0, "0.02")));
        assertEquals("0.00", billerManager.getFeesAmount(150, 2, "201", null));
    }

    @Test
    public void repFailuresMapToTheirErrorCodes() {
        assertErrorCode(131076, RepTestServer.failure("01160000000000", "no response"));
        assertErrorCode(131077, RepTestServer.failure("2", "session"));
        assertErrorCode(131079, RepTestServer.failure("02040100000033", "activation"));
        assertErrorCode(524290, RepTestServer.failure("12", "The billing account is not valid."));
        assertErrorCode(131074, "HTTP:500");
        assertErrorCode(262145, "HTTP:401");
        assertErrorCode(131078, "HTTP:400");
        assertErrorCode(131076, "HTTP:504");
        assertErrorCode(131075, "HTTP:302");
    }

    private void assertErrorCode(int errorCode, String reply) {
        server.answer = request -> reply;
        try {
            Controller.getInstance().getRepProxy().inquireBillers();
            fail("no error for " + reply);
        } catch (ApplicationContextException e) {
            assertEquals(reply, errorCode, e.getErrorCode());
        }
    }

    private static Bill bill(int feeType, String feeValue) {
        MoneyTreatment fees = new MoneyTreatment();
        fees.setType(feeType);
        fees.setValue(feeValue);
        Bill bill = new Bill();
        bill.setCurrency("EGP,2");
        bill.setFees(fees);
        return bill;
    }
}
