/*
 * Callbacks for changes to tracking parameters: task, field, vehicle, vehicle width and the
 * auto-field switch. VehicleWidthView calls onVehicleWidthChange on an activity that implements
 * this.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;

public interface OnTrackParamChanged {
	void onTaskChange(TaskEntity task, EntityType taskReferenceType);
	void onFieldChange(FieldEntity field, boolean clean);
	void onVehicleChange(VehicleDataForView vehicleData, boolean reset);

	void onVehicleWidthChange(double width);

	void setAutoFieldActive(boolean autoField);
}
