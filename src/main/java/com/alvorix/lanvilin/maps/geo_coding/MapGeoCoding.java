package com.alvorix.lanvilin.maps.geo_coding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reverse geocoding answer of the Google geocode API: its status and the formatted address of
 * its first result.
 */
public class MapGeoCoding {

    private final String status;
    private final String formattedAddress;

    public MapGeoCoding(JSONObject json) throws JSONException {
        status = json.getString("status");
        JSONArray results = json.optJSONArray("results");
        formattedAddress = results != null && results.length() > 0
                ? results.getJSONObject(0).optString("formatted_address", null) : null;
    }

    public String getStatus() {
        return status;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
