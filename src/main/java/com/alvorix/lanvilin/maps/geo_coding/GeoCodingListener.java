package com.alvorix.lanvilin.maps.geo_coding;

/**
 * <p/>
 * This class is used as an interface for callback when the maps geocoding is loaded.
 *
 */
public interface GeoCodingListener {

    // Interface function that gets called when geocoding is loaded.
    public void onGeoCodingLoad(MapGeoCoding geoCoding);

}
