/*
 * Adapts a list of LatLng values to the JTS CoordinateSequence interface while also being an
 * ordinary List, so one object serves both map code and geometry code. Every list operation is
 * forwarded to the wrapped list. The coordinate methods read and write through that list, mapping
 * longitude to x (ordinate 0) and latitude to y (ordinate 1) with the SpatialUtils conversions.
 */
package com.lanvilin.passbuilder.coordinate_sequence;

import com.lanvilin.passbuilder.util.SpatialUtils;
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

	private List<LatLng> wrappedList;
	
	public LatLngSequence(){
		this.wrappedList = new ArrayList<LatLng>();
	}
	
	/**
	 * Wraps the given list without copying it, so changes made through either reference are seen
	 * by both.
	 */
	public LatLngSequence(List<LatLng> wrappedList){
		this.wrappedList = wrappedList;
	}
	
	@Override
	public Coordinate getCoordinate(int pos) {
		return SpatialUtils.toCoordinate( get(pos) );
	}

	@Override
	public Coordinate getCoordinateCopy(int pos) {
		// Already a fresh object: getCoordinate builds a new Coordinate from the LatLng on every
		// call.
		return getCoordinate(pos);
	}

	@Override
	public void getCoordinate(int pos, Coordinate c) {
		LatLng latLng = get(pos);
		c.x = latLng.longitude;
		c.y = latLng.latitude;
	}

	@Override
	public double getX(int pos) {
		return get(pos).longitude;
	}

	@Override
	public double getY(int pos) {
		return get(pos).latitude;
	}

	@Override
	public double getOrdinate(int pos, int ordinate) {
		switch (ordinate) {
		case 0: 
			return get(pos).longitude;
		case 1: 
			return get(pos).latitude;
		default: 
			// Only two ordinates exist (see getDimension), so any other index yields NaN instead
			// of an exception.
			return Double.NaN;
		}
	}

	@Override
	public void setOrdinate(int pos, int ordinate, double value) {
		// LatLng cannot be changed in place, so setting an ordinate replaces the whole entry. A
		// null entry, as left by the factory's sized create, counts as 0 for the ordinate not
		// being set. Example: with null at pos, setOrdinate(pos, 0, 12.5) stores LatLng(0, 12.5).
		LatLng latLng = get(pos);
		switch (ordinate) {
		case 0:
			set(pos, new LatLng( (latLng != null) ? latLng.latitude: 0, value ) );
			break;
		case 1:
			set(pos, new LatLng( value, (latLng != null) ? latLng.longitude: 0 ) );
			break;
		default: 
			break;
		}
	}

	@Override
	public Coordinate[] toCoordinateArray() {
		Coordinate[] coordinateArray = new Coordinate[ size() ];
		int i = 0;
		for (LatLng latLng : this) {
			coordinateArray[i++] = SpatialUtils.toCoordinate(latLng);
		}
		return coordinateArray;
	}

	@Override
	public Envelope expandEnvelope(Envelope env) {
		for (LatLng latLng : this) {
			env.expandToInclude( SpatialUtils.toCoordinate(latLng) );
		}
		return env;
	}

	@Override
	public int getDimension() {
		// latitude and longitude only
		return 2;
	}

	@Override
	public Object clone() {
		Object clone = null;

		try {
			// The clone gets its own copy of wrappedList; LatLng values are immutable.
			LatLngSequence copy = (LatLngSequence) super.clone();
			copy.wrappedList = new ArrayList<LatLng>(wrappedList);
			clone = copy;
		} catch (CloneNotSupportedException e) {
			// This should never happen since we're cloneable
		}

	    return clone;
	}

	@Override
	public void add(int i, LatLng e) {
		wrappedList.add(i, e);
	}

	@Override
	public boolean add(LatLng e) {
		return wrappedList.add(e);
	}

	@Override
	public boolean addAll(int i, Collection<? extends LatLng> c) {
		return wrappedList.addAll(i, c);
	}

	@Override
	public boolean addAll(Collection<? extends LatLng> c) {
		return wrappedList.addAll(c);
	}

	@Override
	public void clear() {
		wrappedList.clear();
	}

	@Override
	public boolean contains(Object o) {
		return wrappedList.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return wrappedList.containsAll(c);
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the wrapped list with obj, so this equals any List holding the same LatLngs in
		// the same order, matching hashCode below.
		return wrappedList.equals(obj);
	}

	@Override
	public LatLng get(int index) {
		return wrappedList.get(index);
	}

	@Override
	public int hashCode() {
		return wrappedList.hashCode();
	}

	@Override
	public int indexOf(Object o) {
		return wrappedList.indexOf(o);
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
	public int lastIndexOf(Object o) {
		return wrappedList.lastIndexOf(o);
	}

	@Override
	public ListIterator<LatLng> listIterator() {
		return wrappedList.listIterator();
	}

	@Override
	public ListIterator<LatLng> listIterator(int index) {
		return wrappedList.listIterator(index);
	}

	@Override
	public LatLng remove(int index) {
		// Goes through getCorrectIndex, so remove(size()) removes the last element.
		return wrappedList.remove(getCorrectIndex(index));
	}

	@Override
	public boolean remove(Object o) {
		return wrappedList.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return wrappedList.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return wrappedList.retainAll(c);
	}

	@Override
	public LatLng set(int index, LatLng element) {
		// Like remove, set(size(), e) overwrites the last entry instead of appending.
		return wrappedList.set( getCorrectIndex(index), element);
	}

	private int getCorrectIndex(int index) {
		// Maps an index equal to the current size onto the last position and leaves every other
		// index as it is. Example: with 3 entries, 3 becomes 2 while 1 stays 1; on an empty list,
		// 0 becomes -1.
		return (wrappedList.size() == index) ? index - 1: index;
	}

	@Override
	public int size() {
		return wrappedList.size();
	}

	@Override
	public List<LatLng> subList(int start, int end) {
		// Per the List contract this is a view backed by the wrapped list, so edits to it change
		// this sequence.
		return wrappedList.subList(start, end);
	}

	public LatLngSequence subSequence(int start, int end) {
		// The new sequence wraps that view rather than a copy, so writes through it land in this
		// sequence between start and end-1.
		return new LatLngSequence( subList(start, end) );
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
