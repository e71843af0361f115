// Stand-in for Maps Compose (com.google.maps.android:maps-compose, not served by Maven Central).
package com.google.maps.android.compose

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class MapsComposeExperimentalApi
