/*
 * Builds one inflated progress row for a task, in one of two forms: a worker row from a
 * TaskWorkersEntity, or the current user's row for one field, read from the operation parameter
 * value stored for that field's URI and task id. Both constructors fill the same view fields and
 * scale plan and actual by 100 into the ProgressBar's integer range. Each tags the edit icon with
 * a worker entity, so a click handler attached through getTivEditCoveredArea can tell which row
 * was tapped. Callers place getView() into their own layout.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.helper.lanviLinProgressBar;

/**
 * Holds progress view for each row in adapter
 */

@Deprecated
public class TaskProgressRowView {

	private TextView tvWorkerName;
	private ImageView ivUserLogo;
	private TextView tvNamePreview;
	private TextView tvWorkerProgress;
	private ProgressBar pbProgress;
	private AppCompatImageView tivEditCoveredArea;
	private RoundedLayout roundedLayout;

	private View view;

	private double totalArea;
	private Activity activity;

	/**
	 * A positive user id marks the total-progress row, which hides the initials badge and shows
	 * "actual of plan done" in the user's area units. Any other row shows the worker's name and
	 * hides the edit icon. Status 1 shows the deleted message on a grey badge; any other status
	 * shows the worker's post.
	 */
	public TaskProgressRowView(Activity activity, TaskWorkersEntity workersEntity, double totalArea) {
		this.activity = activity;
		this.totalArea = totalArea;

		LayoutInflater inflater = activity.getLayoutInflater();
		// The layout is inflated with a null parent, so the layout_* attributes on its root are
		// not applied until a caller adds the view to a container.
		view = inflater.inflate(R.layout.task_process_row, null);
		ivUserLogo = (AppCompatImageView) view.findViewById(R.id.iv_logo_preview);
		tvWorkerName = (TextView) view.findViewById(R.id.tv_worker_name);
		tvNamePreview = (TextView) view.findViewById(R.id.tv_preview_text);
		tvWorkerProgress = (TextView) view.findViewById(R.id.tv_progress);
		roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
		pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);

		tivEditCoveredArea = (AppCompatImageView) view.findViewById(R.id.tiv_edit_covered_area);

		// Plan and actual are multiplied by 100 before the int cast so that two decimal places
		// survive. For example, a plan of 12.345 gives a max of 1234, and an actual of 5.5 gives a
		// progress of 550.
		pbProgress.setMax((int) (workersEntity.getPlan() * 100));
		roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));

		ivUserLogo.setVisibility(View.GONE);

		ShortTextHelper textHelper = new ShortTextHelper();
		tvNamePreview.setText(textHelper.getShortText(workersEntity.getWorkerName()));

		if (workersEntity.getUserId() > 0) {
			tvWorkerName.setText(LocalizationUtilKt.translate(activity.getString(R.string.total_progress)));
			roundedLayout.setVisibility(View.GONE);
			tvWorkerProgress.setText(String.format("%s %s %s %s",
					MetricConverter.getArea(activity).toUserSystemStr(workersEntity.getActual()), 
					LocalizationUtilKt.translate(activity.getString(R.string.of)),
					MetricConverter.getArea(activity).toUserSystemStr(workersEntity.getPlan()),
					LocalizationUtilKt.translate(activity.getString(R.string.common_done))
					)
			);
		} else {
			tvWorkerName.setText(workersEntity.getWorkerName());
			if (workersEntity.getWorkerStatus() == 1) {
				tvWorkerProgress.setText(LocalizationUtilKt.translate(activity.getString(R.string.worker_is_delete_message)));
				roundedLayout.setColor(activity.getResources().getColor(R.color.tm_grey));
			} else {
				// A post that is null, empty or only whitespace falls back to the no_post string.
				tvWorkerProgress.setText(
						workersEntity.getWorkerPost() == null || workersEntity.getWorkerPost().trim().equals("") ?
								activity.getString(R.string.no_post) : workersEntity.getWorkerPost());
			}
			tivEditCoveredArea.setVisibility(View.GONE);
		}

		pbProgress.setProgress((int) (workersEntity.getActual() * 100));
		lanviLinProgressBar.setRowStyle(pbProgress, activity);
		// The entity travels with the icon, so whoever handles its click reads the worker back
		// from the tag.
		tivEditCoveredArea.setTag(workersEntity);
	}

	/**
	 * If no parameter value exists for the field, max and progress are both 0. The text then shows
	 * zero done against the field's own area instead of a stored plan.
	 */
	public TaskProgressRowView(Activity activity, FieldEntity fieldEntity, double totalArea, int taskEntityId) {
		this.activity = activity;
		this.totalArea = totalArea;

		TaskOperationParameterValueEntity taskOperationParValue =
				TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(
						activity.getContentResolver(),
						fieldEntity.getUri(),
						taskEntityId);

		LayoutInflater inflater = activity.getLayoutInflater();
		view = inflater.inflate(R.layout.task_process_row, null);
		ivUserLogo = (AppCompatImageView) view.findViewById(R.id.iv_logo_preview);
		tvWorkerName = (TextView) view.findViewById(R.id.tv_worker_name);
		tvNamePreview = (TextView) view.findViewById(R.id.tv_preview_text);
		tvWorkerProgress = (TextView) view.findViewById(R.id.tv_progress);
		roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
		pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
		tivEditCoveredArea = (AppCompatImageView) view.findViewById(R.id.tiv_edit_covered_area);

		pbProgress.setMax((int) ((taskOperationParValue == null ? 0 : taskOperationParValue.getTasksOperationParameterValuePlan()) * 100));
		roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));
		// This row never shows the initials badge.
		roundedLayout.setVisibility(View.GONE);

		ivUserLogo.setVisibility(View.GONE);
		ShortTextHelper textHelper = new ShortTextHelper();
		// The preview text is the shortened form of the translated "myself" string, not a worker
		// name.
		tvNamePreview.setText(textHelper.getShortText(LocalizationUtilKt.translate(activity.getString(R.string.myself))));

		tvWorkerProgress.setText(String.format("%s %s %s %s",
				MetricConverter.getArea(activity).toUserSystemStr(taskOperationParValue != null ? taskOperationParValue.getTasksOperationParameterValueActual() : 0.0),
				LocalizationUtilKt.translate(activity.getString(R.string.of)),
				MetricConverter.getArea(activity).toUserSystemStr(taskOperationParValue == null ? fieldEntity.getArea() : taskOperationParValue.getTasksOperationParameterValuePlan()),
				LocalizationUtilKt.translate(activity.getString(R.string.common_done))
				)
		);
		tvWorkerName.setText(LocalizationUtilKt.translate(activity.getString(R.string.total_progress)));

		pbProgress.setProgress(taskOperationParValue == null ? 0 : (int) (taskOperationParValue.getTasksOperationParameterValueActual() * 100));
		lanviLinProgressBar.setRowStyle(pbProgress, activity);
		// The tag is the current user's worker entry for this task, so the edit click receives the
		// same kind of entity as in the worker constructor.
		tivEditCoveredArea.setTag(TaskWorkersDBHelper.getMyself(activity.getContentResolver(), taskEntityId));
	}

	public View getView() {
		return view;
	}

	public AppCompatImageView getTivEditCoveredArea() {
		return tivEditCoveredArea;
	}

}
