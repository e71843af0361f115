/*
 * Shows the details of one stored POI, read-only. The id comes from the arguments, with -1 when it
 * is missing. initData then loads the POI and its category and fills the text fields. File
 * attachments are shown through a child fragment, which is switched to view-only mode.
 */
package com.lanvilin.task_manager.poi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.fragments.attache.FileAttachmentFragment;

public class ViewPoiFragment extends BaseFragment{

	private long poiId;
	private TextView tvPoiName, tvPoiPath, tvPoiDesc, tvPoiGroup, tvPoiAreaRadius;
	private FileAttachmentFragment fileAttachmentFragment;


	public static ViewPoiFragment newInstance(long poiId) {
		ViewPoiFragment f = new ViewPoiFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("poi_id", poiId);
		f.setArguments(bundle);
		return f;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so the container's layout parameters are not
		// applied.
		return inflater.inflate(R.layout.view_poi_fragment, null);
	}

	@Override
	protected boolean readExtras(Bundle bundle) {
		if(bundle != null) poiId = bundle.getLong("poi_id", -1);
		else poiId = -1;
		return true;
	}

	@Override
	protected void initControls(View view) {

		tvPoiName = (TextView) view.findViewById(R.id.tv_poi_name);
		tvPoiPath = (TextView) view.findViewById(R.id.tv_path);
		tvPoiDesc = (TextView) view.findViewById(R.id.tv_poi_desc);
		tvPoiGroup = (TextView) view.findViewById(R.id.tv_group);
		tvPoiAreaRadius = (TextView) view.findViewById(R.id.tv_area_radius);
		fileAttachmentFragment = (FileAttachmentFragment) getChildFragmentManager().findFragmentById(R.id.attache_fragment);

	}

	@Override
	protected void initData(Bundle bundle) {
		// Nothing is filled when there is no id or no stored POI, and the fields keep their layout
		// text.
		if(poiId != -1) {

			PointOfInterest poi = PoiDBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(), poiId);
			if (poi != null) {
				POICategory gpoiCategory = DBHelper.POI_CATEGORY_DB_HELPER.getEntity(getActivity().getContentResolver(), poi.getPoiCategoryId());
				tvPoiName.setText(poi.getName());
				tvPoiPath.setText("TODO");
				// An empty description is replaced by the translated no-description message.
				tvPoiDesc.setText(poi.getDescription().equals("") ?
						LocalizationUtilKt.translate(getString(R.string.no_deskription)) :
						poi.getDescription());
				// A missing category shows the translated no-data message instead of a group name.
				if(gpoiCategory != null)
					tvPoiGroup.setText(gpoiCategory.getName());
				else
					tvPoiGroup.setText(LocalizationUtilKt.translate(getString(R.string.group_no_data)));
				// The radius is converted into the user's short length unit for display.
				tvPoiAreaRadius.setText(MetricConverter.getShortLength(getActivity()).toUserSystemStr(poi.getRadius()));
				// The attachment list is tied to the POI's URI and opened in view-only mode, so
				// files cannot be changed here.
				fileAttachmentFragment.setFkUri(poi.getUri());
				fileAttachmentFragment.setViewMode(true);
			}
		}
	}
}
