/*
 * Holds one nearby place: its name, a count shown beside it, a distance in kilometres and a
 * category.
 */
package com.meltavex.concept.android.lbsgroup.model;

public class PoiModel {
    public String name;
    public int count;
    public double distance;
    public String category;

    private PoiModel(String inputName, int inputCount, long inputDistance) {
        name = inputName;
        count = inputCount;
        distance = inputDistance;
    }

    public PoiModel() {
    }
}
