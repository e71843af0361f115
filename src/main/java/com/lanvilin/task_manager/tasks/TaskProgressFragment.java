/*
 * Lets the user pick a task status with three buttons for open, in progress and done, and
 * highlights the chosen button with a background colour and bold text. initData applies the status
 * id from the arguments. Later changes go through onClick, which also stores the chosen TaskStatus
 * for getTaskStatus.
 */
package com.lanvilin.task_manager.tasks;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.enums.TaskStatus;

@Deprecated
public class TaskProgressFragment extends BaseFragment implements View.OnClickListener {

    private Button btnOpen, btnInProgress, btnDone;
    private TaskStatus taskStatus;
    public static final String TASK_STATUS = "TASK_STATUS";
    /**
     * -1 means no status was given. It stays -1 only when the fragment has no arguments, because
     * newInstance always stores a status.
     */
    private int taskStatusId = -1;

    public static TaskProgressFragment newInstance(int taskStatus) {
        TaskProgressFragment fragment = new TaskProgressFragment();
        Bundle args = new Bundle();
        args.putInt(TASK_STATUS, taskStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            taskStatusId = extras.getInt(TASK_STATUS);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_status_change, null);
    }

    @Override
    protected void initControls(View rootView) {
        btnOpen = (Button) rootView.findViewById(R.id.btn_open);
        btnInProgress = (Button) rootView.findViewById(R.id.btn_in_progress);
        btnDone = (Button) rootView.findViewById(R.id.btn_done);

        btnOpen.setOnClickListener(this);
        btnInProgress.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle state) {
        // This default colours only the open button and leaves every label at normal weight,
        // whereas a click on open also bolds it.
        if (taskStatusId == -1) {
            taskStatus = TaskStatus.OPEN;
            ((GradientDrawable) btnOpen.getBackground()).setColor(getResources().getColor(R.color.divider_color));
            ((GradientDrawable) btnInProgress.getBackground()).setColor(Color.TRANSPARENT);
            ((GradientDrawable) btnDone.getBackground()).setColor(Color.TRANSPARENT);
        } else {
            setTaskStatus(taskStatusId);
        }
    }


    /**
     * Maps an ordinal to a button and replays that button's click, so the buttons must already be
     * bound by initControls. For example, the ordinal of EXECUTED triggers onClick(btnDone). The
     * ordinal of any other status matches no branch and leaves the buttons and taskStatus
     * unchanged.
     */
    public void setTaskStatus(int taskStatusId) {
        for (int i = 0; i < TaskStatus.values().length; i++) {
            if (TaskStatus.values()[i].ordinal() == taskStatusId) {
                if (TaskStatus.values()[i].name().equals(TaskStatus.OPEN.name())) {
                    onClick(btnOpen);
                } else if (TaskStatus.values()[i].name().equals(TaskStatus.IN_WORK_ON_FO.name())) {
                    onClick(btnInProgress);
                } else if (TaskStatus.values()[i].name().equals(TaskStatus.EXECUTED.name())) {
                    onClick(btnDone);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Each case recolours all three backgrounds and resets all three typefaces, so exactly one
        // button shows as selected. The casts expect each button background in the layout to be a
        // GradientDrawable.
        switch (view.getId()) {
            case R.id.btn_open:
                ((GradientDrawable) btnOpen.getBackground()).setColor(getResources().getColor(R.color.divider_color));
                ((GradientDrawable) btnInProgress.getBackground()).setColor(Color.TRANSPARENT);
                ((GradientDrawable) btnDone.getBackground()).setColor(Color.TRANSPARENT);
                btnDone.setTypeface(null, Typeface.NORMAL);
                btnInProgress.setTypeface(null, Typeface.NORMAL);
                btnOpen.setTypeface(null, Typeface.BOLD);
                taskStatus = TaskStatus.OPEN;
                break;
            case R.id.btn_in_progress:
                ((GradientDrawable) btnInProgress.getBackground()).setColor(getResources().getColor(R.color.tm_yellow));
                ((GradientDrawable) btnOpen.getBackground()).setColor(Color.TRANSPARENT);
                ((GradientDrawable) btnDone.getBackground()).setColor(Color.TRANSPARENT);
                btnDone.setTypeface(null, Typeface.NORMAL);
                btnInProgress.setTypeface(null, Typeface.BOLD);
                btnOpen.setTypeface(null, Typeface.NORMAL);
                taskStatus = TaskStatus.IN_WORK_ON_FO;
                break;
            case R.id.btn_done:
                ((GradientDrawable) btnDone.getBackground()).setColor(getResources().getColor(R.color.tm_task_done));
                ((GradientDrawable) btnInProgress.getBackground()).setColor(Color.TRANSPARENT);
                ((GradientDrawable) btnOpen.getBackground()).setColor(Color.TRANSPARENT);
                btnDone.setTypeface(null, Typeface.BOLD);
                btnInProgress.setTypeface(null, Typeface.NORMAL);
                btnOpen.setTypeface(null, Typeface.NORMAL);
                taskStatus = TaskStatus.EXECUTED;
                break;
        }
    }

    /**
     * Null until initData or a click selects a status.
     */
    public TaskStatus getTaskStatus() {
        return taskStatus;
    }
}
