/*
 * Abstracts the host that a controller works through: starting activities with or without a
 * request code, closing itself, and reaching the activity, resources and loader manager.
 */
package com.alvorix.lanvilin.controller;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.res.Resources;

public interface ControllerCallback {

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    Activity getActivity();

    Resources getResources();

    void finish();

    LoaderManager getLoaderManager();
}
