/*
 * Looks up each view of a task row by id and stores it in the matching TaskRowHolder field; unbind
 * later clears those fields again.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvorix.lanvilin.R;

public class TaskRowHolder_ViewBinding implements Unbinder {
    private TaskRowHolder target;

    /**
     * All lookups run at construction, so the holder's fields are usable as soon as this returns.
     */
    public TaskRowHolder_ViewBinding(TaskRowHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type throws, with the
        // quoted field name in the message to show which one failed.
        target.tvOperationType = Utils.findRequiredViewAsType(source, R.id.tv_operation_type, "field 'tvOperationType'", TextView.class);
        target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
        target.tvTaskDate = Utils.findRequiredViewAsType(source, R.id.tv_task_date, "field 'tvTaskDate'", TextView.class);
        target.tvTaskOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvTaskOwner'", TextView.class);
        target.tvTaskFields = Utils.findRequiredViewAsType(source, R.id.tv_fields_info, "field 'tvTaskFields'", TextView.class);
        target.tvFieldCover = Utils.findRequiredViewAsType(source, R.id.tv_field_cover, "field 'tvFieldCover'", TextView.class);
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        target.tvTaskStatus = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'tvTaskStatus'", TextView.class);
        target.rlTaskRow = Utils.findRequiredViewAsType(source, R.id.rl_task_row, "field 'rlTaskRow'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TaskRowHolder target = this.target;
        // unbind may run only once; the target is nulled first, so a second call throws
        // IllegalStateException instead of clearing an already released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the views of the row.
        target.tvOperationType = null;
        target.tvTaskName = null;
        target.tvTaskDate = null;
        target.tvTaskOwner = null;
        target.tvTaskFields = null;
        target.tvFieldCover = null;
        target.ivPreview = null;
        target.tvTaskStatus = null;
        target.rlTaskRow = null;
    }
}
