/*
 * Shows the user-flow options screen inside the sidebar layout. Once a package is activated, it
 * closes itself and opens RecordTrackActivity.
 */
package com.alvorix.lanvilin.upgrade;

import android.content.Intent;
import android.os.Bundle;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.user_flow.fragments.ActivatePackageDialogFragment;
import com.alvorix.lanvilin.user_flow.fragments.UserFlowOptionsDialogFragment;

public class UpgradeActivity extends BaseSidebarActivity implements ActivatePackageDialogFragment.ActivatePackageDialogFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideFloatingActions();
        setTitle(R.string.activity_upgrade);
        // The options fragment is added only when the container is empty, so a recreated activity
        // does not stack a second copy over the restored one.
        if (getFragmentManager().findFragmentById(R.id.task_container) == null) {
            getFragmentManager().beginTransaction().add(R.id.task_container, UserFlowOptionsDialogFragment.newInstance(false)).commit();
        }
    }

    @Override
    public void onPackageActivated() {
        finish();
        startActivity(new Intent(this, RecordTrackActivity.class));
    }
}
