// Stand-in for ArcGIS Runtime's Point (com.esri.arcgisruntime, not served by Maven Central): the
// app only names the type in a typealias and never uses it, so the stand-in has no members.
package com.esri.arcgisruntime.geometry;

public final class Point {

    private Point() {
    }
}
