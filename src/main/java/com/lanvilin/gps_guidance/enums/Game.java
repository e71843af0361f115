/*
 * Defines exactly two constants, NOT_PLAY and PLAY, as a closed set of states.
 */
package com.lanvilin.gps_guidance.enums;

public enum Game {
	NOT_PLAY,PLAY
}
