// Stand-in for Maps Compose (com.google.maps.android:maps-compose, not served by Maven Central).
package com.google.maps.android.compose

/**
 * MapType here has no TERRAIN, and these classes hold only a few of the library's options.
 * GoogleMap reads only isMyLocationEnabled and mapType.
 */
enum class MapType {
    NONE,
    NORMAL,
    SATELLITE,
    HYBRID,
}

class MapProperties(
    val isMyLocationEnabled: Boolean = false,
    val mapType: MapType = MapType.NORMAL,
) {
    override fun equals(other: Any?) = other is MapProperties &&
        isMyLocationEnabled == other.isMyLocationEnabled && mapType == other.mapType

    override fun hashCode() = 31 * isMyLocationEnabled.hashCode() + mapType.hashCode()
}

class MapUiSettings(
    val mapToolbarEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
) {
    override fun equals(other: Any?) = other is MapUiSettings &&
        mapToolbarEnabled == other.mapToolbarEnabled &&
        myLocationButtonEnabled == other.myLocationButtonEnabled &&
        zoomControlsEnabled == other.zoomControlsEnabled

    override fun hashCode() =
        (31 * mapToolbarEnabled.hashCode() + myLocationButtonEnabled.hashCode()) * 31 + zoomControlsEnabled.hashCode()
}
