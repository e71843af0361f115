/*
 * Declares a checked exception with no added state or behaviour.
 */
package com.lanvilin.gps_guidance.nav.map_builder;

public class RouteMapBuilderException extends Exception {

}
