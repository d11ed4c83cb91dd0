package com.selvetor.android.myservices2.medicalnetwork;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvetor.android.myservices2.ContentAppSupport;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalEntitiesActivity;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalEntityDetailsActivity;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalNetworkFilterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.selvetor.android.myservices2.ContentAppSupport.ls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Providers found from the filter screen: the list's search box keeps the names that contain the
 * typed text and Cancel empties it; a provider's details are shared with its name and phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalProviderSearchJobTest {

    private ContentAppSupport app;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private static String entity(String code, String name) {
        return "{\"code\":\"" + code + "\",\"name\":" + ls(name) + ",\"service_group_code\":\"H\",\"service_type_code\":\"IN\","
                + "\"operation\":0,\"specialty_code_list\":[],\"address\":{\"description\":" + ls("Street " + code)
                + ",\"city_code\":\"NC\",\"governorate_code\":\"C\",\"telephone1\":\"022270000" + code + "\",\"telephone2\":\"\","
                + "\"fax\":\"\",\"gps_location\":{\"latitude\":30.0,\"longitude\":31.2,\"altitude\":0}}}";
    }

    /** The provider list as the filter screen's Search button opens it, with every provider. */
    private MedicalEntitiesActivity providers() throws Exception {
        app = new ContentAppSupport("4");
        app.answers.put("get_medical_network", "{\"region_list\":[{\"code\":\"C\",\"name\":" + ls("Cairo") + ",\"type\":0,"
                + "\"sub_region_list\":[{\"code\":\"NC\",\"name\":" + ls("Nasr City") + ",\"type\":1}]}],"
                + "\"medical_entities\":{\"medical_entities_revision\":1,\"medical_entity_list\":["
                + entity("1", "Nile Hospital") + "," + entity("2", "Dokki Lab") + "]}}");
        MedicalNetworkFilterActivity filter = Robolectric.buildActivity(MedicalNetworkFilterActivity.class,
                ContentAppSupport.linkIntent(MedicalNetworkFilterActivity.class, "{\"id\":\"106\",\"type\":4,\"order\":6,"
                        + "\"authentication_mode\":0,\"parent_id\":\"100\",\"custom_content\":{\"type\":\"0\",\"name\":"
                        + ls("Medical network") + "}}")).setup().get();
        ContentAppSupport.waitUntil(() -> MyServices2Controller.getInstance().getMyServices2Manager().getMedicalNetwork() != null
                && filter.findViewById(R.id.filterButton) != null);
        filter.findViewById(R.id.filterButton).performClick();
        return Robolectric.buildActivity(MedicalEntitiesActivity.class, ContentAppSupport.next(MedicalEntitiesActivity.class))
                .setup().get();
    }

    @Test
    public void searchKeepsMatchingNamesAndCancelBringsAllBack() throws Exception {
        MedicalEntitiesActivity screen = providers();
        ListView list = screen.findViewById(android.R.id.list);
        screen.findViewById(R.id.footer_search).performClick();
        EditText query = screen.findViewById(R.id.search_edit_text);
        assertEquals(View.VISIBLE, screen.getSearchBox().getVisibility());

        query.setText("nile");
        ContentAppSupport.waitUntil(() -> list.getCount() == 1);
        query.setText("pharmacy");
        ContentAppSupport.waitUntil(() -> list.getCount() == 0);
        screen.findViewById(R.id.footer_cancel).performClick();
        assertEquals("", query.getText().toString());
        // an emptied box filters after the typing pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ContentAppSupport.waitUntil(() -> list.getCount() == 2);
    }

    @Test
    public void providerDetailsAreSharedWithNameAndPhone() throws Exception {
        ListView list = providers().findViewById(android.R.id.list);
        list.getAdapter().getView(1, null, list).performClick();
        MedicalEntityDetailsActivity details = Robolectric.buildActivity(MedicalEntityDetailsActivity.class,
                ContentAppSupport.next(MedicalEntityDetailsActivity.class)).setup().get();
        details.findViewById(R.id.footer_share).performClick();

        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Nile Hospital", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("0222700001"));
    }
}
