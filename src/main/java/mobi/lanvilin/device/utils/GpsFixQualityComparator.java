/*
 * Orders GPS fix qualities from NORMAL, lowest, to RTK, highest, by their position in a fixed
 * list.
 */
package mobi.lanvilin.device.utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.sf.lorvorio.nmea.util.GpsFixQuality;

public class GpsFixQualityComparator implements Comparator<GpsFixQuality>{

	private static final List<GpsFixQuality> order = Arrays.asList(
			GpsFixQuality.NORMAL,
			GpsFixQuality.DGPS,
			GpsFixQuality.WAAS,
			GpsFixQuality.FRTK,
			GpsFixQuality.RTK);

	@Override
	public int compare(GpsFixQuality left, GpsFixQuality right) {
		// Values not in the list get index -1 and rank below NORMAL; e.g. comparing RTK with DGPS
		// gives 4 - 1 = 3.
		return order.indexOf(left) - order.indexOf(right);
	}

}
