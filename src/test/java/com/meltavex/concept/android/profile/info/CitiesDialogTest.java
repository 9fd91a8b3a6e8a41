/*
 * Builds a two-province city list by hand, shows CitiesDialog over it and taps one city row. It
 * checks the province name, city name and city code that the dialog's listener receives. The
 * province helper fills the CitiesDataHelper$FirstClass and $SecondClass records directly, pairing
 * each city name with the code at the same index. The tap goes to a flat list position computed
 * from the group and child index, because an ExpandableListView counts visible group and child
 * rows in one sequence.
 */
package com.meltavex.concept.android.profile.info;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ExpandableListView;

import com.meltavex.concept.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Editing the home city (EditBaseInfoFragment): a tapped city is reported with its province and city code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CitiesDialogTest {

    /**
     * cities and codes must be the same length, since the loop reads codes[i] for each name; a
     * shorter codes array throws ArrayIndexOutOfBoundsException.
     */
    private static CitiesDataHelper$FirstClass province(String name, String[] cities, int[] codes) {
        CitiesDataHelper$FirstClass province = new CitiesDataHelper$FirstClass(null);
        province.name = name;
        province.cities = new ArrayList();
        for (int i = 0; i < cities.length; i++) {
            CitiesDataHelper$SecondClass city = new CitiesDataHelper$SecondClass(null);
            city.name = cities[i];
            city.cityNum = codes[i];
            province.cities.add(city);
        }
        return province;
    }

    @Test
    public void tappingACityReportsProvinceCityAndCode() {
        List groups = new ArrayList();
        groups.add(province("North", new String[] { "Alpha" }, new int[] { 10 }));
        groups.add(province("South", new String[] { "Beta", "Gamma" }, new int[] { 20, 21 }));
        // Three slots filled by the listener; the code is stored as text so that one array holds
        // all three values.
        final String[] picked = new String[3];
        CitiesDialog dialog = new CitiesDialog(RuntimeEnvironment.getApplication(), groups);
        dialog.setOnCitySelectedListener(new CitiesDialog.OnCitySelectedListener() {
            @Override
            public void onCitySelected(String province, String city, long cityCode) {
                picked[0] = province;
                picked[1] = city;
                picked[2] = String.valueOf(cityCode);
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        ExpandableListView list = (ExpandableListView) dialog.findViewById(R.id.citylist);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Group 1 must be expanded before its children have flat positions, and the idle lets the
        // list update after expanding.
        list.expandGroup(1);
        ShadowLooper.idleMainLooper();
        // Child 1 of group 1 is Gamma. With group 0 collapsed, the flat rows are North, South,
        // Beta, Gamma, so flat is 3.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        com.meltavex.concept.android.AppRun.tapRow(list, flat);

        assertEquals("South", picked[0]);
        assertEquals("Gamma", picked[1]);
        assertEquals("21", picked[2]);
    }
}
