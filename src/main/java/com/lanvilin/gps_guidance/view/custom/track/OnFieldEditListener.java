/*
 * Callbacks to add or delete a field, or to create one from a given geometry source.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import com.alvorix.lanvilin.db.entity.FieldEntity;

public interface OnFieldEditListener {
	void onFieldAdd(String name, String area, int fromPosition, int fromTrack);

	void onFieldDelete();
	
	void onFieldCreate(FieldEntity.GeometrySource type);
}
