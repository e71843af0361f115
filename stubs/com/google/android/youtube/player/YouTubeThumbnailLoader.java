// Stand-in for the YouTube Android Player API (a jar Google shipped, not served by Maven Central):
// the YouTube service is not on this device, so initialization always fails with SERVICE_MISSING
// and nothing is played or loaded.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void release();

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    enum ErrorReason {
        NETWORK_ERROR,
        UNKNOWN
    }
}
