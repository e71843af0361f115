/*
 * Startup screen of the user flow, with a toolbar whose title goes through
 * StringResourceConverter. Both exits lead to RecordTrackActivity. The toolbar navigation button
 * first records the skip through UserFlow, while a package activation reported by
 * ActivatePackageDialogFragment goes straight there. Each exit finishes this activity before
 * starting the next one.
 */
package com.alvorix.lanvilin.user_flow;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseActivity;
import com.alvorix.lanvilin.user_flow.fragments.ActivatePackageDialogFragment;
import com.alvorix.lanvilin.utils.StringResourceConverter;

public class UserFlowStartupActivity extends BaseActivity implements ActivatePackageDialogFragment.ActivatePackageDialogFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_flow_startup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        StringResourceConverter.LocalizeGetEntryName localizeGetEntryName = new StringResourceConverter.LocalizeGetEntryName();
        // The converter resolves the title from the resource's entry rather than setting it from
        // the resource id directly.
        toolbar.setTitle(localizeGetEntryName.convertStringResource(this, R.string.user_flow_startup_title));

        final UserFlowStartupActivity activity = this;
        toolbar.setNavigationOnClickListener(view -> {
            UserFlow.skipUserFlowStartup(activity);
            activity.finish();
            activity.startActivity(new Intent(activity, RecordTrackActivity.class));
        });
    }

    @Override
    public void onPackageActivated() {
        finish();
        startActivity(new Intent(this, RecordTrackActivity.class));
    }
}
