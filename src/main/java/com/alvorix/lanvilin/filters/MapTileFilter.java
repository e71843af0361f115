/*
 * Popup panel that restores map display choices from default shared preferences into radio buttons
 * and check boxes, then reports user changes to a MapTileFilterListener and persists them. The
 * constructor picks which overlay boxes are visible from the hosting activity's type. Every toggle
 * goes to onCheckedChanged, which does nothing until setMapTileFilterListener is called. Tile type
 * changes are saved as a device setting, overlay toggles go to both preferences and device
 * settings, and the 2D/3D toggle goes to preferences only.
 */
package com.alvorix.lanvilin.filters;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.task_manager.fields.FieldsActivity;
import com.lanvilin.task_manager.poi.PoiActivity;
import com.lanvilin.task_manager.poi.PoiEditActivity;
import com.lanvilin.task_manager.tasks.TasksActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.fragments.MapTileFilterListener;
import com.alvorix.lanvilin.popupviews.CustomPopupWindow;

@Deprecated
public class MapTileFilter extends CustomPopupWindow implements CompoundButton.OnCheckedChangeListener {
    public static final String DEV_LIVE_TRACK = "dev_live_track";
    public static final String DEV_LIVE_AREA = "dev_live_area";
    public static final String KEY_MAP_2D3D = "map_2d_3d";
    private Activity activity;
    private RadioButton rbNormal;
    private RadioButton rbHybrid;
    private RadioButton rbSatellite;
    private CheckBox rb3D2D;
    private CheckBox cbPOIs;
    private CheckBox cbCrop;
    private CheckBox cbTask;
    private MapTileFilterListener mapTileFilterListener;
    private CheckBox cbTrackCoverage;

