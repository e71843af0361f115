/*
 * Holds the two end points of a guidance line as GPSPosition values; either constructor rejects a
 * null point, and the class has no setters to replace a point afterwards.
 */
package mobi.lanvilin.device.steer.talratec.models;

public class ABLine {

    private GPSPosition pointA;
    private GPSPosition pointB;

    /**
     * Both points are built with the two-argument GPSPosition constructor, so their altitude is 0.
     */
    public ABLine(double aLatitude, double aLongtinude, double bLatitude, double bLongtinude) {
        this(new GPSPosition(aLatitude, aLongtinude), new GPSPosition(bLatitude, bLongtinude));
    }

    public ABLine(GPSPosition pointA, GPSPosition pointB) {
        if (pointA == null || pointB == null) throw new IllegalArgumentException("Point can`t be null");
        this.pointA = pointA;
        this.pointB = pointB;
    }

    public GPSPosition getPointA() {
        return pointA;
    }

    public GPSPosition getPointB() {
        return pointB;
    }

}
