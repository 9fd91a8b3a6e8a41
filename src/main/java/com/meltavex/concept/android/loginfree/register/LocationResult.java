/*
 * Mutable location outcome that LocationLoader fills and reuses; lat and lon keep their earlier
 * values whenever success is false.
 */
package com.meltavex.concept.android.loginfree.register;

public class LocationResult {
    public long lat;
    public long lon;
    public boolean success = false;
    
    @Override
    public String toString() {
        return "LocationResult{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", success=" + success +
                '}';
    }
}