    public MapTileFilter(View anchor, Activity activity) {
        super(anchor);
        this.activity = activity;
        // Inflated with AppTheme whatever the activity's theme, and with no parent because the
        // popup hosts the view.
        View view = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.AppTheme)).inflate(R.layout.map_tile_filter, null);
        // tile types: 1 - normal, 2 - satellite, 4 - hybrid
        int tileType = PreferenceManager.getDefaultSharedPreferences(activity).getInt("map_type", 4);
        // When nothing is stored, overlay boxes default to checked and the 2D/3D box to unchecked.
        boolean poiState = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.POI.getName(), true);
        boolean cropState = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.CROPS.getName(), true);
        boolean taskState = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.TASKS.getName(), true);

        boolean mode2d3d = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_MAP_2D3D, false);

        rbNormal = (RadioButton) view.findViewById(R.id.rb_normal);
        rbHybrid = (RadioButton) view.findViewById(R.id.rb_hybrid);
        rbSatellite = (RadioButton) view.findViewById(R.id.rb_satellite);
        rb3D2D = (CheckBox) view.findViewById(R.id.rb_2d_3d);
        cbPOIs = (CheckBox) view.findViewById(R.id.cb_pois);
        cbCrop = (CheckBox) view.findViewById(R.id.cb_crop);
        cbTask = (CheckBox) view.findViewById(R.id.cb_tasks);

        // Listeners are attached before the setChecked calls below, but the listener field is
        // still null during construction, so restoring saved state fires onCheckedChanged without
        // saving or notifying anything.
        rbNormal.setOnCheckedChangeListener(this);
        rbHybrid.setOnCheckedChangeListener(this);
        rbSatellite.setOnCheckedChangeListener(this);
        rb3D2D.setOnCheckedChangeListener(this);
        rbNormal.setText(activity.getString(R.string.layersmenu_normal));
        rbHybrid.setText(activity.getString(R.string.layersmenu_hybrid));
        rbSatellite.setText(activity.getString(R.string.layersmenu_satellite));

        cbPOIs.setOnCheckedChangeListener(this);
        cbCrop.setOnCheckedChangeListener(this);
        cbTask.setOnCheckedChangeListener(this);

        cbPOIs.setChecked(poiState);
        cbCrop.setChecked(cropState);
        cbTask.setChecked(taskState);

        rb3D2D.setChecked(mode2d3d);

        // Any other activity type leaves the visibility set in the layout.
        if (activity instanceof TasksActivity) {
            cbTask.setVisibility(View.VISIBLE);
            cbCrop.setVisibility(View.GONE);
            cbPOIs.setVisibility(View.VISIBLE);
        } else if (activity instanceof PoiActivity) {
            cbTask.setVisibility(View.GONE);
            cbCrop.setVisibility(View.VISIBLE);
            cbPOIs.setVisibility(View.GONE);
        } else if (activity instanceof PoiEditActivity) {
            cbTask.setVisibility(View.GONE);
            cbCrop.setVisibility(View.GONE);
            cbPOIs.setVisibility(View.GONE);
        } else if (activity instanceof RecordTrackActivity) {
            cbTask.setVisibility(View.GONE);
            cbCrop.setVisibility(View.VISIBLE);
            cbPOIs.setVisibility(View.VISIBLE);
        } else if (activity instanceof FieldsActivity) {
            cbTask.setVisibility(View.GONE);
            cbCrop.setVisibility(View.VISIBLE);
            cbPOIs.setVisibility(View.VISIBLE);
        }

        // A stored value other than 1, 2 or 4 leaves no tile radio button checked.
        switch (tileType) {
            case 2:
                rbSatellite.setChecked(true);
                break;
            case 4:
                rbHybrid.setChecked(true);
                break;
            case 1:
                rbNormal.setChecked(true);
                break;
        }
        setContentView(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Until a listener is set, toggles change only the widgets, neither preferences nor device
        // settings.
        if (mapTileFilterListener == null)
            return;

        // Tile buttons act only when checked, so an uncheck event on a tile button neither
        // notifies nor saves.
        if (isChecked) {
            if (buttonView.getId() == R.id.rb_normal) {
                mapTileFilterListener.onTileTypeChange(1);
                // Notifies first and then saves, using the same tile codes as the constructor's
                // mapping: 1 normal, 4 hybrid, 2 satellite.
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.MAP_TYPE, 1);
            } else if (buttonView.getId() == R.id.rb_hybrid) {
                mapTileFilterListener.onTileTypeChange(4);
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.MAP_TYPE, 4);
            } else if (buttonView.getId() == R.id.rb_satellite) {
                mapTileFilterListener.onTileTypeChange(2);
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.MAP_TYPE, 2);
            }
        }

        // Overlay boxes react to both states: the preference is written asynchronously with apply,
        // then the listener is told, then the matching device setting is updated.
        if (buttonView.getId() == R.id.cb_pois) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(MapTileExtraType.POI.getName(), isChecked).apply();
            mapTileFilterListener.onExtraTileChange(MapTileExtraType.POI, isChecked);
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.SHOW_POI, isChecked);
        } else if (buttonView.getId() == R.id.cb_crop) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(MapTileExtraType.CROPS.getName(), isChecked).apply();
            mapTileFilterListener.onExtraTileChange(MapTileExtraType.CROPS, isChecked);
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.SHOW_CROP, isChecked);
        } else if (buttonView.getId() == R.id.cb_tasks) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(MapTileExtraType.TASKS.getName(), isChecked).apply();
            mapTileFilterListener.onExtraTileChange(MapTileExtraType.TASKS, isChecked);
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.SHOW_TASK, isChecked);
        } else if (buttonView.getId() == R.id.rb_2d_3d) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY_MAP_2D3D, isChecked).apply();
            mapTileFilterListener.onPerspectiveChange(isChecked);
        }
    }

    /**
     * Must be called for later toggles to take effect; passing null turns handling off again.
     */
    public void setMapTileFilterListener(MapTileFilterListener mapTileFilterListener) {
        this.mapTileFilterListener = mapTileFilterListener;
    }
}
