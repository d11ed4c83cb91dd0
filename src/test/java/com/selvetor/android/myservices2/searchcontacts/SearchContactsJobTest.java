/*
 * Drives directory search after login: a one-letter keyword gives a first page, more() extends it,
 * and a named row opens the details screen. Rows are looked up among the list's laid-out children
 * by their name text, so the list is given an explicit layout first. The details intent comes from
 * StandInStaff.next, and the dial button's started intent is checked for ACTION_DIAL and the
 * number.
 */
package com.selvetor.android.myservices2.searchcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.searchcontacts.view.SearchContactDetailsActivity;
import com.selvetor.android.myservices2.searchcontacts.view.SearchContactsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Directory search (custom link type 10) against the stand-in directory after login: a keyword
 * gives a first page of 4 with "more details", "more" gives the rest, and a row opens the details,
 * whose dial button dials the mobile number.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContactsJobTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    /**
     * Looks only at the list's current child views, which exist just for laid-out rows; returns
     * the first row whose name_textview text matches, or null.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.name_textview);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void searchPagesWithMoreAndARowDialsFromItsDetails() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        SearchContactsActivity search = Robolectric.buildActivity(SearchContactsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("i");
        search.findViewById(R.id.search_imageview).performClick();
        // Both the list view and its adapter are awaited, since either can be missing before
        // results arrive.
        StandInStaff.waitUntil(() -> search.findViewById(android.R.id.list) != null
                && ((ListView) search.findViewById(android.R.id.list)).getAdapter() != null);
        ListView first = search.findViewById(android.R.id.list);
        // 4 rows and the "more details" footer
        StandInStaff.waitUntil(() -> first.getAdapter().getCount() == 5);
        // After more() the adapter count reaches 6; the list is looked up again rather than
        // reusing first.
        search.more();
        StandInStaff.waitUntil(() -> ((ListView) search.findViewById(android.R.id.list)).getAdapter().getCount() == 6);
        ListView all = search.findViewById(android.R.id.list);
        // A tall 4000-pixel layout makes every row a child view so row() can find it.
        all.layout(0, 0, 480, 4000);
        StandInStaff.waitUntil(() -> row(all, "Mona Adel") != null);
        row(all, "Mona Adel").performClick();

        // The tapped row starts SearchContactDetailsActivity, and its intent builds the details
        // screen.
        Intent details = StandInStaff.next(SearchContactDetailsActivity.class, search);
        SearchContactDetailsActivity shown = Robolectric.buildActivity(SearchContactDetailsActivity.class, details).setup().get();
        assertEquals("Ahmed Nabil", ((TextView) shown.findViewById(R.id.managerNameTV)).getText().toString());
        shown.findViewById(R.id.contact_dial_image1).performClick();
        Intent dial = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The full dial URI is the failure message; only the end of the scheme-specific part is
        // compared, so a prefix on the number still passes.
        assertTrue(dial.getData().toString(), dial.getData().getSchemeSpecificPart().endsWith("01000000002"));
    }
}
