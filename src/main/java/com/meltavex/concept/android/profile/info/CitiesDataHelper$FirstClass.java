/*
 * Holds one group's name and the list of entries that CitiesDataHelper builds for it.
 */
package com.meltavex.concept.android.profile.info;

import java.util.List;

class CitiesDataHelper$FirstClass {
    public List cities;
    public String name;
    private CitiesDataHelper helper;

    CitiesDataHelper$FirstClass(CitiesDataHelper citiesDataHelper) {
    }
}
