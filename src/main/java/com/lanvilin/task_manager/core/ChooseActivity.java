/*
 * Lets the user choose between the track-recording screen and the task screen, and decides which
 * screen opens at startup. getStartupActivityClass reads the "save_work_type" and "work_type"
 * preferences. onCreate shows the chooser and restores the checkbox. onClick saves the checkbox
 * and the chosen type, also storing the type through the device setting, starts the chosen
 * activity and closes the chooser.
 */
package com.lanvilin.task_manager.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.task_manager.tasks.TasksActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.lanviLinSettings;

public class ChooseActivity extends FragmentActivity implements View.OnClickListener {

    private CheckBox cbSave;

    /**
     * Set to true once the chooser has been created; nothing in this class sets it back.
     */
    public static boolean isShowInCurrentSession = false;

    public static Class<? extends Activity> getStartupActivityClass(Context context) {
        // With nothing stored, the default "true" counts as saved, so the chooser is skipped and
        // the stored work type decides.
        if (!Boolean.parseBoolean(lanviLinSettings.getPref("save_work_type", "true"))) {
            return ChooseActivity.class;
        }

        // 1 = task manager, anything else = drive
        int workType = lanviLinSettings.getPref("work_type", 0);
        // "work_type" defaults to 0, so with nothing stored this returns the track activity.
        if (workType == 1) {
            return TasksActivity.class;
        } else {
            return RecordTrackActivity.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutInflater().inflate(R.layout.choose_work_type_activity, null));
        findViewById(R.id.ll_drive).setOnClickListener(this);
        findViewById(R.id.ll_manager).setOnClickListener(this);
        cbSave = (CheckBox) findViewById(R.id.cb_save_work_type);
        // With no stored value the checkbox starts unchecked.
        boolean checked = Boolean.valueOf(lanviLinSettings.getPref("save_work_type", "false"));
        cbSave.setChecked(checked);
        isShowInCurrentSession = true;
    }

    @Override
    public void onClick(View v) {
        // The checkbox state is written on every click, before the view id is checked.
        lanviLinSettings.setPref("save_work_type", String.valueOf(cbSave.isChecked()));
        if (v.getId() == R.id.ll_drive) {
            lanviLinSettings.setPref("work_type", 0);

            UserEntity.getDeviceSetting(this).saveUpdatePropertyValue(this, "work_type", 0);

            Intent intent = new Intent(this, RecordTrackActivity.class);
            startActivity(intent);

        }
        else if (v.getId() == R.id.ll_manager) {
            lanviLinSettings.setPref("work_type", 1);

            UserEntity.getDeviceSetting(this).saveUpdatePropertyValue(this, "work_type", 1);

            Intent intent = new Intent(this, TasksActivity.class);
            startActivity(intent);
        }
        // Runs after any click, so the chooser leaves the back stack and Back does not return to
        // it.
        finish();
    }
}
