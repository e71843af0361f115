// Stand-in for the gis.proj map projection library (no coordinates on Maven Central): the
// parameters a projection is centered with, set by name. The azimuthal projections read "lon0",
// the central longitude, and "lat1", the central latitude, both in radians; unset ones are 0.
package gis.proj;

import java.util.HashMap;
import java.util.Map;

public class Datum {

    private final Map<String, Double> overrides = new HashMap<>();

    public Datum() {
    }

    public void setUserOverrideProperty(String name, double value) {
        overrides.put(name, value);
    }

    public double property(String name, double defaultValue) {
        Double value = overrides.get(name);
        return value != null ? value : defaultValue;
    }
}
