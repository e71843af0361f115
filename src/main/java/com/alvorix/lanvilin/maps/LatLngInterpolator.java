/*
 * Animation evaluators that give the LatLng a fraction of the way from one point to another.
 * Spherical follows the great circle, Linear blends degrees directly, and LinearFixed does the
 * same but takes the short way across the 180th meridian.
 */
package com.alvorix.lanvilin.maps;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator extends TypeEvaluator<LatLng> {
	public class Spherical implements LatLngInterpolator {

		public Spherical() {
		}

		@Override
		public LatLng evaluate(float fraction, LatLng a, LatLng b) {
			double fromLat = Math.toRadians(a.latitude);
			double fromLng = Math.toRadians(a.longitude);
			double toLat = Math.toRadians(b.latitude);
			double toLng = Math.toRadians(b.longitude);

			double cosFromLat = Math.cos(fromLat);
			double cosToLat = Math.cos(toLat);

			// Central angle in radians between the points, from the haversine formula.
			double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);

			double sinAngle = Math.sin(angle);
			// A near-zero sine means the points coincide or are antipodal, where the weights below
			// would divide by almost zero; the start point is returned instead.
			if (sinAngle < 1E-6)
				return a;

			double t = fraction;
			// Slerp weights: at fraction 0, a_ is 1 and b_ is 0, giving point a; at fraction 1
			// they swap.
			double a_ = Math.sin((1 - fraction) * angle) / sinAngle;
			double b_ = Math.sin(t * angle) / sinAngle;

			// Both points as unit vectors, blended, then turned back into latitude and longitude.
			double x = a_ * cosFromLat * Math.cos(fromLng) + b_ * cosToLat * Math.cos(toLng);
			double y = a_ * cosFromLat * Math.sin(fromLng) + b_ * cosToLat * Math.sin(toLng);
			double z = a_ * Math.sin(fromLat) + b_ * Math.sin(toLat);

			double latitude = Math.atan2(z, Math.sqrt(x * x + y * y));
			double longitude = Math.atan2(y, x);

			return new LatLng(Math.toDegrees(latitude), Math.toDegrees(longitude));
		}

		private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
			double dLat = fromLat - toLat;
			double dLng = fromLng - toLng;
			return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2) + Math.cos(fromLat) * Math.cos(toLat)
					* Math.pow(Math.sin(dLng / 2), 2)));
		}
	}

	public class Linear implements LatLngInterpolator {

		public Linear() {
		}

		@Override
		public LatLng evaluate(float t, LatLng a, LatLng b) {
			// A straight blend in degrees, so 170 to -170 travels through 0 rather than across
			// 180.
			double lat = (b.latitude - a.latitude) * t + a.latitude;
			double lng = (b.longitude - a.longitude) * t + a.longitude;

			return new LatLng(lat, lng);
		}

	}

	public class LinearFixed implements LatLngInterpolator {

		public LinearFixed() {
		}

		@Override
		public LatLng evaluate(float t, LatLng a, LatLng b) {
			double lat = (b.latitude - a.latitude) * t + a.latitude;
			double lngDelta = b.longitude - a.longitude;
			// Take the shortest path across the 180th meridian.
			if (Math.abs(lngDelta) > 180) {
				// E.g. 170 to -170: a delta of -340 becomes 20, so at t 0.5 the longitude is 180.
				lngDelta -= Math.signum(lngDelta) * 360;
			}
			double lng = lngDelta * t + a.longitude;
			return new LatLng(lat, lng);
		}

	}
}
