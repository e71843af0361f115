package com.dorbetec.core;

/**
 * What the scene managers read of the map's current state; the field renderer supplies it.
 */
public interface MapStateData {

    CameraState getCameraState();

    FieldCoordinates getFieldCoordinates();

    /**
     * Width of the working implement, in metres.
     */
    float getImplementWidthMeters();

    float getGridSpacing();
}
