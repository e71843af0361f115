/*
 * Callbacks for a tapped POI marker, a picked latitude and longitude, and a saved category name.
 */
package com.lanvilin.task_manager.poi;

import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;

public interface PoiListener {

    void onMarkerClick(PointOfInterest pointOfInterest);

    void onLatLonAdd(double lat, double lon);

    void onCategorySave(String categoryName);
}
