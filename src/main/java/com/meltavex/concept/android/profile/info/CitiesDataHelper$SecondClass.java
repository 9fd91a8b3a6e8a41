/*
 * Holds one entry's name and city_num value, filled per row by CitiesDataHelper.
 */
package com.meltavex.concept.android.profile.info;

class CitiesDataHelper$SecondClass {
    public int cityNum;
    public String name;
    private CitiesDataHelper helper;

    CitiesDataHelper$SecondClass(CitiesDataHelper citiesDataHelper) {
    }
}
