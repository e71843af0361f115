/*
 * Implements ControllerCallback by forwarding each call to the wrapped activity. This lets
 * controllers start activities, finish, and reach resources and loaders through the interface, so
 * they do not depend on the concrete host.
 */
package com.alvorix.lanvilin.controller;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Routes controller calls to an activity.
 */
public class ActivityControllerCallback implements ControllerCallback {

    private final Activity activity;

    public ActivityControllerCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Resources getResources() {
        return activity.getResources();
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public LoaderManager getLoaderManager() {
        // This is the framework android.app.LoaderManager, not the support-library one, matching
        // the interface's import.
        return activity.getLoaderManager();
    }
}
