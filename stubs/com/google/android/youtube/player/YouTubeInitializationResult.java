// Stand-in for the YouTube Android Player API (a jar Google shipped, not served by Maven Central):
// the YouTube service is not on this device, so initialization always fails with SERVICE_MISSING
// and nothing is played or loaded.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
