/*
 * Holds a GPS tolerance, which Gson fills from the GPS_Tolerance key, and checks a numeric string
 * against it.
 */
package com.alvorix.lanvilin.db.entity;

import com.google.gson.annotations.SerializedName;

public class GSTFilter {

    @SerializedName("GPS_Tolerance")
    private float gpsTolerance;

    public float getGpsTolerance() {
        return gpsTolerance;
    }

    public void setGpsTolerance(float gpsTolerance) {
        this.gpsTolerance = gpsTolerance;
    }

    /**
     * A null value passes; with tolerance 2.5, "2.5" and "1.8" pass and "3.0" fails, and a
     * non-numeric string makes Float.valueOf throw NumberFormatException.
     */
    public boolean isValid(String gst) {
        if(gst == null){
            return true;
        }
        return Float.valueOf(gst) <= gpsTolerance;
    }
}
