/*
 * Adapts a list of Google Maps LatLng points into a JTS CoordinateSequence, so geometry built by
 * JTS can keep its vertices as LatLng values while the same object also works as an ordinary List.
 * Coordinate reads map longitude to x and latitude to y, converting on demand at each call. List
 * operations pass straight to the wrapped list, except that set and remove first send the index
 * through getCorrectIndex.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class LatLngSequence implements CoordinateSequence, List<LatLng> {

    /**
     * Holds the points in order; the list-taking constructor keeps the caller's list itself, so a
     * change made through either side is seen by both.
     */
    private List<LatLng> wrappedList;

    public LatLngSequence() {
        this.wrappedList = new ArrayList<LatLng>();
    }

    public LatLngSequence(final List<LatLng> wrappedList) {
        this.wrappedList = wrappedList;
    }

    @Override
    public int getDimension() {
        // Only x and y exist; getOrdinate answers NaN for any other ordinate, such as Z.
        return 2;
    }

    @Override
    public Coordinate getCoordinate(final int i) {
        return SpatialUtils.toCoordinate(get(i));
    }

    @Override
    public Coordinate getCoordinateCopy(final int i) {
        return getCoordinate(i);
    }

    @Override
    public void getCoordinate(final int i, final Coordinate coord) {
        final LatLng latLng = get(i);
        // Fills the caller's Coordinate in place, longitude as x and latitude as y, so no new
        // Coordinate is made.
        coord.x = latLng.longitude;
        coord.y = latLng.latitude;
    }

    @Override
    public double getX(final int i) {
        return get(i).longitude;
    }

    @Override
    public double getY(final int i) {
        return get(i).latitude;
    }

    @Override
    public double getOrdinate(final int index, final int ordinate) {
        switch (ordinate) {
            case X:
                return get(index).longitude;
            case Y:
                return get(index).latitude;
            default:
                return Double.NaN;
        }
    }

    @Override
    public void setOrdinate(final int index, final int ordinate, final double value) {
        // LatLng values are immutable, so a changed ordinate is written by replacing the whole
        // entry. A null entry, such as those left by LatLngSequenceFactory.create(size,
        // dimension), takes 0.0 for the ordinate not being set. For example, setting X to 30 on a
        // null entry stores LatLng(0.0, 30).
        final LatLng latLng = get(index);
        switch (ordinate) {
            case X:
                set(index, new LatLng(latLng != null ? latLng.latitude : 0.0d, value));
                break;
            case Y:
                set(index, new LatLng(value, latLng != null ? latLng.longitude : 0.0d));
                break;
            // Any other ordinate is ignored and the entry stays unchanged.
            default:
        }
    }

    @Override
    public Coordinate[] toCoordinateArray() {
        final Coordinate[] result = new Coordinate[size()];
        int i = 0;
        // Walks the list in order, so array index i matches list index i.
        for (final LatLng latLng : this) {
            result[i] = SpatialUtils.toCoordinate(latLng);
            i++;
        }
        return result;
    }

    @Override
    public Envelope expandEnvelope(final Envelope env) {
        for (final LatLng latLng : this) {
            env.expandToInclude(SpatialUtils.toCoordinate(latLng));
        }
        return env;
    }

    @Override
    public Object clone() {
        try {
            final LatLngSequence clone = (LatLngSequence) super.clone();
            // The clone gets its own ArrayList holding the same LatLng entries, so adding or
            // removing points on one does not affect the other.
            clone.wrappedList = new ArrayList<LatLng>(wrappedList);
            return clone;
        } catch (final CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void add(int location, LatLng object) {
        wrappedList.add(location, object);
    }

    @Override
    public boolean add(LatLng object) {
        return wrappedList.add(object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends LatLng> collection) {
        return wrappedList.addAll(index, collection);
    }

    @Override
    public boolean addAll(Collection<? extends LatLng> collection) {
        return wrappedList.addAll(collection);
    }

    @Override
    public void clear() {
        wrappedList.clear();
    }

    @Override
    public boolean contains(Object object) {
        return wrappedList.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return wrappedList.containsAll(collection);
    }

    @Override
    public boolean equals(Object object) {
        return wrappedList.equals(object);
    }

    @Override
    public LatLng get(int location) {
        return wrappedList.get(location);
    }

    @Override
    public int hashCode() {
        return wrappedList.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return wrappedList.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return wrappedList.isEmpty();
    }

    @Override
    public Iterator<LatLng> iterator() {
        return wrappedList.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return wrappedList.lastIndexOf(object);
    }

    @Override
    public ListIterator<LatLng> listIterator() {
        return wrappedList.listIterator();
    }

    @Override
    public ListIterator<LatLng> listIterator(int location) {
        return wrappedList.listIterator(location);
    }

    @Override
    public LatLng remove(int location) {
        // An index equal to size() removes the last point instead of failing; see getCorrectIndex.
        return wrappedList.remove(getCorrectIndex(location));
    }

    @Override
    public boolean remove(Object object) {
        return wrappedList.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return wrappedList.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return wrappedList.retainAll(collection);
    }

    @Override
    public LatLng set(int location, LatLng object) {
        return wrappedList.set(getCorrectIndex(location), object);
    }

    // An index equal to the list size is mapped onto the last element
    private int getCorrectIndex(int index) {
        // For example, with 3 points index 3 becomes 2 and index 1 stays 1. Any other out-of-range
        // index passes through unchanged, and the wrapped list decides what happens.
        return wrappedList.size() == index ? index - 1 : index;
    }

    @Override
    public int size() {
        return wrappedList.size();
    }

    @Override
    public List<LatLng> subList(int start, int end) {
        return wrappedList.subList(start, end);
    }

    public LatLngSequence subSequence(int start, int end) {
        // subList is a view, so the new sequence writes through to this one. Under the List
        // contract, structural changes made to this sequence afterwards leave the view's behaviour
        // undefined.
        return new LatLngSequence(subList(start, end));
    }

    @Override
    public Object[] toArray() {
        return wrappedList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return wrappedList.toArray(array);
    }
}
