/*
 * Builds a popup that lets the user pick the map tile type and turn map extras on or off:
 * notes/POI, crops, tasks, prescription, 3D view and OpenGL navigation. The init block reads each
 * starting state from the default SharedPreferences, shows or hides rows by the kind of host
 * activity, and only then wires the listeners, so restoring the state saves nothing. Click
 * listeners only change each row's checked state. The matching checked-change listeners do the
 * work: they bold the title, write the preference or device setting, and call the optional
 * MapTileFilterListener. That listener takes effect only after setMapTileFilterListener is called.
 */
package com.alvorix.lanvilin.filters.map_settings_screen

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View

import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.billing.ui.extantions.showNaviGridInfoDialog
import com.lanvilin.task_manager.billing.ui.extantions.showOpenGlIsNotSupportingAutoSteerDialog
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.poi.PoiActivity
import com.lanvilin.task_manager.poi.PoiEditActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.google.android.gms.maps.GoogleMap
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MapTilleSettingsPopupBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.popupviews.CustomPopupWindow

class MapAdvancedSettingsPopup(anchor: View, private val activity: Activity) :
    CustomPopupWindow(anchor) {

    /**
     * Holds the inflated view binding; the init block assigns it before any other code reads it.
     */
    private var _binding: MapTilleSettingsPopupBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null; within this class that can only
     * happen before inflate in the init block.
     */
    private val binding get() = _binding!!

    init {
        val inflater: LayoutInflater =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The binding is inflated from the activity's inflater with no parent, and setContentView
        // then hands its root to the popup at the end of init.
        _binding = MapTilleSettingsPopupBinding.inflate(inflater)
        // If the stored value is none of normal, hybrid or satellite (terrain, for example), no
        // map-type item starts checked.
        val mapType =
            PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("map_type", GoogleMap.MAP_TYPE_HYBRID)
        // Each extra layer is keyed by its MapTileExtraType name and defaults to true, so a layer
        // counts as shown until the user turns it off; the checked-change listeners below write
        // under the same keys.
        val isShownPOI =
            PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(MapTileExtraType.POI.getName(), true)
        val isShownCrops =
            PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(MapTileExtraType.CROPS.getName(), true)
        val isShownTasks =
            PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(MapTileExtraType.TASKS.getName(), true)

        // 3D perspective and OpenGL navigation default to off, unlike the layer toggles; their
        // keys are the companion constants, which the listeners also write.
        val is2D_3D =
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_MAP_2D3D, false)
        val isNavigationOpenGlUsed =
            PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(GL_MAP_TYPE_NAVIGATION, false)

        // The prescription layer defaults to shown, like the other extra layers.
        val isShownPrescription =
            PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(PRESCRIPTION_MAP_TYPE, true)

        binding.inNormalMapType.imImage.setImageResource(R.drawable.ic_map_type_normal)
        binding.inSateliteMapType.imImage.setImageResource(R.drawable.ic_map_type_satellite)
        binding.inHybridMapType.imImage.setImageResource(R.drawable.ic_map_type_hybrid)
        binding.inCrop.imImage.setImageResource(R.drawable.ic_map_type_crop)
        binding.inTasks.imImage.setImageResource(R.drawable.ic_map_type_tasks)
        binding.inNotesPoi.imImage.setImageResource(R.drawable.ic_map_type_notes_poi)
        binding.in3d2d.imImage.setImageResource(R.drawable.ic_map_type_3d)
        binding.inGlMap.imImage.setImageResource(R.drawable.ic_opengl_logo)
        binding.inPrescription.imImage.setImageResource(R.drawable.ic_map_type_prescription)

        binding.inNormalMapType.tvTitle.text = activity.getString(R.string.layersmenu_normal)
        binding.inHybridMapType.tvTitle.text = activity.getString(R.string.layersmenu_hybrid)
        binding.inSateliteMapType.tvTitle.text = activity.getString(R.string.layersmenu_satellite)
        binding.inCrop.tvTitle.text = activity.getString(R.string.crop)
        binding.inTasks.tvTitle.text = activity.getString(R.string.task)
        binding.inNotesPoi.tvTitle.text = activity.getString(R.string.notes)
        binding.inPrescription.tvTitle.text = activity.getString(R.string.common_prescription_map)
        binding.in3d2d.tvTitle.text = activity.getString(R.string.map_view_3d_2d)
        binding.inGlMap.tvTitle.text = context.getString(R.string.open_gl)

        // The OpenGL row is the only one whose badge is made visible.
        with(binding.inGlMap.tvBadge) {
            visibility = View.VISIBLE
        }

        // These checked states are assigned before setListeners runs, so the restore fires no
        // checked-change callback and nothing is saved or sent to the listener.
        binding.inNotesPoi.cvContainer.isChecked = isShownPOI
        binding.inCrop.cvContainer.isChecked = isShownCrops
        binding.inTasks.cvContainer.isChecked = isShownTasks
        binding.in3d2d.cvContainer.isChecked = is2D_3D
        binding.inGlMap.cvContainer.isChecked = isNavigationOpenGlUsed
        binding.inPrescription.cvContainer.isChecked = isShownPrescription

        // Shows or hides the tasks, crop, notes and OpenGL rows, plus the navigation-mode title,
        // by host activity type. Any other activity leaves every row as the layout defines it, and
        // no branch touches the normal, hybrid, satellite, prescription or 3D rows.
        when (activity) {
            is TasksActivity -> {
                binding.apply {
                    inTasks.llMainContainer.visibility = View.VISIBLE
                    // Inside TasksActivity the crop row is hidden but tasks and notes stay
                    // visible.
                    inCrop.llMainContainer.visibility = View.GONE
                    inNotesPoi.llMainContainer.visibility = View.VISIBLE
                    inGlMap.llMainContainer.visibility = View.GONE
                    tvNavigationModeTitle.visibility = View.GONE
                }
            }

            is PoiActivity -> {
                binding.apply {
                    // PoiActivity shows only the crop row among these four.
                    inTasks.llMainContainer.visibility = View.GONE
                    inCrop.llMainContainer.visibility = View.VISIBLE
                    inNotesPoi.llMainContainer.visibility = View.GONE
                    inGlMap.llMainContainer.visibility = View.GONE
                    tvNavigationModeTitle.visibility = View.GONE
                }
            }

            is PoiEditActivity -> {
                binding.apply {
                    // PoiEditActivity hides all four rows and the navigation title.
                    inTasks.llMainContainer.visibility = View.GONE
                    inCrop.llMainContainer.visibility = View.GONE
                    inNotesPoi.llMainContainer.visibility = View.GONE
                    inGlMap.llMainContainer.visibility = View.GONE
                    tvNavigationModeTitle.visibility = View.GONE
                }
            }

            is RecordTrackActivity -> {
                binding.apply {
                    inTasks.llMainContainer.visibility = View.GONE
                    inCrop.llMainContainer.visibility = View.VISIBLE
                    inNotesPoi.llMainContainer.visibility = View.VISIBLE
                    // During track recording the OpenGL row and its title appear only while
                    // recording is not paused; if paused is true, both are hidden.
                    inGlMap.llMainContainer.visibility =
                        if (activity.isTrackRecordingInPause) View.GONE else View.VISIBLE
                    tvNavigationModeTitle.visibility =
                        if (activity.isTrackRecordingInPause) View.GONE else View.VISIBLE
                }
            }

            is FieldsActivity -> {
                binding.apply {
                    inTasks.llMainContainer.visibility = View.GONE
                    inCrop.llMainContainer.visibility = View.VISIBLE
                    inNotesPoi.llMainContainer.visibility = View.VISIBLE
                    inGlMap.llMainContainer.visibility = View.GONE
                    tvNavigationModeTitle.visibility = View.GONE
                }
            }
        }

        // The three map-type rows act as one radio group. With a stored value of MAP_TYPE_HYBRID
        // only the hybrid row starts checked, and a value outside the three leaves all unchecked.
        binding.inNormalMapType.cvContainer.isChecked = mapType == GoogleMap.MAP_TYPE_NORMAL
        binding.inHybridMapType.cvContainer.isChecked = mapType == GoogleMap.MAP_TYPE_HYBRID
        binding.inSateliteMapType.cvContainer.isChecked = mapType == GoogleMap.MAP_TYPE_SATELLITE

        // Titles start bold exactly when their row starts checked, which matches what the
        // checked-change listeners keep doing later.
        binding.inNormalMapType.tvTitle.setTypeface(
            null,
            getTypeFace(mapType == GoogleMap.MAP_TYPE_NORMAL)
        )
        binding.inSateliteMapType.tvTitle.setTypeface(
            null,
            getTypeFace(mapType == GoogleMap.MAP_TYPE_SATELLITE)
        )
        binding.inHybridMapType.tvTitle.setTypeface(
            null,
            getTypeFace(mapType == GoogleMap.MAP_TYPE_HYBRID)
        )
        binding.inCrop.tvTitle.setTypeface(null, getTypeFace(isShownCrops))
        binding.inTasks.tvTitle.setTypeface(null, getTypeFace(isShownTasks))
        binding.inNotesPoi.tvTitle.setTypeface(null, getTypeFace(isShownPOI))
        binding.in3d2d.tvTitle.setTypeface(null, getTypeFace(is2D_3D))
        binding.inGlMap.tvTitle.setTypeface(null, getTypeFace(isNavigationOpenGlUsed))
        binding.inPrescription.tvTitle.setTypeface(null, getTypeFace(isShownPrescription))

        // Listeners are attached after all checked states are set, so none of the assignments
        // above trigger saving or callbacks.
        setListeners()
        setContentView(binding.root)
    }

    /**
     * Maps a checked state to a TextView style: BOLD when checked, NORMAL otherwise. Callers pass
     * a null typeface, so TextView chooses the default typeface in that style.
     */
    private fun getTypeFace(isChecked: Boolean): Int {
        return if (isChecked) Typeface.BOLD else Typeface.NORMAL
    }

    /**
     * Kotlin runs property initializers in declaration order, so this null is assigned after the
     * init block. The lambdas built there read the field only when an event fires, so only a value
     * set through setMapTileFilterListener is ever seen, and changes made before that call are not
     * reported.
     */
    private var mapTileFilterListener: MapTileFilterListener? = null

    /**
     * Click handlers only set isChecked. Because the checked-change listeners further down do all
     * the saving and notifying, any change to a row's checked state, from a tap or from code, goes
     * through the same path.
     */
    private fun setListeners() {
        binding.btnClose.setOnClickListener { dismiss() }
        binding.inNormalMapType.cvContainer.setOnClickListener {
            // Tapping the map type that is already checked does nothing, so one type stays
            // selected. Tapping another type checks it and unchecks the other two; their
            // checked-change listeners then only un-bold their titles, because they save only when
            // the value is true.
            if (!binding.inNormalMapType.cvContainer.isChecked) {
                binding.inNormalMapType.cvContainer.isChecked = true
                binding.inHybridMapType.cvContainer.isChecked = false
                binding.inSateliteMapType.cvContainer.isChecked = false
            }

        }
        binding.inHybridMapType.cvContainer.setOnClickListener {
            if (!binding.inHybridMapType.cvContainer.isChecked) {
                binding.inHybridMapType.cvContainer.isChecked = true
                binding.inSateliteMapType.cvContainer.isChecked = false
                binding.inNormalMapType.cvContainer.isChecked = false
            }
        }
        binding.inSateliteMapType.cvContainer.setOnClickListener {
            if (!binding.inSateliteMapType.cvContainer.isChecked) {
                binding.inSateliteMapType.cvContainer.isChecked = true
                binding.inHybridMapType.cvContainer.isChecked = false
                binding.inNormalMapType.cvContainer.isChecked = false
            }
        }
        // The 3D, crop, tasks, notes and prescription rows are plain toggles, so each tap flips
        // the checked state once.
        binding.in3d2d.cvContainer.setOnClickListener {
            val status = !binding.in3d2d.cvContainer.isChecked
            binding.in3d2d.cvContainer.isChecked = status
        }
        binding.inGlMap.cvContainer.setOnClickListener {
            // checkedStatus is the state before the tap. false means the tap is trying to turn
            // OpenGL navigation on.
            val checkedStatus = binding.inGlMap.cvContainer.isChecked
            val status = !checkedStatus
            // OpenGL navigation cannot be enabled while an autosteer provider is in use
            if (!checkedStatus && isAutosteer()) {
                // The row stays unchecked here, so its checked-change listener does not run and
                // the stored preference keeps its old value; turning OpenGL off is never blocked.
                activity.showOpenGlIsNotSupportingAutoSteerDialog(true)
            } else {
                binding.inGlMap.cvContainer.isChecked = status
            }
        }

        binding.inCrop.cvContainer.setOnClickListener {
            val status = !binding.inCrop.cvContainer.isChecked
            binding.inCrop.cvContainer.isChecked = status
        }
        binding.inTasks.cvContainer.setOnClickListener {
            val status = !binding.inTasks.cvContainer.isChecked
            binding.inTasks.cvContainer.isChecked = status
        }
        binding.inNotesPoi.cvContainer.setOnClickListener {
            val status = !binding.inNotesPoi.cvContainer.isChecked
            binding.inNotesPoi.cvContainer.isChecked = status
        }
        binding.inPrescription.cvContainer.setOnClickListener {
            val status = !binding.inPrescription.cvContainer.isChecked
            binding.inPrescription.cvContainer.isChecked = status
        }

        // Only the row that becomes checked reports the new tile type to the listener and saves it
        // as the MAP_TYPE device setting. The row that becomes unchecked only updates its title
        // style.
        binding.inNormalMapType.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            binding.inNormalMapType.tvTitle.setTypeface(null, getTypeFace(isChecked))
            if (isChecked) {
                mapTileFilterListener?.onTileTypeChange(GoogleMap.MAP_TYPE_NORMAL)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity,
                    UserEntity.DeviceSetting.MAP_TYPE,
                    GoogleMap.MAP_TYPE_NORMAL
                )
            }
        }
        binding.inHybridMapType.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            binding.inHybridMapType.tvTitle.setTypeface(null, getTypeFace(isChecked))
            if (isChecked) {
                mapTileFilterListener?.onTileTypeChange(GoogleMap.MAP_TYPE_HYBRID)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity,
                    UserEntity.DeviceSetting.MAP_TYPE,
                    GoogleMap.MAP_TYPE_HYBRID
                )
            }
        }
        binding.inSateliteMapType.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            binding.inSateliteMapType.tvTitle.setTypeface(null, getTypeFace(isChecked))
            if (isChecked) {
                mapTileFilterListener?.onTileTypeChange(GoogleMap.MAP_TYPE_SATELLITE)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity,
                    UserEntity.DeviceSetting.MAP_TYPE,
                    GoogleMap.MAP_TYPE_SATELLITE
                )
            }
        }
        // Unlike the map-type rows, the 3D toggle writes its preference for both true and false
        // and always reports the new perspective to the listener.
        binding.in3d2d.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            binding.in3d2d.tvTitle.setTypeface(null, getTypeFace(isChecked))
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(KEY_MAP_2D3D, isChecked)
                .apply()
            mapTileFilterListener?.onPerspectiveChange(isChecked)
        }
        // The first-use flag defaults to true and is set to false the first time OpenGL is turned
        // on, so the info dialog appears at most once unless that flag is reset elsewhere.
        binding.inGlMap.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            val isFirstTimeUsage = lanviLinSettings.getPref(lanviLinSettings.IS_FIRST_TIME_USAGE_OPENGL, true)
            if (isChecked && isFirstTimeUsage) {
                activity.showNaviGridInfoDialog()
                lanviLinSettings.setPref(lanviLinSettings.IS_FIRST_TIME_USAGE_OPENGL, false)
            }
            binding.inGlMap.tvTitle.setTypeface(null, getTypeFace(isChecked))
            // The OpenGL choice is stored only in the default preferences under
            // GL_MAP_TYPE_NAVIGATION; no listener callback or device setting is updated for it.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(GL_MAP_TYPE_NAVIGATION, isChecked)
                .apply()
        }

        // Each extra-layer toggle does three things in this order: it writes the preference under
        // the key the init block reads, notifies the listener with the layer type, and saves the
        // matching device setting.
        binding.inNotesPoi.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            binding.inNotesPoi.tvTitle.setTypeface(null, getTypeFace(isChecked))
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(MapTileExtraType.POI.getName(), isChecked)
                .apply()
            mapTileFilterListener?.onExtraTileChange(MapTileExtraType.POI, isChecked)
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                activity,
                UserEntity.DeviceSetting.SHOW_POI,
                isChecked
            )
        }
        binding.inCrop.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            binding.inCrop.tvTitle.setTypeface(null, getTypeFace(isChecked))
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(MapTileExtraType.CROPS.getName(), isChecked)
                .apply()
            mapTileFilterListener?.onExtraTileChange(MapTileExtraType.CROPS, isChecked)
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                activity,
                UserEntity.DeviceSetting.SHOW_CROP,
                isChecked
            )
        }
        binding.inTasks.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            binding.inTasks.tvTitle.setTypeface(null, getTypeFace(isChecked))
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(MapTileExtraType.TASKS.getName(), isChecked)
                .apply()
            mapTileFilterListener?.onExtraTileChange(MapTileExtraType.TASKS, isChecked)
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                activity,
                UserEntity.DeviceSetting.SHOW_TASK,
                isChecked
            )
        }
        // The prescription toggle uses PRESCRIPTION_MAP_TYPE as its preference key instead of a
        // MapTileExtraType name, yet it still reports MapTileExtraType.PRESCRIPTION to the
        // listener.
        binding.inPrescription.cvContainer.setOnCheckedChangeListener { _, isChecked ->
            binding.inPrescription.tvTitle.setTypeface(null, getTypeFace(isChecked))
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(PRESCRIPTION_MAP_TYPE, isChecked)
                .apply()
            mapTileFilterListener?.onExtraTileChange(MapTileExtraType.PRESCRIPTION, isChecked)
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                activity,
                UserEntity.DeviceSetting.SHOW_PRESCRIPTION,
                isChecked
            )
        }
    }

    /**
     * Passing null turns off change notifications. The popup keeps working and keeps saving
     * preferences and device settings.
     */
    fun setMapTileFilterListener(listener: MapTileFilterListener?) {
        mapTileFilterListener = listener
    }

    /**
     * True only when the app's configured location provider type is AUTOSTEER; the OpenGL click
     * handler uses it to block turning OpenGL on.
     */
    private fun isAutosteer(): Boolean {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.AUTOSTEER
    }

    /**
     * The SharedPreferences keys that are read in the init block and written by the checked-change
     * listeners are KEY_MAP_2D3D, GL_MAP_TYPE_NAVIGATION and PRESCRIPTION_MAP_TYPE.
     */
    companion object {
        const val KEY_MAP_2D3D = "map_2d_3d"
        const val DEV_LIVE_TRACK = "dev_live_track"
        const val DEV_LIVE_AREA = "dev_live_area"
        const val GL_MAP_TYPE_NAVIGATION = "gl_map_type_navigation"
        const val PRESCRIPTION_MAP_TYPE = "map_prescription_type"

    }
}
