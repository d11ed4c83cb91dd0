/*
 * Checks MyServices2Manager.getRoutesBySearchCriteria against a small transportation guide, and
 * checks that TransportationRouteActivity lists and text-filters routes that arrive after it
 * opens. Before every test, storeGuide parses the guide from hand-built JSON and saves it under
 * "transportation_guide_key". The static helpers ls, route and round assemble the JSON pieces, and
 * filter and at build the search criteria. routes turns a result into a list of ids that compares
 * as a string such as "[R1]". dropController clears the MyServices2Controller singleton after each
 * test so no controller carries over.
 */
package com.selvetor.android.myservices2.transportation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.proxy.MyServices2ProxyImpl;
import com.selvetor.android.myservices2.transportation.model.TransportationGuide;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;
import com.selvetor.android.myservices2.transportation.model.TransportationRouteFilter;
import com.selvetor.android.myservices2.transportation.view.TransportationRouteActivity;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.utils.ObjectUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The bus route search on a stored transportation guide: building, direction, bus number and a
 * round time within 15 minutes, or the favourites only.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportationRouteFilterTest {

    private Context context;
    private MyServices2Manager manager;

    /**
     * Wraps text as a localized-string object with one "en" entry, which is also the default. The
     * text goes in unescaped, so a quote or backslash in it would break the JSON.
     */
    private static String ls(String text) {
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }

    /**
     * One route record. Only the code, destination and bus number vary; the driver fields and
     * operation 0 are the same for every route.
     */
    private static String route(String code, String destination, String bus) {
        return "{\"code\":\"" + code + "\",\"destination\":" + ls(destination) + ",\"bus_number\":\"" + bus
                + "\",\"driver_mobile_number\":\"0100\",\"driver_name\":" + ls("Driver " + code) + ",\"operation\":0}";
    }

    /**
     * One round. Its time value is a fixed date prefix, then the four digits of hhmm, then "00"
     * seconds, so "0730" gives a fourteen-digit value ending in 073000. hhmm must have exactly
     * four digits or the value has the wrong length.
     */
    private static String round(String code, String route, int direction, String premises, String hhmm) {
        return "{\"code\":\"" + code + "\",\"route_code\":\"" + route + "\",\"direction\":" + direction
                + ",\"premises_code\":\"" + premises + "\",\"time\":{\"value\":\"20240101" + hhmm + "00\",\"localized\":\"\"}"
                + ",\"pickup_points\":[],\"operation\":0}";
    }

    /**
     * The guide has premises HQ and PL. Route R1 (bus 12) has two rounds at HQ: direction 0 at
     * 07:30 and direction 1 at 17:00. Route R2 (bus 7) has one round at PL, direction 0 at 08:00.
     * Every expected result in the tests follows from these rows.
     */
    @Before
    public void storeGuide() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TransportationGuide guide = TransportationGuide.parse(new JSONObject("{\"transportation_guide_revision\":1,"
                + "\"premises_list\":[{\"code\":\"HQ\",\"name\":" + ls("Head office") + "},{\"code\":\"PL\",\"name\":" + ls("Plant") + "}],"
                + "\"route_list\":[" + route("R1", "Maadi", "12") + "," + route("R2", "Giza", "7") + "],"
                + "\"round_list\":[" + round("1", "R1", 0, "HQ", "0730") + "," + round("2", "R1", 1, "HQ", "1700") + ","
                + round("3", "R2", 0, "PL", "0800") + "],"
                + "\"transportation_guide_info\":{\"title\":" + ls("Buses") + ",\"description\":" + ls("Staff buses") + "}}"));
        ((TransportationRoute) guide.getmTransportationRoutes().getEntities().get(1)).setFavorite(true);
        // The second route, R2, is marked favourite before saving, so the saved copy carries the
        // flag. The save comes before the manager is built or queried.
        ObjectUtils.saveObject(context, "transportation_guide_key", guide);
        // A fresh manager is built for each test, with its own proxy and a new
        // ConfigurationManager.
        manager = new MyServices2Manager(new MyServices2ProxyImpl("1.0", "device", "ter", context), context,
                new ConfigurationManager());
    }

    @After
    public void dropController() throws Exception {
        // Sets the static "instance" field of MyServices2Controller to null by reflection. Without
        // this, a controller created during one test, for instance by the activity in the last
        // test, would stay in that static field for the next test.
        Field instance = MyServices2Controller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private TransportationRouteFilter filter(String building, int direction) {
        TransportationRouteFilter filter = new TransportationRouteFilter();
        filter.setBuildingId(building);
        // The direction goes in as the text of the string resource, not its id; all, departure and
        // arrival are the values the tests use.
        filter.setDirection(context.getString(direction));
        return filter;
    }

    private List<String> routes(TransportationRouteFilter filter) {
        List<String> codes = new ArrayList<String>();
        // Ids are kept in the order the manager returns them, so a test expecting more than one id
        // would also depend on that order.
        for (BaseEntityImpl route : manager.getRoutesBySearchCriteria(filter, context)) {
            codes.add(route.getId());
        }
        return codes;
    }

    /**
     * Builds a search time for today with the given hour and minute, passed through
     * setToDefaultDateKeepHourMinute, with an empty localized text. Seconds and milliseconds keep
     * the values of the moment it runs, because this code does not clear them.
     */
    private static DateLocalized at(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return new DateLocalized("", MyServices2Utils.setToDefaultDateKeepHourMinute(time.getTime()));
    }

    @Test
    public void buildingAndDirectionPickTheRoutes() {
        // HQ has rounds of R1 only and PL has rounds of R2 only, so with all directions each
        // building gives exactly one route.
        assertEquals("[R1]", routes(filter("HQ", R.string.all)).toString());
        assertEquals("[R2]", routes(filter("PL", R.string.all)).toString());
        // Departure finds R1 at HQ through its direction 1 round at 17:00, but nothing at PL,
        // whose only round has direction 0. So departure matches direction 1 here, and arrival,
        // used below, matches direction 0.
        assertEquals("[R1]", routes(filter("HQ", R.string.departure)).toString());
        assertEquals("[]", routes(filter("PL", R.string.departure)).toString());
    }

    @Test
    public void busNumberAndRoundTimeNarrowTheSearch() {
        // Arrival at HQ leaves only R1's 07:30 round in direction 0.
        TransportationRouteFilter filter = filter("HQ", R.string.arrival);
        // Bus 7 belongs to R2, which has no round at HQ, so the result is empty.
        filter.setBusNo("7");
        assertEquals("[]", routes(filter).toString());
        filter.setBusNo("12");
        // 07:40 is 10 minutes after the 07:30 round, inside the 15-minute window, so R1 is found.
        filter.setRoundTime(at(7, 40));
        assertEquals("[R1]", routes(filter).toString());
        // 08:00 is 30 minutes after 07:30, outside the window. Nothing is found even though
        // building, direction and bus still fit R1.
        filter.setRoundTime(at(8, 0));
        assertEquals("[]", routes(filter).toString());
    }

    @Test
    public void favouritesSearchIgnoresTheOtherCriteria() {
        // Without the favourite flag this filter would give [R1]. With it, the result is R2 alone,
        // the route marked in storeGuide, even though R2 has no round at HQ in any direction.
        TransportationRouteFilter filter = filter("HQ", R.string.departure);
        filter.setFavourite(true);
        assertEquals("[R2]", routes(filter).toString());
    }

    @Test
    public void routesThatArriveAfterTheListOpensCanBeSearched() throws Exception {
        // no stored guide: the list opens empty and fills from the stand-in's guide (building P1: route R1, Nasr City)
        context.deleteFile("transportation_guide_key");
        // With the saved guide removed, the activity opens with no routes and must fill them from
        // what is stored after the login below. StandInStaff.reset in the finally block undoes the
        // login even when an assertion fails.
        try {
            StandInStaff.login("ahmed", "ahmed123");
            // The filter travels in the intent extra under BUNDLE_TRANSPORTATION_ROUTE_FILTER.
            // Building P1 does not occur in the guide storeGuide builds, so any row listed must
            // come from the guide stored later.
            Intent open = new Intent(context, TransportationRouteActivity.class)
                    .putExtra(TransportationRouteActivity.BUNDLE_TRANSPORTATION_ROUTE_FILTER, filter("P1", R.string.all))
                    .putExtra("Title", "Transportation");
            // setup() takes the activity through create, start and resume, so the list view exists
            // before the guide arrives.
            ActivityController<TransportationRouteActivity> controller = Robolectric.buildActivity(TransportationRouteActivity.class, open).setup();
            TransportationRouteActivity screen = controller.get();
            ListView list = screen.findViewById(R.id.transportation_route_list);
            // the screen comes back once the guide is stored and lists its routes again
            StandInStaff.waitUntil(() -> context.getFileStreamPath("transportation_guide_key").exists());
            controller.pause().resume();
            // Both visibility and count are checked, because the list must be shown with exactly
            // the one P1 route, not merely hold a row.
            StandInStaff.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);

            EditText search = screen.getSearchBox().findViewById(R.id.search_edit_text);
            // "gate" is expected to match no route of P1. The list filters as the text changes,
            // with no button press, so the test waits for the count instead of asserting at once.
            search.setText("gate");
            StandInStaff.waitUntil(() -> list.getCount() == 0);
            // Changing the text again brings the one route back, so each change filters the full
            // list rather than the previous, empty result.
            search.setText("nasr");
            StandInStaff.waitUntil(() -> list.getCount() == 1);
        } finally {
            StandInStaff.reset();
        }
    }
}
