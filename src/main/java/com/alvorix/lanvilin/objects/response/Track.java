/*
 * Represents a recorded track as a JSON object whose "features" array holds track points. Scalar
 * attributes such as id, times, length, name and sync status are read and written as keys on that
 * object. Getters catch a missing key and return a default: -1 for id, 0 for numbers and "" for
 * name. So a missing value cannot be told apart from a stored default. imei is held only in a
 * field and never goes into the JSON.
 */
package com.alvorix.lanvilin.objects.response;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.map.RecBounds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Track extends ResponseObject {

    private String LOGTAG;

    private JSONArray features;
    private String imei;

    public Track() {
        super();
        init();
    }

    public Track(String json) throws JSONException {
        super(json);
        init();
    }

    private void init() {
        // LOGTAG is set first so that warnings from cleanPoints have a tag. A missing "features"
        // key is replaced with an empty array, so features is non-null after construction.
        LOGTAG = Track.class.getName();
        try {
            features = responseObj.getJSONArray("features");
        } catch (JSONException e) {
            LOG.w(LOGTAG, "features is not set");
            cleanPoints();
        }
    }

    public int getId() {
        // Read from the "FoId" key named by FO_ID.
        try {
            return responseObj.getInt(FO_ID);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "id is not set");
        }
        return -1;
    }

    public void setId(int fo_id) {
        try {
            responseObj.put(FO_ID, fo_id);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "error set id");
        }
    }

    public int getPointsCount() {
        if (features != null) {
            return features.length();
        } else {
            return 0;
        }
    }

    public void cleanPoints() {
        // The new array is both cached and put into the JSON, so points appended through the field
        // also appear in responseObj.
        features = new JSONArray();
        try {
            responseObj.put("features", features);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "error set features");
        }
    }

    /**
     * Returns null for a position out of range or an entry that is not an object, so
     * getTrackPoints can hold nulls.
     */
    public TrackPoint getPointItem(int pos) {
        if (features != null) {
            try {
                JSONObject jtp = features.getJSONObject(pos);
                return new TrackPoint(jtp);
            } catch (JSONException e) {
                LOG.e(LOGTAG, "error get point item from features", e);
            }
        }
        return null;
    }

    public void addPointItem(TrackPoint item) {
        if (features != null) {
            // Appends the point's own JSONObject rather than a copy, so later changes to that
            // TrackPoint show up in the track.
            features.put(item.getResponseObject());
        }
    }

    public ArrayList<TrackPoint> getTrackPoints() {
        ArrayList<TrackPoint> res = new ArrayList<TrackPoint>();
        for (int i = 0; i < getPointsCount(); i++) {
            res.add(getPointItem(i));
        }
        return res;
    }

    public void setTrackPoint(ArrayList<TrackPoint> tpl) {
        // Clears the existing points first, so the list replaces them instead of being appended.
        cleanPoints();
        for (TrackPoint item : tpl) {
            addPointItem(item);
        }
    }

    public RecBounds getBox() {
        // TODO Implement box
        return new RecBounds();
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Read with getInt and widened to long, as are length and TrackMoId below.
     */
    public long getSyncStatus() {
        try {
            return responseObj.getInt("SyncStatus");
        } catch (JSONException e) {
            LOG.w(LOGTAG, "SyncStatus is not set");
        }
        return 0;
    }

    public void setSyncStatus(long lval) {
        try {
            responseObj.put("SyncStatus", lval);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "error set SyncStatus");
        }
    }

    /**
     * Start and end times are read with getLong; a missing key returns 0 without logging.
     */
    public long getStartTime() {
        try {
            return responseObj.getLong("StartTime");
        } catch (JSONException e) {
            // not set
        }
        return 0;
    }

    public void setStartTime(long lval) {
        try {
            responseObj.put("StartTime", lval);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "error set StartTime");
        }
    }

    public long getEndTime() {
        try {
            return responseObj.getLong("EndTime");
        } catch (JSONException e) {
            // not set
        }
        return 0;
    }

    public void setEndTime(long lval) {
        try {
            responseObj.put("EndTime", lval);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "error set EndTime");
        }
    }

    public long getLength() {
        try {
            return responseObj.getInt("length");
        } catch (JSONException e) {
            // not set
        }
        return 0;
    }

    public void setLength(long lval) {
        try {
            responseObj.put("length", lval);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "error set length");
        }
    }

    public long getTrackMoId() {
        try {
            return responseObj.getInt("TrackMoId");
        } catch (JSONException e) {
            // not set
        }
        return 0;
    }

    public void setTrackMoId(long lval) {
        try {
            responseObj.put("TrackMoId", lval);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "error set TrackMoId");
        }
    }

    public String getName() {
        // Returns "" when "Name" is absent.
        try {
            return responseObj.getString("Name");
        } catch (JSONException e) {
            // not set
        }
        return "";
    }

    public void setName(String lval) {
        try {
            responseObj.put("Name", lval);
        } catch (JSONException e) {
            LOG.w(LOGTAG, "error set name");
        }
    }

}
