package com.selvetor.android.myservices2.files;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.ContentAppSupport;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.files.view.FileListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * The file list shows the server's files grouped by category with their sizes; the search box
 * narrows it (to the empty state when nothing matches) and the category filter keeps the checked
 * categories only.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListJobTest {

    private ContentAppSupport app;

    @Before
    public void start() throws Exception {
        app = new ContentAppSupport("4");
        app.files.put("/files/form.txt", "LEAVE REQUEST\nName:\n".getBytes(StandardCharsets.UTF_8));
        String ls = ContentAppSupport.ls("%s");
        app.answers.put("get_files", "{\"data\":{\"file_categories_list\":[{\"category_id\":1,\"category_name\":"
                + String.format(ls, "Policies") + "},{\"category_id\":2,\"category_name\":" + String.format(ls, "Forms") + "}],"
                + "\"file_content_list\":[" + file(1, "Handbook", 1) + "," + file(2, "Leave form", 2) + "," + file(3, "Expense form", 2)
                + "]},\"expiration\":{\"duration\":60,\"is_allowed\":false}}");
    }

    private String file(int id, String name, int category) {
        return "{\"id\":\"" + id + "\",\"name\":" + ContentAppSupport.ls(name) + ",\"url\":\"" + app.url("/files/form.txt")
                + "\",\"type\":6,\"downloadable\":true,\"category_id\":" + category + ",\"list_id\":\"600\"}";
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void searchAndCategoryFilterNarrowTheList() throws Exception {
        FileListActivity screen = Robolectric.buildActivity(FileListActivity.class, ContentAppSupport.linkIntent(FileListActivity.class,
                "{\"id\":\"104\",\"type\":10,\"order\":4,\"authentication_mode\":0,\"parent_id\":\"100\",\"file_list_content\":"
                        + "{\"id\":\"600\",\"name\":" + ContentAppSupport.ls("HR files") + ",\"file_list_layout\":1,\"show_more\":true,"
                        + "\"limit\":10,\"show_file_size\":true}}")).setup().get();
        ExpandableListView list = screen.findViewById(android.R.id.list);
        ContentAppSupport.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);

        // the size comes from the file's content-length
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        TextView size = row.findViewById(R.id.file_item_more_details_text);
        ContentAppSupport.waitUntil(() -> size.getText().toString().equals("20B"));

        EditText search = screen.findViewById(R.id.search_editText);
        search.setText("zzz");
        ContentAppSupport.waitUntil(() -> screen.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        search.setText("form");
        ContentAppSupport.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        search.setText("");

        // only "Policies" stays checked
        screen.findViewById(R.id.filter_imageView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView categories = dialog.findViewById(R.id.categories_listView);
        View forms = categories.getAdapter().getView(0, null, categories);
        assertEquals("Forms", ((TextView) forms.findViewById(R.id.category_textView)).getText().toString());
        forms.findViewById(R.id.category_checkBox).performClick();
        dialog.findViewById(R.id.save_button).performClick();
        ContentAppSupport.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1
                && list.getExpandableListAdapter().getChildrenCount(0) == 1);
    }
}
