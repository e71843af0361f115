/*
 * Builds property views inside a LinearLayout, grouped by property group name, and keeps the
 * created PropertyGridHolder objects for later reads through getPropertyGridHolderList. Properties
 * come from PropertyDBHelper for one entity type and must arrive in group order, since a new group
 * starts whenever the name differs from the previous one. Each group gets a header row, built by
 * GroupRowHolder and wired to the shared click listener, followed by a vertical layout of rows.
 * Each build clears the holder list and the parent layout first, so a call replaces the previous
 * content.
 */
package com.lanvilin.task_manager.materials;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvilin.task_manager.helpers.GroupRowHolder;
import com.lanvilin.task_manager.helpers.PropertyGridHolder;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.Property;
import com.alvorix.lanvilin.db.entity.property.PropertyDBHelper;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.i18n.LocalizationHelper;

public class PropertyEntityViewHolder {

	private Activity activity;
	private List<PropertyGridHolder> propertyGridHolderList;
	private View.OnClickListener onClickListener;

	public PropertyEntityViewHolder(Activity activity, View.OnClickListener onClickListener) {
		this.activity = activity;
		this.onClickListener = onClickListener;
		propertyGridHolderList = new ArrayList<PropertyGridHolder>();
	}

	/**
	 * Lays out properties three per row. A header is added when its group starts and the group
	 * body when it ends, so parentLayout alternates header and body. For example, five properties
	 * in group A and one in B give header A, rows of 3 and 2, header B, then one row of 1. An
	 * empty result leaves parentLayout empty.
	 */
	public void createPropertyItems(LinearLayout parentLayout, EntityType entityType) {
		propertyGridHolderList.clear();
		List<Property> propertyByEntityTypes = PropertyDBHelper
				.getPropertyByEntityTypes(activity.getContentResolver(), entityType.getFoId());
		parentLayout.removeAllViews();

		String oldGroupName = null;
		int rowPosition = 0;
		LinearLayout groupLayout = null;
		LinearLayout rowLayout = null;
		for (int i = 0, propertySize = propertyByEntityTypes.size(); i < propertySize; i++) {
			Property property = propertyByEntityTypes.get(i);
			// A group change first flushes a partly filled row and then the finished group, so
			// nothing from the previous group is lost.
			if (!property.getGroupName().equals(oldGroupName)) {
				if (groupLayout != null) {
					if (rowPosition != 0) {
						groupLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						rowPosition = 0;
					}
					parentLayout
							.addView(groupLayout, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}

				groupLayout = new LinearLayout(activity);
				groupLayout.setOrientation(LinearLayout.VERTICAL);
				// The header text is translated from the entity type name joined directly with the
				// group name.
				GroupRowHolder groupRowHolder = new GroupRowHolder(activity.getLayoutInflater(),
						LocalizationHelper.instance().translate(entityType.getEntityTypeName() + property.getGroupName()));
				groupRowHolder.setParentLayout(groupLayout);
				groupRowHolder.getRlGroup().setOnClickListener(onClickListener);
				parentLayout
						.addView(groupRowHolder.getRlGroup(), new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				oldGroupName = property.getGroupName();
			}

			// rowPosition counts the items in the current row; 0 means a new row is needed.
			if (rowPosition == 0) {
				rowLayout = new LinearLayout(activity);
			}

			PropertyGridHolder propertyGridHolder = new PropertyGridHolder(activity.getLayoutInflater(),
					property);
			propertyGridHolderList.add(propertyGridHolder);
			rowLayout.addView(propertyGridHolder.getView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			rowPosition++;
			// A full row of three is attached and the counter reset.
			if (rowPosition == 3) {
				groupLayout
						.addView(rowLayout,
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));

				rowPosition = 0;
			}

			// On the last property, the remaining partial row and the open group are attached
			// here, since no later group change will flush them.
			if (i + 1 == propertyByEntityTypes.size()) {
				if (rowPosition != 0) {
					groupLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
			}

			if (i + 1 == propertyByEntityTypes.size()) {
				parentLayout
						.addView(groupLayout, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	/**
	 * Uses the same grouping as createPropertyItems, but with one row per group however many
	 * properties it holds, and the group name shown untranslated. entityType is passed straight to
	 * the query.
	 */
	public void createMeasureItems(LinearLayout parentLayout, int entityType) {
		propertyGridHolderList.clear();
		List<Property> propertyByEntityTypes = PropertyDBHelper.getPropertyByEntityTypes(activity.getContentResolver(),
				entityType);
		parentLayout.removeAllViews();

		String oldGroupName = null;
		LinearLayout groupLayout = null;
		LinearLayout rowLayout = null;
		for (Property property : propertyByEntityTypes) {
			if (!property.getGroupName().equals(oldGroupName)) {
				if (groupLayout != null) {
					groupLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					parentLayout.addView(groupLayout, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}

				groupLayout = new LinearLayout(activity);
				groupLayout.setOrientation(LinearLayout.VERTICAL);
				GroupRowHolder groupRowHolder = new GroupRowHolder(activity.getLayoutInflater(),
						property.getGroupName());
				groupRowHolder.setParentLayout(groupLayout);
				groupRowHolder.getRlGroup().setOnClickListener(onClickListener);
				parentLayout.addView(groupRowHolder.getRlGroup(), new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				oldGroupName = property.getGroupName();
				// Each new group starts its single row here; the previous group's row was attached
				// above.
				rowLayout = new LinearLayout(activity);
			}

			PropertyGridHolder propertyGridHolder = new PropertyGridHolder(activity.getLayoutInflater(),
					property);
			propertyGridHolderList.add(propertyGridHolder);
			rowLayout.addView(propertyGridHolder.getView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// The row built last is attached here to the last group, which is then added to parentLayout.
		if (groupLayout != null) {
			groupLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			parentLayout.addView(groupLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * Returns the live list, which each build call clears and refills.
	 */
	public List<PropertyGridHolder> getPropertyGridHolderList() {
		return propertyGridHolderList;
	}
}
