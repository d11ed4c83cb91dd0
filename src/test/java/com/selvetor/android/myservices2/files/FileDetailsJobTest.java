package com.selvetor.android.myservices2.files;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.privenex.polarisofficesdk.activity.SampleActivity;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.files.view.FileListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * A PDF chosen in the file list opens its details, which download it and hand it to the document
 * viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDetailsJobTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void pdfIsDownloadedAndHandedToTheViewer() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        FileListActivity files = StandInStaff.open(FileListActivity.class, "104", StandInStaff.menu().get()).get();
        ExpandableListView list = files.findViewById(android.R.id.list);
        StandInStaff.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // the handbook's row tapped
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                View row = rows.getChildView(g, c, false, null, list);
                TextView name = row.findViewById(R.id.list_item_title_text);
                if (name.getText().toString().equals("Staff handbook")) {
                    list.expandGroup(g);
                    list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        FileDetailsActivity details = Robolectric.buildActivity(FileDetailsActivity.class,
                StandInStaff.next(FileDetailsActivity.class, files)).setup().get();
        String path = StandInStaff.next(SampleActivity.class, details).getStringExtra("filePath");
        assertTrue(path, path.endsWith("temp.pdf"));
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }
}
