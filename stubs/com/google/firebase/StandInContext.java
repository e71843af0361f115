// Support for the Firebase stand-ins in stubs/ (Remote Config, Storage): finds the application
// Context for services whose getInstance() takes none. Not part of any Firebase library.
package com.google.firebase;

import android.content.Context;

public final class StandInContext {

    private StandInContext() {
    }

    /**
     * The context of the default FirebaseApp when one was initialized, otherwise the running
     * application.
     */
    public static Context get() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException noDefaultApp) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    return (Context) app;
                }
            } catch (ReflectiveOperationException ignored) {
            }
            throw noDefaultApp;
        }
    }
}
