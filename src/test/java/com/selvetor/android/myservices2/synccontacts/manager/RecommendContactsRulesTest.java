/*
 * Feeds a fake phone book cursor and a synchronize-contacts response to ContactsManagerImpl after
 * login, then checks which phone book contacts getExclusiveContacts still offers. The address book
 * is loaded first and the server contact is applied with processResponse before filtering, and the
 * result is sorted so the assertions do not depend on its order.
 */
package com.selvetor.android.myservices2.synccontacts.manager;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.serverproxy.EMEServerRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommend to a friend offers the phone book contacts that the server does not know: a contact
 * goes when one of its numbers is a synchronized contact's msisdn. Phone book contacts are named
 * by their phone book name.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendContactsRulesTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void contactsKnownToTheServerAreLeftOut() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        // One number per cursor row; the two rows under one name are expected to come back as a
        // single contact with both numbers.
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.DATA1));
        phones.setResults(new Object[][]{{"Mona Adel", "01000000002"}, {"Sami", "01223334444"}, {"Sami", "01223335555"},
                {"Nadia", "01115556666"}});
        // The content resolver returns this cursor for any query on Phone.CONTENT_URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, phones);
        ContactsManagerImpl manager = (ContactsManagerImpl) MyServices2Controller.getInstance().getContactsManager();

        List<MConnectContact> book = manager.loadAddressBookContacts(RuntimeEnvironment.getApplication());
        EMEServerRequest synced = new EMEServerRequest(MyServices2MethodIds.SYNCHRONIZE_CONTACTS);
        // One server contact whose msisdn equals the first cursor row's number, so that phone book
        // contact must be left out.
        synced.setResponse(Collections.singletonList(new MConnectContact(new JSONObject("{\"msisdn\":\"01000000002\","
                + "\"id\":\"1002\",\"display_name\":\"Mona\",\"gender\":1,\"color\":\"336699\",\"blocked\":false}"))));
        manager.processResponse(synced);

        List<MConnectContact> offered = manager.getExclusiveContacts(book);
        // Sorting uses MConnectContact's own ordering, which the expected sequence of names relies
        // on.
        Collections.sort(offered);
        assertEquals(2, offered.size());
        assertEquals("Nadia", offered.get(0).getContactName());
        assertEquals("Sami", offered.get(1).getContactName());
        // Both numbers of the merged contact are kept, in cursor order.
        assertEquals(Arrays.asList("01223334444", "01223335555"), offered.get(1).getPhones());
    }
}
