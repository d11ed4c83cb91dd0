/*
 * Logs in, opens FileListActivity for link 104, and waits for the expandable list to show two
 * category groups. It then checks a file row's size text, the search box narrowing the list down
 * to the empty view, and the category dialog leaving a single group.
 */
package com.selvetor.android.myservices2.files;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.files.view.FileListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The file list (link 104, the stand-in's list 600) shows the server's files grouped by category
 * with their sizes; the search box narrows it (to the empty state when nothing matches) and the
 * category filter keeps the checked categories only.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListJobTest {

    @After
    public void reset() throws Exception {
        // JUnit runs this after each test, whatever the outcome, so the login and the opened
        // screen do not carry over to the next test.
        StandInStaff.reset();
    }

    @Test
    public void searchAndCategoryFilterNarrowTheList() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        FileListActivity screen = StandInStaff.open(FileListActivity.class, "104", StandInStaff.menu().get()).get();
        ExpandableListView list = screen.findViewById(android.R.id.list);
        // The adapter is attached asynchronously, so the test polls until it exists and holds two
        // groups.
        StandInStaff.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);

        // the size comes from the file's content-length
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // The row is built directly from the adapter with no recycled view. Its size text is
        // filled in later, so the test waits for text such as "900B" or "12.5KB", matching digits
        // and dots, an optional K, then B.
        TextView size = row.findViewById(R.id.file_item_more_details_text);
        StandInStaff.waitUntil(() -> size.getText().toString().matches("[0-9.]+K?B"));

        EditText search = screen.findViewById(R.id.search_editText);
        // "zzz" matches no file, so the list is expected to fall back to its empty view.
        search.setText("zzz");
        StandInStaff.waitUntil(() -> screen.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        // "form" leaves matches in only one category group.
        search.setText("form");
        StandInStaff.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // Clearing the search restores the full list, so the category filter below is tested on
        // its own.
        search.setText("");

        // only "Policies" stays checked
        screen.findViewById(R.id.filter_imageView).performClick();
        // The filter button has just shown this dialog, so it is the latest one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView categories = dialog.findViewById(R.id.categories_listView);
        // Row 0 is built and checked to be "Forms" before its box is clicked. Unticking it is what
        // leaves "Policies" as the only checked category.
        View forms = categories.getAdapter().getView(0, null, categories);
        assertEquals("Forms", ((TextView) forms.findViewById(R.id.category_textView)).getText().toString());
        forms.findViewById(R.id.category_checkBox).performClick();
        // The checkbox click only toggles the choice; Save applies the filter to the list.
        dialog.findViewById(R.id.save_button).performClick();
        // After the filter, the single remaining group is expected to hold six files.
        StandInStaff.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1
                && list.getExpandableListAdapter().getChildrenCount(0) == 6);
    }
}
