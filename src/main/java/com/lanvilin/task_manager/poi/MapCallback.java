package com.lanvilin.task_manager.poi;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Map-ready callback for getMapAsync whose work goes in process once the map is there.
 */
public abstract class MapCallback implements OnMapReadyCallback {

    @Override
    public void onMapReady(GoogleMap googleMap) {
        process(googleMap);
    }

    public abstract void process(GoogleMap map);
}
