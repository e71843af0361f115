/*
 * Empty marker interface that the app's view contracts extend to share one common type.
 */
package com.lanvilin.gps_guidance.view;

public interface MVPView {
}
