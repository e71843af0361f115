// Stand-in for the Fabulous FAB menu library (com.zalratra.fabulous, not served by Maven Central):
// where a menu item's button stands once the menu is open.
package com.zalratra.fabulous

data class FabulousPosition(val x: Float, val y: Float)
