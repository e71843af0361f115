/*
 * Names two API kinds, JNI and JAVA, as plain constants without data.
 */
package mobi.lanvilin.device.steer.talratec.api;

public enum TypeAPI {
	JNI,
	JAVA;
}
