/*
 * Replays track points from a GPX file named in shared preferences instead of the base class's
 * asset track. Points are paced by their recorded time gaps divided by the gps_gpx_mul setting.
 * The base handler loop still drives the replay, so the replay runs only when the base asset
 * opens. getNext returns null once the points run out or when no file was read, and that ends the
 * loop.
 */
package com.alvorix.lanvilin.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.List;

import mobi.lanvilin.gpx.Gpx;
import mobi.lanvilin.gpx.TrackPoint;

public class DemoGpxLocationProvider extends BaseDemoLocationProvider {

	protected static final int LOCATION_DELAY = 500;

	private int pointNumber;

	private long timeDelta;

	protected long locationDelay = LOCATION_DELAY;

	private int mul;

	private List<TrackPoint> points;

	public DemoGpxLocationProvider(Context context, LocationProviderStatusCheckManager locationProviderStatusCheckManager) {
		super(locationProviderStatusCheckManager);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String path = sp.getString("gps_gpx_file", "");
		// Every delay in getNext is divided by mul, so a value of 2 replays twice as fast.
		mul = Integer.parseInt(sp.getString("gps_gpx_mul", "1"));
		// Without a readable .gpx file, points stays null and getNext returns null straight away.
		if (!path.toLowerCase().endsWith(".gpx"))
			return;
		File file = new File(path);
		if (!file.exists())
			return;
		try {
			points = Gpx.read(file).getTrackPoints();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Location getNext() {
		if (points == null)
			return null;

		Location loc = null;
		if (pointNumber < points.size()) {
			TrackPoint point = points.get(pointNumber);
			// Offset that maps the first recorded time onto now. For example, a first point at
			// 1000 ms with now at 9000 ms gives 8000, so a point recorded at 1500 ms is stamped
			// 9500.
			if (pointNumber == 0)
				timeDelta = point.getTime() == null ? 0 : System.currentTimeMillis() - point.getTime().getTime();
			loc = new Location(getProviderName());

			if (point.getLatitude() != null)
				loc.setLatitude(point.getLatitude());

			if (point.getLongitude() != null)
				loc.setLongitude(point.getLongitude());

			if (point.getHeight() != null)
				loc.setAltitude(point.getHeight());

			if (point.getSpeed() != null)
				loc.setSpeed(point.getSpeed().floatValue());

			if (point.getDirection() != null)
				loc.setBearing(point.getDirection().floatValue());

			// Accuracy is a random value in the range [0, 12) m.
			loc.setAccuracy((float) (Math.random() * 12));

			long time;
			if (point.getTime() == null)
				time = System.currentTimeMillis();
			else
				time = point.getTime().getTime() + timeDelta;

			loc.setTime(time);
			// Wait the recorded gap to the next point, divided by mul. Example: the next point 500 ms
			// later with mul 2 gives 250 ms. Points without a time use LOCATION_DELAY / mul.
			TrackPoint next = pointNumber + 1 < points.size() ? points.get(pointNumber + 1) : null;
			locationDelay = (point.getTime() == null || next == null || next.getTime() == null ? LOCATION_DELAY : next.getTime().getTime() - point.getTime().getTime()) / mul;
			pointNumber++;
		}
		return loc;
	}

	/**
	 * The base provider posts the next fix after this many ms: the delay getNext worked out.
	 */
	@Override
	public long getMinTime() {
		return locationDelay;
	}

	@Override
	public ProviderType getProviderType() {
		return ProviderType.DEMO_GPX;
	}
}
