/*
 * Loads vehicles and implements from the database into two named groups for an expandable list,
 * and serves group and child lookups by position. Group names come from string resources and also
 * key the data maps, so the order of machineryGroup fixes group positions. A non-null
 * searchDataMap switches child lookups to the filtered lists built by search, and clearSearch
 * switches back. Selection flags, id lookups and counts always work on the full lists.
 */
package com.lanvilin.task_manager.machinery;

import android.content.Context;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MachineryLoader{


	private List<String> machineryGroup;
	private Map<String, List<VehicleDataForView>> dataMap;
	private Map<String, List<VehicleDataForView>> searchDataMap;
	VehicleDataForView[] vehicles = {};
	List<VehicleDataForView> searchList;

	/**
	 * Group keys are localized strings. Each list comes from VehicleDBHelper by category and is
	 * wrapped by Arrays.asList, so it is fixed-size and cannot grow or shrink.
	 */
	public MachineryLoader(Context context)
	{
		searchDataMap = null;
		machineryGroup = new ArrayList<String>();
		machineryGroup.add(context.getString(R.string.vehicles));
		machineryGroup.add(context.getString(R.string.implements_));


		dataMap = new HashMap<String, List<VehicleDataForView>>();
		dataMap.put(context.getString(R.string.vehicles), Arrays.asList(VehicleDBHelper.getVehicles(context.getContentResolver(), CategoryTypeHelper.CategoryTypeEnum.VEHICLE)));
		dataMap.put(context.getString(R.string.implements_), Arrays.asList(VehicleDBHelper.getVehicles(context.getContentResolver(), CategoryTypeHelper.CategoryTypeEnum.TRAILER)));
	}

	/**
	 * Marks as selected each vehicle, in every group, whose rbVehicleId appears in arr; earlier
	 * selections are not cleared here. The break stops at the first match for an id within one
	 * group.
	 */
	public void  setSelection(int[] arr){
		for (Iterator<Map.Entry<String, List<VehicleDataForView>>> it = dataMap.entrySet().iterator(); it.hasNext();) {
		    List<VehicleDataForView> listData = it.next().getValue();
		    for(int id: arr){
				 for(VehicleDataForView vehicle : listData){
					if(vehicle.getRbVehicleId() == id){
						vehicle.setIsSelected(true);
						break;
					}
				}
			}
		}
	}


	public int getGroupCount() {
		return machineryGroup.size();
	}

	public String getGroup(int groupPosition) {
		return machineryGroup.get(groupPosition);
	}

	public int getChildrenCount(int groupPosition) {
		if (searchDataMap != null) return searchDataMap.get(machineryGroup.get(groupPosition)).size();
		return dataMap.get(machineryGroup.get(groupPosition)).size();
	}

	public VehicleDataForView getChild(int groupPosition, int childPosition) {

		if (searchDataMap != null) return searchDataMap.get(machineryGroup.get(groupPosition)).get(
				childPosition);
		return dataMap.get(machineryGroup.get(groupPosition)).get(
				childPosition);
	}

	/**
	 * Matches the pattern anywhere in the vehicle name, ignoring case. Every group gets a key even
	 * with no matches, so getChildrenCount sees size 0 rather than a missing list. For example,
	 * pattern "TR" matches a name "Tractor" but not "Plow".
	 */
	public void search(String pattern) {
		if(searchDataMap == null){
			searchDataMap = new HashMap<String, List<VehicleDataForView>>();
		}
		searchDataMap.clear();
		for (Iterator<Map.Entry<String, List<VehicleDataForView>>> it = dataMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, List<VehicleDataForView>> entry = it.next();
			if(!searchDataMap.containsKey(entry.getKey())){
				searchDataMap.put(entry.getKey(), new ArrayList<VehicleDataForView>());
			}
		    List<VehicleDataForView> listData = entry.getValue();
			for(VehicleDataForView s : listData){
				if(s.getName().toLowerCase().contains(pattern.toLowerCase())){
					searchDataMap.get(entry.getKey()).add(s);
				}
			}
		}
	}

	public void clearSearch() {
		searchDataMap = null;
	}


	/**
	 * Scans the full lists, ignoring any search, and returns the first match or null.
	 */
	public VehicleDataForView getByGlId(int glVehicleId) {
		for (List<VehicleDataForView> listData : dataMap.values()) {
			for(VehicleDataForView v: listData){
				if (v.getGlVehicleId() == glVehicleId) return v;
			}
		}
		return null;
	}

	/**
	 * Counts all vehicles and implements, not just search results.
	 */
	public int getEntityCount(){
		int count = 0;
		for (Iterator<Map.Entry<String, List<VehicleDataForView>>> it = dataMap.entrySet().iterator(); it.hasNext();) {
		    List<VehicleDataForView> groupVehicles = it.next().getValue();
		    count += groupVehicles.size();
		}
		return count;
	}


}
