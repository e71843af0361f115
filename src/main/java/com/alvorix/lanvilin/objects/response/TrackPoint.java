/*
 * Wraps one track fix held in the inherited JSON object responseObj. The top level carries the id
 * under "FoId" and the sync status, and a nested "properties" object carries position, altitude,
 * speed, angle, satellites, IMEI and time under short keys. Every properties setter first makes
 * sure "properties" exists, while getters log a warning and fall back to a default (0, -1, empty
 * string or the epoch) when a key or the nested object is missing. The stored values can be read
 * back as a map LatLng, an Android Location or a GPX track point.
 */
package com.alvorix.lanvilin.objects.response;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackPoint extends ResponseObject {
	
	/**
	 * Kept only in this field, not in the JSON; -1 until setTrackId is called.
	 */
	private int trackId = -1;
	
	/**
	 * Cache for getGeoPoint; setLatitude and setLongitude null it so the next call rebuilds it
	 * from the new coordinates.
	 */
	private LatLng location = null; 

	private String LOGTAG;

	public TrackPoint() {
        LOGTAG = TrackPoint.class.getName();
	}

	/**
	 * Copies altitude, coordinates, satellites and timestamp from the entity; angle, speed, IMEI
	 * and id stay unset and read back as their defaults.
	 */
	public TrackPoint(GeometryPointEntity geometryPoint) {
		 setAltitude(geometryPoint.getAltitude());
	     setLatitude(geometryPoint.getLatitude());
	     setLongitude(geometryPoint.getLongitude());
	     setSatellites(geometryPoint.getSatellites());
	     setTimestamp(geometryPoint.getTimestamp());
        LOGTAG = TrackPoint.class.getName();
	}

	public TrackPoint(String objectJson) throws JSONException {
		super(objectJson);
        LOGTAG = TrackPoint.class.getName();
	}

	public TrackPoint(JSONObject objectJson) {
		super(objectJson);
        LOGTAG = TrackPoint.class.getName();
	}
	
	/**
	 * isNull is true both when "properties" is absent and when it holds JSON null, and either case
	 * is replaced with an empty object so the following put has a target; existing properties are
	 * left untouched.
	 */
	private void checkPropertyObject() throws JSONException {
		if(responseObj.isNull("properties")) {
			responseObj.put("properties", new JSONObject());
		}
	}

	public int getId() {
		try {
			return responseObj.getInt("FoId");
		} catch (JSONException e) {
			Log.w(LOGTAG, "id is not set");
			return -1;
		}
	}

	public void setId(int foId) {
		try {
			responseObj.put("FoId", foId);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set id", e);
		}
		
	}
	
	public String getImei() {
		try {
			return responseObj.getJSONObject("properties").getString("im");
		} catch (JSONException e) {
			Log.w(LOGTAG, "imei is not set");
			return "";
		}
	}
	
	public void setImei(String imei) {
		try {
			checkPropertyObject();
			responseObj.getJSONObject("properties").put("im", imei);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set imei", e);
		}
	}
	
	public int getAngle() {
		try {
			return responseObj.getJSONObject("properties").getInt("an");
		} catch (JSONException e) {
			Log.w(LOGTAG, "angle is not set");
			return 0;
		}
	}
	
	public void setAngle(int angle) {
		try {
			checkPropertyObject();
			responseObj.getJSONObject("properties").put("an", angle);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set angle", e);
		}
	}
	
	public int getSatellites() {
		try {
			return responseObj.getJSONObject("properties").getInt("sa");
		} catch (JSONException e) {
			Log.w(LOGTAG, "satellite is not set");
			return 0;
		}
	}
	
	public void setSatellites(int satellites) {
		try {
			checkPropertyObject();
			responseObj.getJSONObject("properties").put("sa", satellites);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set satellites", e);
		}
	}
	
	public float getSpeed() {
		try {
			// Stored as a JSON number and narrowed to float here.
			return (float) responseObj.getJSONObject("properties").getDouble("sp");
		} catch (JSONException e) {
			Log.w(LOGTAG, "speed is not set");
			return 0f;
		}
	}
	
	public void setSpeed(float speed) {
		try {
			checkPropertyObject();
			responseObj.getJSONObject("properties").put("sp", speed);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set speed", e);
		}
	}
	
	public double getLatitude() {
		try {
			// Latitude lives under "x" and longitude under "y", so a point at 50.45, 30.52 is
			// stored as x=50.45, y=30.52.
			return responseObj.getJSONObject("properties").getDouble("x");
		} catch (JSONException e) {
			Log.w(LOGTAG, "latitude is not set");
			return 0.0;
		}
	}
	
	public void setLatitude(double latitude) {
		try {
			checkPropertyObject();
			location = null;
			responseObj.getJSONObject("properties").put("x", latitude);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set latitude", e);
		}
	}
	
	public double getLongitude() {
		try {
			return responseObj.getJSONObject("properties").getDouble("y");
		} catch (JSONException e) {
			Log.w(LOGTAG, "longitude is not set");
			return 0.0;
		}
	}

	/**
	 * Unlike getGeoPoint, builds a fresh LatLng on every call and neither reads nor fills the
	 * cache.
	 */
	public LatLng getPoint(){
		double latitude = getLatitude();
		double longitude = getLongitude();
		return new LatLng(latitude, longitude);
	}

	public void setLongitude(double longitude) {
		try {
			checkPropertyObject();
			location = null;
			responseObj.getJSONObject("properties").put("y", longitude);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set longitude", e);
		}
	}
	
	public int getAltitude() {
		try {
			return responseObj.getJSONObject("properties").getInt("z");
		} catch (JSONException e) {
			Log.w(LOGTAG, "altitude is not set");
			return 0;
		}
	}
	
	public void setAltitude(int altitude) {
		try {
			checkPropertyObject();
			responseObj.getJSONObject("properties").put("z", altitude);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set altitude", e);
		}
	}
	
	public long getTimestamp() {
		try {
			return responseObj.getJSONObject("properties").getLong("tm");
		} catch (Exception e) {
			Log.w(LOGTAG, "timestamp is not set");
			return (new Date(0l)).getTime();
		}
	}
	
	public void setTimestamp(long timestamp) {
		try {
			checkPropertyObject();
			responseObj.getJSONObject("properties").put("tm", timestamp);
		} catch (Exception e) {
			Log.w(LOGTAG, "error set timestamp");
		}
	}
	
	public Date getTimestampAsDate() {
		try {
			return new Date(getTimestamp());
		} catch (Exception e) {
			Log.w(LOGTAG, "timestamp is not set");
			return new Date(0l);
		}
	}

	/**
	 * Returns the cached LatLng when present; otherwise builds it from the stored coordinates and
	 * caches it, so with neither coordinate set the cached point is 0,0.
	 */
	public LatLng getGeoPoint() {
		LatLng p = location;
		if (null == p) {
			p = new LatLng(getLatitude(), getLongitude());
		}
		location = p;
		return location;
	}

	public void setTimestamp(Date value) {
		setTimestamp(value.getTime());
	}

	public int getTrackId() {
		return trackId;
	}
	
	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	/**
	 * Each call builds a new Location tagged with the GPS provider; unset fields come through as
	 * their getter defaults, and the int angle becomes the bearing.
	 */
	public Location getLocation() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		
		location.setTime(getTimestamp());
		location.setLatitude(getLatitude());
		location.setLongitude(getLongitude());
		location.setAltitude(getAltitude());
		location.setSpeed(getSpeed());
		location.setBearing(getAngle());
		
		return location;
	}
	
	/**
	 * Reads the value with getInt and widens it to long; a missing key gives 0 and, unlike the
	 * other getters, logs nothing.
	 */
	public long getSyncStatus(){
		try {
			return responseObj.getInt("SyncStatus");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	public void setSyncStatus(long syncStatus){
		try {
			responseObj.put("SyncStatus", syncStatus);
		} catch (JSONException e) {
			Log.w(LOGTAG, "error set SyncStatus", e);
		}
	}
	
	public mobi.lanvilin.gpx.TrackPoint getGpxTrackPoint(){
		mobi.lanvilin.gpx.TrackPoint p = new mobi.lanvilin.gpx.TrackPoint();
		p.setLatitude(getLatitude());
		p.setLongitude(getLongitude());
		p.setHeight(getAltitude());
		p.setSpeed(getSpeed());
		p.setDirection(getAngle());
		p.setSattelites(getSatellites());
		Date pDate = getTimestampAsDate();
		// Shifts the time back by the default zone offset at that instant; with an offset of +3 h
		// (10,800,000 ms) a stored 12:00 becomes 09:00 in the GPX point.
		p.setTime(new Date(pDate.getTime() - TimeZone.getDefault().getOffset(pDate.getTime())));
		return p;
	}
}
