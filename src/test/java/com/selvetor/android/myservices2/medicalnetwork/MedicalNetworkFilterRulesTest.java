/*
 * Builds a MedicalNetwork from a reply with two governorates, each with one city, and two medical
 * entities. Through matches(), each test combines the entity's name, group, type and specialty
 * checks with its address's governorate and city checks, the way a combined provider filter would.
 * A second test checks the governorate list and city lookup by governorate code.
 */
package com.selvetor.android.myservices2.medicalnetwork;

import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntity;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalNetwork;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The provider filters (name, service group, service type, governorate, city, specialties) on a
 * get_medical_network reply; "*" stands for "all".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MedicalNetworkFilterRulesTest {

    /**
     * Wraps text as a localized-string JSON object with one English value.
     */
    private static String ls(String text) {
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }

    /**
     * Builds one medical-entity JSON object. The specialties argument is raw JSON array text and
     * is inserted verbatim. The address gets fixed phone and GPS values and a description derived
     * from the code.
     */
    private static String entity(String code, String name, String group, String type, String gov, String city, String specialties) {
        return "{\"code\":\"" + code + "\",\"name\":" + ls(name) + ",\"service_group_code\":\"" + group
                + "\",\"service_type_code\":\"" + type + "\",\"operation\":0,\"specialty_code_list\":" + specialties
                + ",\"address\":{\"description\":" + ls("Street " + code) + ",\"city_code\":\"" + city
                + "\",\"governorate_code\":\"" + gov + "\",\"telephone1\":\"0100\",\"telephone2\":\"\",\"fax\":\"\""
                + ",\"gps_location\":{\"latitude\":30.0,\"longitude\":31.2,\"altitude\":0}}}";
    }

    /**
     * Regions of type 0 are governorates and their sub_region_list entries of type 1 are cities.
     * The tests take entity list item 0 as code "1" and item 1 as code "2", so the order of the
     * entity list here matters.
     */
    private static MedicalNetwork network() throws Exception {
        return MedicalNetwork.allocMedicalNetwork(new JSONObject("{"
                + "\"region_list\":[{\"code\":\"C\",\"name\":" + ls("Cairo") + ",\"type\":0,\"sub_region_list\":["
                + "{\"code\":\"NC\",\"name\":" + ls("Nasr City") + ",\"type\":1}]},"
                + "{\"code\":\"G\",\"name\":" + ls("Giza") + ",\"type\":0,\"sub_region_list\":["
                + "{\"code\":\"DK\",\"name\":" + ls("Dokki") + ",\"type\":1}]}],"
                + "\"medical_entities\":{\"medical_entities_revision\":3,\"medical_entity_list\":["
                + entity("1", "Nile Hospital", "H", "IN", "C", "NC", "[\"CARD\",\"ORTH\"]") + ","
                + entity("2", "Dokki Lab", "L", "OUT", "G", "DK", "[\"LAB\"]") + "]}}"));
    }

    /**
     * All six checks must pass, and "*" is passed to any check meant to accept everything. The
     * specialty codes become an ArrayList, so a lone "*" stands for all specialties.
     */
    private static boolean matches(MedicalEntity e, String name, String group, String type, String gov, String city, String... specialties) {
        return e.containsName(name) && e.hasServiceGroupCode(group) && e.hasServiceTypeCode(type)
                && e.getAddress().hasGovernorateCode(gov) && e.getAddress().hasCityCode(city)
                && e.hasSpecialitiesCodes(new ArrayList<String>(Arrays.asList(specialties)));
    }

    @Test
    public void eachFilterNarrowsTheList() throws Exception {
        ArrayList<MedicalEntity> entities = network().getMedicalEntityList();
        MedicalEntity hospital = entities.get(0);
        MedicalEntity lab = entities.get(1);
        // name is matched case-insensitively as a part of the name
        assertTrue(matches(hospital, "nile", "*", "*", "*", "*", "*"));
        assertFalse(matches(lab, "nile", "*", "*", "*", "*", "*"));
        // any one of the chosen specialties is enough
        assertTrue(matches(hospital, "*", "*", "*", "*", "*", "LAB", "ORTH"));
        assertFalse(matches(hospital, "*", "*", "*", "*", "*", "LAB"));
        // Every field given here equals the lab's own values: group L, type OUT, governorate G,
        // city DK.
        assertTrue(matches(lab, "*", "L", "OUT", "G", "DK", "*"));
        // Group and type still match, but governorate C is not the lab's G, so the whole filter
        // fails.
        assertFalse(matches(lab, "*", "L", "OUT", "C", "*", "*"));
        // The hospital's service type is IN, so asking for OUT rejects it.
        assertFalse(matches(hospital, "*", "*", "OUT", "*", "*", "*"));
    }

    @Test
    public void cityChoicesFollowTheGovernorate() throws Exception {
        MedicalNetwork network = network();
        // Only the two type-0 regions count as governorates; their cities are not part of this
        // list.
        assertEquals(2, network.getGovernorateList().size());
        assertEquals("Dokki", network.getCityListByGovernorateCode("G").get(0).getName().getValue());
        // Cairo has a single city, Nasr City, so the lookup for code "C" returns one entry.
        assertEquals(1, network.getCityListByGovernorateCode("C").size());
    }
}
