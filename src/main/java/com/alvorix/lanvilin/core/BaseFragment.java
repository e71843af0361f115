/*
 * Base fragment with a fixed setup order: onCreate checks the arguments through readExtras, and
 * onActivityCreated then calls initControls with the fragment's view and initData only if that
 * check passed, logging a warning otherwise.
 */
package com.alvorix.lanvilin.core;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

@Deprecated
public abstract class BaseFragment extends Fragment {

    protected String LOGTAG;
    private boolean isExtrasOk;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags log output with the host activity's class name, so the fragment must already be
        // attached when onCreate runs.
        LOGTAG = getActivity().getClass().getSimpleName();
        isExtrasOk = readExtras(getArguments());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Exceptions from initControls or initData are caught and logged, so a setup failure
        // leaves the fragment running rather than crashing it.
        try {
            if (isExtrasOk) {
                initControls(getView());
                initData(savedInstanceState);
            } else {
                LOG.w(LOGTAG, "extras is not correct");
            }
        } catch (final Exception e) {
            LOG.e(LOGTAG, "error create activity", e);
        }
    }

    @Deprecated
    protected boolean readExtras(final Bundle extras) {
        return true;
    }

    @Deprecated
    protected void initControls(final View view) {

    }

    @Deprecated
    protected void initData(final Bundle savedInstanceState) {

    }

    protected String translate(final int key) {
        return getString(key);
    }
}
