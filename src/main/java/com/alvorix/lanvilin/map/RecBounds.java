/*
 * Tracks a latitude/longitude rectangle through two corners: topLeft holds the largest latitude
 * and smallest longitude, and bottomRight holds the smallest latitude and largest longitude.
 * addPoint and addRecBound grow the box, pushing out only the sides a new point or box passes.
 * inBound tests containment against those four edges, and getCenter derives the midpoint from the
 * corners on each call.
 */
package com.alvorix.lanvilin.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RecBounds {
    
    private LatLng topLeft;
    private LatLng bottomRight;
    private LatLng center;
    
    public RecBounds() {
        reset();
    }
    
    /**
     * The copy builds new LatLng values and takes its center from the source's corners through
     * getCenter.
     */
    public RecBounds(RecBounds bounds) {
        topLeft = new LatLng(bounds.getTopLeft().latitude, bounds.getTopLeft().longitude);
        bottomRight = new LatLng(bounds.getBottomRight().latitude, bounds.getBottomRight().longitude);
        center = new LatLng(bounds.getCenter().latitude, bounds.getCenter().longitude);
    }
    
    public RecBounds(int latitudeTL, int longitudeTL, int latitudeBR, int longitudeBR) {
        topLeft = new LatLng(latitudeTL, longitudeTL);
        bottomRight = new LatLng(latitudeBR, longitudeBR);
        center = new LatLng(bottomRight.latitude+(topLeft.latitude-bottomRight.latitude)/2, topLeft.longitude+(bottomRight.longitude-topLeft.longitude)/2);
    }

    public RecBounds(ArrayList<LatLng> points) {
        // These 1E6-scaled starting extremes lie beyond any degree value, so the first point
        // replaces each of them.
        double minLongitude = 180*1E6;
        double maxLongitude = -180*1E6;
        double minLatitude = 80*1E6;
        double maxLatitude = -80*1E6;
        double suML = 0;
        double  suML2 = 0;
        for (LatLng point : points) {
            if (minLongitude > point.longitude) {
                minLongitude = point.longitude; 
            }
            if (maxLongitude < point.longitude) {
                maxLongitude = point.longitude; 
            }
            if (minLatitude > point.latitude) {
                minLatitude = point.latitude; 
            }
            if (maxLatitude < point.latitude) {
                maxLatitude = point.latitude; 
            }
            // Sums are divided by 1E6 here and multiplied back after the loop, so the center is
            // the plain mean of the points.
            suML += (point.latitude/1E6);
            suML2 += (point.longitude/1E6);
        }
        suML = suML*1E6/points.size();
        suML2 = suML2*1E6/points.size();
        topLeft = new LatLng(maxLatitude, minLongitude);
        bottomRight = new LatLng(minLatitude, maxLongitude);
        // The int casts truncate the mean to whole degrees, so a mean latitude of 12.7 becomes 12;
        // an empty list gives 0/0 = NaN, which casts to 0.
        center = new LatLng((int)suML, (int)suML2); 
    }

    public void addPoint(LatLng point) {
        topLeft = point.longitude < topLeft.longitude ? new LatLng(topLeft.latitude, point.longitude) : topLeft;
        topLeft = point.latitude > topLeft.latitude ? new LatLng(point.latitude, topLeft.longitude) : topLeft;
        bottomRight = point.longitude > bottomRight.longitude ? new LatLng(bottomRight.latitude, point.longitude) : bottomRight;
        bottomRight = point.latitude < bottomRight.latitude ? new LatLng(point.latitude, bottomRight.longitude) : bottomRight;
    }

    /**
     * Each side moves outward only where the other box reaches further, so merging a box that lies
     * inside this one changes nothing.
     */
    public void addRecBound(RecBounds bounds) {
        topLeft = bounds.getTopLeft().longitude < topLeft.longitude ? new LatLng(topLeft.latitude, bounds.getTopLeft().longitude) : topLeft;
        topLeft = bounds.getTopLeft().latitude > topLeft.latitude ? new LatLng(bounds.getTopLeft().latitude, topLeft.longitude) : topLeft;
        bottomRight = bounds.getBottomRight().longitude > bottomRight.longitude ? new LatLng(bottomRight.latitude, bounds.getBottomRight().longitude) : bottomRight;
        bottomRight = bounds.getBottomRight().latitude < bottomRight.latitude ? new LatLng(bounds.getBottomRight().latitude, bottomRight.longitude) : bottomRight;
    }

    public LatLng getTopLeft() {
        return topLeft;
    }

    public LatLng getBottomRight() {
        return bottomRight;
    }

    /**
     * With topLeft (10, 20) and bottomRight (0, 40), latitude is 0 + (10 - 0)/2 = 5 and longitude
     * is 20 + (40 - 20)/2 = 30.
     */
    public LatLng getCenter() { 
        return new LatLng(bottomRight.latitude+(topLeft.latitude-bottomRight.latitude)/2, topLeft.longitude+(bottomRight.longitude-topLeft.longitude)/2);
    }
    
    public void reset() {
        // The corners start inverted so the first addPoint replaces every side: from a reset box,
        // addPoint at (10, 20) sets topLeft to (10, 20) because 20 < 179 and 10 > -80, and sets
        // bottomRight to (10, 20) because 20 > -179 and 10 < 80.
        topLeft = new LatLng(-80, 179);
        bottomRight = new LatLng(80, -179);
        center = new LatLng(0,0);
    }
    
    /**
     * Edges count as inside; a point is outside only when it lies above topLeft, left of topLeft,
     * below bottomRight or right of bottomRight.
     */
    public boolean inBound(LatLng point) {
        return !(topLeft.latitude < point.latitude || topLeft.longitude > point.longitude || bottomRight.latitude > point.latitude || bottomRight.longitude < point.longitude);
    }
}
