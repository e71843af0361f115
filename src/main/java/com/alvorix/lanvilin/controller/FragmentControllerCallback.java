/*
 * Fulfils ControllerCallback for a framework Fragment by forwarding each call to that fragment, so
 * results, resources and loaders all come from the fragment and its activity.
 */
package com.alvorix.lanvilin.controller;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.res.Resources;

public class FragmentControllerCallback implements ControllerCallback {

    private final Fragment fragment;

    public FragmentControllerCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public Resources getResources() {
        return fragment.getResources();
    }

    @Override
    public void finish() {
        // Closing only works for a dialog fragment, which is dismissed; for any other fragment
        // finish does nothing and the host activity stays open.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    @Override
    public LoaderManager getLoaderManager() {
        return fragment.getLoaderManager();
    }
}
