/*
 * Drives the medical-network provider list after login. The allProviders helper opens the filter
 * screen from link "106", waits until the controller holds the medical network and the filter
 * button is inflated, presses Search, and builds the provider list from the intent that was
 * started, waiting for its three rows. The tests then read each row's texts through the adapter,
 * use the footer's search and cancel controls while polling the list count as filtering runs, and
 * follow a row into its details and the sharing screen.
 */
package com.selvetor.android.myservices2.medicalnetwork;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalEntitiesActivity;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalEntityDetailsActivity;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalNetworkFilterActivity;
import com.selvetor.android.myservices2.share.view.SharingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Providers found from the medical network's filter screen (link 106): the list's search box keeps
 * the names that contain the typed text and Cancel brings all back; a provider's details are
 * shared by SMS with its name and phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalProviderSearchJobTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void aProvidersRowNamesAllItsSpecialties() throws Exception {
        MedicalEntitiesActivity screen = allProviders();
        ListView list = screen.findViewById(android.R.id.list);
        String rows = "";
        for (int i = 0; i < list.getCount(); i++) {
            // getView with no convert view inflates each row. The expected fragment, with its
            // newlines, shows that texts places the name and the specialties on consecutive lines.
            rows += StandInStaff.texts(list.getAdapter().getView(i, null, list));
        }
        assertTrue(rows, rows.contains("Nile Hospital\nCardiology, Paediatrics\n"));
    }

    @Test
    public void searchNarrowsTheProvidersAndDetailsAreShared() throws Exception {
        MedicalEntitiesActivity screen = allProviders();
        ListView list = screen.findViewById(android.R.id.list);
        // The footer's search button reveals the search box, and the visibility check confirms it
        // before any typing.
        screen.findViewById(R.id.footer_search).performClick();
        EditText query = screen.findViewById(R.id.search_edit_text);
        assertEquals(View.VISIBLE, screen.getSearchBox().getVisibility());

        query.setText("nile");
        // Filtering runs asynchronously, so each count is polled. The lowercase query still finds
        // the capitalized name, so matching ignores case, and a term no name contains leaves zero
        // rows.
        StandInStaff.waitUntil(() -> list.getCount() == 1);
        query.setText("pharmacy");
        StandInStaff.waitUntil(() -> list.getCount() == 0);
        // Cancel clears the box, as the empty text confirms, but the rows come back only after the
        // typing pause.
        screen.findViewById(R.id.footer_cancel).performClick();
        assertEquals("", query.getText().toString());
        // an emptied box filters after the typing pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInStaff.waitUntil(() -> list.getCount() == 3);

        // Clicking the freshly inflated first row starts the details screen, whose intent next
        // reads from the list activity.
        list.getAdapter().getView(0, null, list).performClick();
        MedicalEntityDetailsActivity details = Robolectric.buildActivity(MedicalEntityDetailsActivity.class,
                StandInStaff.next(MedicalEntityDetailsActivity.class, screen)).setup().get();
        // the configured methods are offered; SMS carries the provider's name and phone
        details.findViewById(R.id.footer_share).performClick();
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class, StandInStaff.next(SharingActivity.class, details))
                .setup().get();
        // Item 0 of the sharing dialog is SMS here. The click starts an ACTION_SENDTO intent whose
        // body holds the provider's name and phone.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent sms = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Dokki Lab")
                && sms.getStringExtra("sms_body").contains("0233300001"));
    }

    /** Logged in as ahmed, the filter screen's Search with no filter: the provider list with its three rows. */
    private static MedicalEntitiesActivity allProviders() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        MedicalNetworkFilterActivity filter = StandInStaff.open(MedicalNetworkFilterActivity.class, "106",
                StandInStaff.menu().get()).get();
        // Both conditions are needed because the network data arrives from the server, and the
        // filter button may not exist yet when the wait starts.
        StandInStaff.waitUntil(() -> MyServices2Controller.getInstance().getMyServices2Manager().getMedicalNetwork() != null
                && filter.findViewById(R.id.filterButton) != null);
        filter.findViewById(R.id.filterButton).performClick();
        MedicalEntitiesActivity screen = Robolectric.buildActivity(MedicalEntitiesActivity.class,
                StandInStaff.next(MedicalEntitiesActivity.class, filter)).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        StandInStaff.waitUntil(() -> list.getCount() == 3);
        return screen;
    }
}
