/*
 * Shows a bottom sheet of map display settings: one base tile type chosen from normal, satellite
 * or hybrid, plus on/off switches for the crop, task, notes/POI and prescription layers, the 3D/2D
 * perspective and the GL navigation mode. onViewCreated reads the saved values from the default
 * shared preferences, fills in the icons, titles and checked states, and hides rows that do not
 * apply to the host activity. Only then does it call setListeners, so the checked-change handlers
 * never run for the initial values. Each later change goes to shared preferences and/or the
 * UserEntity device setting, and is passed to the optional MapTileFilterListener.
 */
package com.alvorix.lanvilin.filters.map_settings_screen

import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.billing.ui.extantions.showNaviGridInfoDialog
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.poi.PoiActivity
import com.lanvilin.task_manager.poi.PoiEditActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.ui.extensions.showIfNotPresent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MapTilleSettingsBottomSheetDialogBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.fragments.MapTileFilterListener

class MapAdvancedSettingsBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null outside that
     * span.
     */
    private var _binding: MapTilleSettingsBottomSheetDialogBinding? = null
    /**
     * Throws if read while _binding is null, so any use after onDestroyView fails instead of
     * touching a released view.
     */
    private val binding get() = _binding!!
    /**
     * Optional callback for live map updates. Every call goes through ?., so changes are still
     * saved when no listener was set, as with the companion show().
     */
    private var mapTileFilterListener: MapTileFilterListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MapTilleSettingsBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stored base tile code: 1 = normal, 2 = satellite, 4 = hybrid, defaulting to 4 (hybrid).
        // Any other stored value, such as 3, leaves all three base cards unchecked and their
        // titles in normal weight.
        val tileType =
            PreferenceManager.getDefaultSharedPreferences(activity).getInt("map_type", 4)
        val showPOI =
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                MapTileExtraType.POI.getName(), true
            )
        val showCrop =
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                MapTileExtraType.CROPS.getName(), true
            )
        val showTask =
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                MapTileExtraType.TASKS.getName(), true
            )
        val showPerspective =
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                "map_2d_3d", false
            )

        // Read under a fixed key rather than a MapTileExtraType name; the prescription handler
        // writes the same key.
        val showPrescriptionMap =
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                "map_prescription_type", true
            )

        val openGType =
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                "gl_map_type_navigation", false
            )

        with(binding) {
            inNormalMapType.imImage.setImageResource(R.drawable.ic_map_type_normal)
            inSateliteMapType.imImage.setImageResource(R.drawable.ic_map_type_satellite)
            inHybridMapType.imImage.setImageResource(R.drawable.ic_map_type_hybrid)
            inCrop.imImage.setImageResource(R.drawable.ic_map_type_crop)
            inTasks.imImage.setImageResource(R.drawable.ic_map_type_tasks)
            inNotesPoi.imImage.setImageResource(R.drawable.ic_map_type_notes_poi)
            in3d2d.imImage.setImageResource(R.drawable.ic_map_type_3d)
            inGlMap.imImage.setImageResource(R.drawable.ic_opengl_logo)
            inPrescription.imImage.setImageResource(R.drawable.ic_map_type_prescription)

            inNormalMapType.tvTitle.text = getString(R.string.layersmenu_normal)
            inHybridMapType.tvTitle.text = getString(R.string.layersmenu_hybrid)
            inSateliteMapType.tvTitle.text = getString(R.string.layersmenu_satellite)
            inCrop.tvTitle.text = getString(R.string.crop)
            inTasks.tvTitle.text = getString(R.string.task)
            inNotesPoi.tvTitle.text = getString(R.string.notes)
            inPrescription.tvTitle.text = getString(R.string.common_prescription_map)
            inGlMap.tvTitle.text = getString(R.string.open_gl)
            inGlMap.tvBadge.isVisible = true
            in3d2d.tvTitle.text = getString(R.string.map_view_3d_2d)
            // These checked states are set before setListeners runs, so they do not trigger the
            // save and notify handlers.
            inNotesPoi.cvContainer.isChecked = showPOI
            inCrop.cvContainer.isChecked = showCrop
            inTasks.cvContainer.isChecked = showTask
            in3d2d.cvContainer.isChecked = showPerspective
            inGlMap.cvContainer.isChecked = openGType
            inPrescription.cvContainer.isChecked = showPrescriptionMap

            // Visibility of these rows depends on the host activity. If the host matches none of
            // these branches, every row keeps its layout default. The prescription and 3D/2D rows
            // are never changed here.
            when (activity) {
                is TasksActivity -> {
                    inTasks.llMainContainer.isVisible = true
                    inCrop.llMainContainer.isVisible = false
                    inNotesPoi.llMainContainer.isVisible = true
                    inGlMap.llMainContainer.isVisible = false
                    tvNavigationModeTitle.isVisible = false
                }

                is PoiActivity -> {
                    inTasks.llMainContainer.isVisible = false
                    inCrop.llMainContainer.isVisible = true
                    inNotesPoi.llMainContainer.isVisible = false
                    inGlMap.llMainContainer.isVisible = false
                    tvNavigationModeTitle.isVisible = false
                }

                is PoiEditActivity -> {
                    inTasks.llMainContainer.isVisible = false
                    inCrop.llMainContainer.isVisible = false
                    inNotesPoi.llMainContainer.isVisible = false
                    inGlMap.llMainContainer.isVisible = false
                    tvNavigationModeTitle.isVisible = false

                }

                is RecordTrackActivity -> {
                    inTasks.llMainContainer.isVisible = false
                    inCrop.llMainContainer.isVisible = true
                    inNotesPoi.llMainContainer.isVisible = true
                    // The GL row and the navigation mode title are shown only while track
                    // recording is not paused. They are checked once, when the view is created,
                    // and are not updated if the pause state changes while the sheet is open.
                    inGlMap.llMainContainer.isVisible =
                        !(activity as RecordTrackActivity).isTrackRecordingInPause()
                    tvNavigationModeTitle.isVisible =
                        !(activity as RecordTrackActivity).isTrackRecordingInPause()
                }

                is FieldsActivity -> {
                    inTasks.llMainContainer.isVisible = false
                    inCrop.llMainContainer.isVisible = true
                    inNotesPoi.llMainContainer.isVisible = true
                    inGlMap.llMainContainer.isVisible = false
                    tvNavigationModeTitle.isVisible = false

                }
            }
            // Only one base card can match, because the codes 1, 4 and 2 are distinct.
            inNormalMapType.cvContainer.isChecked = tileType == 1
            inHybridMapType.cvContainer.isChecked = tileType == 4
            inSateliteMapType.cvContainer.isChecked = tileType == 2
            inNormalMapType.tvTitle.setTypeface(
                null,
                getTypeFace(tileType == 1)
            )
            inSateliteMapType.tvTitle.setTypeface(
                null,
                getTypeFace(tileType == 2)
            )
            inHybridMapType.tvTitle.setTypeface(
                null,
                getTypeFace(tileType == 4)
            )
            // Checked rows get bold titles, so the text weight mirrors the checked state from the
            // start.
            inCrop.tvTitle.setTypeface(null, getTypeFace(showCrop))
            inTasks.tvTitle.setTypeface(null, getTypeFace(showTask))
            inNotesPoi.tvTitle.setTypeface(null, getTypeFace(showPOI))
            in3d2d.tvTitle.setTypeface(null, getTypeFace(showPerspective))
            inGlMap.tvTitle.setTypeface(null, getTypeFace(openGType))
            inPrescription.tvTitle.setTypeface(null, getTypeFace(showPrescriptionMap))
            setListeners()
        }
    }

    /**
     * Returns the Typeface style constant for a row title: BOLD when checked, NORMAL otherwise.
     */
    private fun getTypeFace(isChecked: Boolean): Int {
        return if (isChecked) Typeface.BOLD else Typeface.NORMAL
    }

    /**
     * Click handlers only flip or set the cards' checked state. All saving and notifying happens
     * in the checked-change handlers further down, so a change made in code and a change made by
     * the user follow the same path.
     */
    private fun setListeners() {
        with(binding) {
            btnClose.setOnClickListener { dismiss() }
            // The three base cards act as a radio group. Tapping an already checked card does
            // nothing, so at least one stays selected. Tapping an unchecked card checks it first,
            // which fires its save and notify handler, and then unchecks the other two, whose
            // handlers only reset title weight because they save nothing when isChecked is false.
            inNormalMapType.cvContainer.setOnClickListener {
                if (!inNormalMapType.cvContainer.isChecked) {
                    inNormalMapType.cvContainer.isChecked = true
                    inHybridMapType.cvContainer.isChecked = false
                    inSateliteMapType.cvContainer.isChecked = false
                }
            }
            inHybridMapType.cvContainer.setOnClickListener {
                if (!inHybridMapType.cvContainer.isChecked) {
                    inHybridMapType.cvContainer.isChecked = true
                    inSateliteMapType.cvContainer.isChecked = false
                    inNormalMapType.cvContainer.isChecked = false
                }
            }
            inSateliteMapType.cvContainer.setOnClickListener {
                if (!inSateliteMapType.cvContainer.isChecked) {
                    inSateliteMapType.cvContainer.isChecked = true
                    inHybridMapType.cvContainer.isChecked = false
                    inNormalMapType.cvContainer.isChecked = false
                }
            }
            // Plain toggles: each tap inverts the card's checked state, which then fires the
            // matching checked-change handler.
            in3d2d.cvContainer.setOnClickListener {
                in3d2d.cvContainer.isChecked = !in3d2d.cvContainer.isChecked
            }

            inGlMap.cvContainer.setOnClickListener {
                inGlMap.cvContainer.isChecked = !inGlMap.cvContainer.isChecked
            }

            inCrop.cvContainer.setOnClickListener {
                inCrop.cvContainer.isChecked = !inCrop.cvContainer.isChecked
            }
            inTasks.cvContainer.setOnClickListener {
                inTasks.cvContainer.isChecked = !inTasks.cvContainer.isChecked
            }
            inNotesPoi.cvContainer.setOnClickListener {
                inNotesPoi.cvContainer.isChecked = !inNotesPoi.cvContainer.isChecked
            }
            inPrescription.cvContainer.setOnClickListener {
                inPrescription.cvContainer.isChecked = !inPrescription.cvContainer.isChecked
            }

            // Saves the GL navigation flag. The info dialog is shown only the first time the flag
            // is turned on, then the first-time flag is cleared. The flag is cleared even when the
            // fragment has no activity at that moment and the dialog is skipped.
            inGlMap.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                inGlMap.tvTitle.setTypeface(null, getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean("gl_map_type_navigation", isChecked).apply()
                val firstTimeUsage = lanviLinSettings.getPref(lanviLinSettings.IS_FIRST_TIME_USAGE_OPENGL, true)
                if (isChecked && firstTimeUsage) {
                    activity?.let { activity ->
                        activity.showNaviGridInfoDialog()
                    }
                    lanviLinSettings.setPref(lanviLinSettings.IS_FIRST_TIME_USAGE_OPENGL, false)
                }
            }

            // Runs only on a change to checked. It reports tile code 1 to the listener and stores
            // 1 as MAP_TYPE in the device setting. It writes nothing to the "map_type" preference
            // that onViewCreated reads.
            inNormalMapType.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                inNormalMapType.tvTitle.setTypeface(null, getTypeFace(isChecked))
                if (isChecked) {
                    mapTileFilterListener?.onTileTypeChange(1)
                    UserEntity.getDeviceSetting(activity)
                        .saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.MAP_TYPE, 1)
                }
            }
            // Same as the normal card, with hybrid code 4.
            inHybridMapType.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                inHybridMapType.tvTitle.setTypeface(null, getTypeFace(isChecked))
                if (isChecked) {
                    mapTileFilterListener?.onTileTypeChange(4)
                    UserEntity.getDeviceSetting(activity)
                        .saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.MAP_TYPE, 4)
                }
            }
            // Same as the normal card, with satellite code 2.
            inSateliteMapType.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                inSateliteMapType.tvTitle.setTypeface(null, getTypeFace(isChecked))
                if (isChecked) {
                    mapTileFilterListener?.onTileTypeChange(2)
                    UserEntity.getDeviceSetting(activity)
                        .saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.MAP_TYPE, 2)
                }
            }
            // Perspective is saved only to the "map_2d_3d" preference, which onViewCreated reads
            // back. It is not written to the device setting.
            in3d2d.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                in3d2d.tvTitle.setTypeface(null, getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("map_2d_3d", isChecked).apply()
                mapTileFilterListener?.onPerspectiveChange(isChecked)
            }
            // The layer handlers save in three places, in this order: the shared preference keyed
            // by the MapTileExtraType name (read back on the next open), the listener callback,
            // and the matching device setting field. Unlike the base types, they save both on and
            // off.
            inNotesPoi.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                inNotesPoi.tvTitle.setTypeface(null, getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean(MapTileExtraType.POI.getName(), isChecked).apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.POI, isChecked)
                UserEntity.getDeviceSetting(activity)
                    .saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.SHOW_POI, isChecked)
            }
            // Crop layer, with the same three-step save as notes/POI.
            inCrop.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                inCrop.tvTitle.setTypeface(null, getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean(MapTileExtraType.CROPS.getName(), isChecked).apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.CROPS, isChecked)
                UserEntity.getDeviceSetting(activity)
                    .saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.SHOW_CROP, isChecked)
            }
            // Task layer, with the same three-step save as notes/POI.
            inTasks.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                inTasks.tvTitle.setTypeface(null, getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean(MapTileExtraType.TASKS.getName(), isChecked).apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.TASKS, isChecked)
                UserEntity.getDeviceSetting(activity)
                    .saveUpdatePropertyValue(activity, UserEntity.DeviceSetting.SHOW_TASK, isChecked)
            }
            // The prescription preference key is the literal "map_prescription_type", which
            // matches the read in onViewCreated, while the listener gets
            // MapTileExtraType.PRESCRIPTION.
            inPrescription.cvContainer.setOnCheckedChangeListener { _, isChecked ->
                inPrescription.tvTitle.setTypeface(null, getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean("map_prescription_type", isChecked).apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.PRESCRIPTION, isChecked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity,
                    UserEntity.DeviceSetting.SHOW_PRESCRIPTION,
                    isChecked
                )
            }
        }
    }

    /**
     * Must be called before the user changes anything to receive live callbacks. Changes made
     * earlier are saved but never reported. Passing null turns off notifications.
     */
    fun setMapTileFilterListener(mapTileFilterListener: MapTileFilterListener?) {
        this.mapTileFilterListener = mapTileFilterListener
    }

    /**
     * Clearing the binding releases the view hierarchy. After this, the binding getter throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val TAG = "MapAdvancedSettingsBottomSheetDialog"
        /**
         * Builds a fresh instance and hands it to showIfNotPresent under TAG. No
         * MapTileFilterListener is attached on this path, so settings are only saved. Callers that
         * need live updates must create the dialog themselves and call setMapTileFilterListener.
         */
        fun show(fragmentManager: FragmentManager) {
            MapAdvancedSettingsBottomSheetDialog().showIfNotPresent(
                fragmentManager,
                TAG
            )
        }
    }


}
