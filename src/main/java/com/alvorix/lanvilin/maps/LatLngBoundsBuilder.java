/*
 * Null-tolerant wrapper around LatLngBounds.Builder that accepts points or whole bounds, skipping
 * nulls, and never throws from build.
 */
package com.alvorix.lanvilin.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class LatLngBoundsBuilder {
    private LatLngBounds.Builder innerBuilder;

    public LatLngBoundsBuilder() {
        innerBuilder = new LatLngBounds.Builder();
    }

    public LatLngBoundsBuilder include(LatLng latLng) {
        if (latLng != null)
            innerBuilder.include(latLng);

        return this;
    }

    /**
     * Adding both corners is enough because the builder grows to cover every included point.
     */
    public LatLngBoundsBuilder include(LatLngBounds latLngBounds) {
        if (latLngBounds != null) {
            innerBuilder.include(latLngBounds.northeast);
            innerBuilder.include(latLngBounds.southwest);
        }

        return this;
    }

    public LatLngBounds build() {
        // The inner builder throws IllegalStateException when nothing was included; that case
        // returns zero-size bounds at latitude 0, longitude 0.
        try {
            return innerBuilder.build();
        } catch (IllegalStateException e) {
            return new LatLngBounds(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0));
        }
    }
}
