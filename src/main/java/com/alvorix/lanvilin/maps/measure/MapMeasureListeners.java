/*
 * Callbacks for starting a map measurement by its type, and for stopping or changing one through
 * its manager.
 */
package com.alvorix.lanvilin.maps.measure;

import com.alvorix.lanvilin.enums.EMapMeasurement;

public interface MapMeasureListeners {
    void onStartMeasure(EMapMeasurement type);
    void onStopMeasure(MapMeasureManager manager);
    void onChangeMeasure(MapMeasureManager manager);
}
