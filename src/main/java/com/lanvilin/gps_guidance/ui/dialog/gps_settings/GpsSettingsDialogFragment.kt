/*
 * Shows a dialog that edits GPS settings one category at a time: navigation tolerance, GPS
 * frequency and GPS fix quality. The side buttons go through onClick, which first writes the shown
 * category's pending value with saveChange and then calls render, which rebuilds the editor inside
 * categoryContainer. Each editor writes the user's edits into a field of this fragment
 * (currentNavTol, currentGpsFrequency or gpsFilter). These fields hold the pending state that
 * saveChange persists and that onSaveInstanceState keeps across recreation. Cancelling the dialog
 * also calls saveChange, and selectedPrefType decides which single category gets written.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_settings

import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.DialogFragment

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.GpsSettingsFragmentBinding
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.utils.ActivityUtils
import com.alvorix.lanvilin.utils.SharedPrefUtils

import kotlin.jvm.JvmStatic

/**
 * Implements View.OnClickListener itself, so one onClick serves the three category buttons and the
 * back button registered in initListeners.
 */
class GpsSettingsDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Range bounds handed to EditTextDecimalAdjust. For navigation tolerance, updateTitle also
     * appends them to the title in parentheses.
     */
    private var navTolMinValue: Float = 0f
    private val gpsOffsetMinValue: Float = -10f
    private val gpsOffsetMaxValue: Float = 10f
    private val navTolMaxValue: Float = 1f

    /**
     * Fallback stored when a checked radio button's index has no matching entry value.
     */
    private val defaultGPSFrequencyValue = "200"

    private val stepValue: Float = 0.1f
    private val precisionValue: Int = 2
    /**
     * Resource integers are percentages turned into fractions for onStart. For example, 80 gives
     * 0.8, so a 1920-pixel-wide display yields a 1536-pixel-wide dialog.
     */
    private val defaultWidthCoef: Float by lazy { resources.getInteger(R.integer.gps_setting_width_coef) / 100f }
    private val defaultHeightCoef: Float by lazy { resources.getInteger(R.integer.gps_setting_height_coef) / 100f }

    /**
     * Parallel arrays: the label at index i pairs with the value at index i, and that value parsed
     * as an Int also becomes the RadioButton id.
     */
    private val gpsFrequencyEntries: Array<String> by lazy { resources.getStringArray(R.array.pref_gps_frequency_entries) }
    private val gpsFrequencyEntryValues: Array<String> by lazy { resources.getStringArray(R.array.pref_gps_frequency_entry_values) }
    private val itemPadding: Int by lazy {
        resources.getDimensionPixelOffset(R.dimen.half_side_padding)
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: GpsSettingsFragmentBinding? = null
    private val binding: GpsSettingsFragmentBinding
        get() = _binding!!

    /**
     * Tracks which category is on screen. saveChange persists only this one, and render updates it
     * on every switch.
     */
    private var selectedPrefType: PrefType = PrefType.Navigation

    /**
     * Pending values start from stored settings at construction and are replaced by saved state in
     * onViewStateRestored. The default offset is 0 and the default tolerance is 0.01, each
     * converted to the user's length system.
     */
    private var gpsFilter = GPSFilter(SharedPrefUtils.getGPSFilter())
    private var currentGpsFrequency = lanviLinSettings.getPref("gps_frequency", "200")
    private var currentGpsOffset: Double = lanviLinSettings.getPref(
        "gps_axis_distance",
        MetricConverter.getShortLength(context).toUserSystem(0.0)
            .toFloat()
    ).toDouble()
    private var currentNavTol: Double = lanviLinSettings.getPref(
        "gps_nav_tolerance",
        MetricConverter.getShortLength(context).toUserSystem(0.01f.toDouble())
            .toFloat()
    ).toDouble()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Panning instead of resizing keeps the focused numeric field visible when the soft
        // keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        _binding = GpsSettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        // Always starts on Navigation. On recreation, onViewStateRestored runs after this and
        // re-renders the saved category.
        render(PrefType.Navigation)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the category id and the not-yet-persisted values, so edits survive recreation
        // even though saveChange has not run.
        outState.putInt(PREF_TYPE_STATE_KEY, selectedPrefType.id)
        outState.putString(PREF_GPS_FILTER_VALUE, gpsFilter.jsonString)
        outState.putString(PREF_GPS_FREQUENCY_VALUE, currentGpsFrequency)
        outState.putDouble(PREF_GPS_OFFSET_VALUE, currentGpsOffset)
        outState.putDouble(PREF_NAV_TOL_VALUE, currentNavTol)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On first creation there is no bundle, so the values loaded at construction and the
        // Navigation view from onViewCreated stay.
        savedInstanceState ?: return
        gpsFilter = GPSFilter(savedInstanceState.getString(PREF_GPS_FILTER_VALUE))
        currentGpsFrequency = savedInstanceState.getString(PREF_GPS_FREQUENCY_VALUE)
        currentGpsOffset = savedInstanceState.getDouble(PREF_GPS_OFFSET_VALUE)
        currentNavTol = savedInstanceState.getDouble(PREF_NAV_TOL_VALUE)
        // An unknown id falls back to Navigation through getTypeById.
        render(PrefType.getTypeById(savedInstanceState.getInt(PREF_TYPE_STATE_KEY)))
    }

    override fun onStart() {
        super.onStart()
        // getSize fills the point with the display size. If there is no activity, the point stays
        // 0 by 0.
        val point = Point().also {
            activity?.windowManager?.defaultDisplay?.getSize(it)
        }
        val height = (point.y * defaultHeightCoef).toInt()
        val width = (point.x * defaultWidthCoef).toInt()
        dialog?.window?.setLayout(width, height)
    }

    override fun onClick(v: View?) {
        // Saving first, while selectedPrefType still names the category being left, persists that
        // category before render switches away. The back button also saves before dismissing.
        saveChange()
        when (v?.id) {
            R.id.btn_navigation_tolerance -> render(PrefType.Navigation)
            R.id.btn_gps_frequency -> render(PrefType.GPSFrequency)
            R.id.btn_gps_quality -> render(PrefType.GPSQuality)
            R.id.btn_back -> dismiss()
        }
    }

    private fun render(prefType: PrefType) {
        selectedPrefType = prefType
        binding.tvGpsCategoryTitle.setText(prefType.titleResId)
        // A descriptionResId of -1 (GPSQuality) means no description, so the text is blanked.
        binding.tvGpsCategoryDescription.setText(if (prefType.descriptionResId != -1) resources.getText(prefType.descriptionResId) else "")
        updateSelectedCategory(prefType)
        // Clears the previous editor; each render builds fresh views from the current pending
        // fields.
        binding.categoryContainer.removeAllViews()
        when (prefType) {
            is PrefType.Navigation -> renderNavigationTolerance()
            is PrefType.GPSFrequency -> renderGPSFrequency()
            is PrefType.GPSQuality -> renderGPSQuality()
        }
    }

    private fun saveChange() {
        when (selectedPrefType) {
            is PrefType.Navigation -> lanviLinSettings.setPref(
                "gps_nav_tolerance",
                currentNavTol.toFloat()
            )
            is PrefType.GPSQuality -> SharedPrefUtils.setGPSFilter(gpsFilter.jsonString)
            is PrefType.GPSFrequency -> lanviLinSettings.setPref(
                "gps_frequency",
                currentGpsFrequency
            )
        }
    }

    private fun renderGPSOffsetCategory() {
        val context = requireContext()
        val editTextValue = EditTextDecimalAdjust(context)
        editTextValue.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        editTextValue.setImagePreview(R.drawable.ic_gps_axis_distance)
        editTextValue.valueMin = gpsOffsetMinValue
        editTextValue.valueMax = gpsOffsetMaxValue
        editTextValue.valueStep = stepValue
        editTextValue.valuePrecision = precisionValue
        editTextValue.value = currentGpsOffset
        // Each change lands only in currentGpsOffset, which onSaveInstanceState keeps.
        editTextValue.listener = object : EditTextDecimalAdjust.ValueChangedListener {
            override fun onValueChanged(value: Double) {
                currentGpsOffset = value
            }
        }
        binding.categoryContainer.addView(editTextValue)
    }

    private fun renderNavigationTolerance() {
        val context = requireContext()
        val editTextValue = EditTextDecimalAdjust(context)
        editTextValue.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        editTextValue.setImagePreview(R.drawable.ic_gps_nav_tolerance)
        editTextValue.valueMin = navTolMinValue
        editTextValue.valueMax = navTolMaxValue
        editTextValue.valueStep = stepValue
        editTextValue.valuePrecision = precisionValue
        editTextValue.value = currentNavTol
        // Edits update currentNavTol in memory; saveChange later stores it as a Float.
        editTextValue.listener = object : EditTextDecimalAdjust.ValueChangedListener {
            override fun onValueChanged(value: Double) {
                currentNavTol = value
            }
        }
        // Replaces the plain title set by render with one that shows the allowed range.
        updateTitle(
            editTextValue,
            PrefType.Navigation.titleResId,
            navTolMinValue.toDouble(),
            navTolMaxValue.toDouble()
        )
        binding.categoryContainer.addView(editTextValue)
    }

    private fun renderGPSFrequency() {
        val radioGroup = RadioGroup(context)
        // Buttons stack vertically only in portrait on a phone; otherwise they sit in a row.
        radioGroup.orientation =
            if (ActivityUtils.isPortrait(requireActivity()) && lanviLinApplication.isPhone) RadioGroup.VERTICAL else RadioGroup.HORIZONTAL
        gpsFrequencyEntries.forEachIndexed { index, valueString ->
            radioGroup.addView(RadioButton(radioGroup.context).apply {
                // The id equals the entry value, so check at the end of this method can select by
                // the stored frequency. For example, value "200" gets id 200, and a non-numeric
                // value gets -1.
                id = gpsFrequencyEntryValues[index].toIntOrNull() ?: -1
                text = valueString
                setOnCheckedChangeListener { _, isChecked ->
                    if (!isChecked) return@setOnCheckedChangeListener
                    // Also fires from radioGroup.check below, which just re-stores the value
                    // already selected.
                    currentGpsFrequency =
                        gpsFrequencyEntryValues.getOrNull(index) ?: defaultGPSFrequencyValue
                }
                setPadding(itemPadding, paddingTop, itemPadding, paddingBottom)
            })
        }
        // If no button has this id, for example when the stored value is not numeric, nothing is
        // checked.
        radioGroup.check(currentGpsFrequency.toIntOrNull() ?: -1)
        binding.categoryContainer.addView(radioGroup)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling by back key or outside touch persists the current category the same way
        // switching categories does.
        saveChange()
    }

    private fun renderGPSQuality() {

        // Names and enabled flags are read from the in-memory filter, so unsaved toggles are shown
        // after re-rendering.
        val qualityEntries = gpsFilter.getArrayNameQuality()
        val enabledQualityCheckBoxes = gpsFilter.getArrayBooleanQuality()

        qualityEntries!!.forEachIndexed { index, qualityTypeTitle ->
            binding.categoryContainer.addView(CheckBox(context).apply {
                text = qualityTypeTitle
                // A name without a matching flag shows unchecked.
                isChecked = enabledQualityCheckBoxes!!.getOrNull(index) ?: false
                // Changes mutate gpsFilter in place; they reach storage only as JSON through
                // saveChange.
                setOnCheckedChangeListener { _, isChecked -> gpsFilter.changeQuality(index, isChecked) }
                setPadding(itemPadding, paddingTop, itemPadding, paddingBottom)
            })
        }
    }

    private fun initListeners() {
        binding.btnNavigationTolerance.setOnClickListener(this)
        binding.btnGpsFrequency.setOnClickListener(this)
        binding.btnGpsQuality.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
    }

    private fun updateTitle(editText: EditTextDecimalAdjust, titleRes: Int, minValue: Double, maxValue: Double) {
        // Bounds are formatted by the editor itself so the title matches its number format.
        val titleText =
            getString(titleRes) + " (${editText.formatValueNoConvert(minValue)} ... " +
                    "${editText.formatValueNoConvert(maxValue)})"
        binding.tvGpsCategoryTitle.text = titleText
    }

    private fun updateSelectedCategory(prefType: PrefType) {
        // Exactly one button is marked selected, matching the rendered category.
        binding.btnNavigationTolerance.isSelected = prefType == PrefType.Navigation
        binding.btnGpsFrequency.isSelected = prefType == PrefType.GPSFrequency
        binding.btnGpsQuality.isSelected = prefType == PrefType.GPSQuality
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means the fragment keeps no references to the destroyed view
        // hierarchy.
        _binding = null
    }

    companion object {

        @JvmStatic
        fun newInstance(): GpsSettingsDialogFragment = GpsSettingsDialogFragment()

        /**
         * Public so callers can show and find this dialog under a fixed fragment tag.
         */
        const val TAG = "GpsSettingsDialogFragment.TAG"
        private const val PREF_TYPE_STATE_KEY = "GpsSettingsDialogFragment.PREF_TYPE_STATE_KEY"
        private const val PREF_GPS_FILTER_VALUE = "GpsSettingsDialogFragment.PREF_GPS_FILTER_VALUE"
        private const val PREF_GPS_FREQUENCY_VALUE = "GpsSettingsDialogFragment.PREF_GPS_FREQUENCY_VALUE"
        private const val PREF_GPS_OFFSET_VALUE = "GpsSettingsDialogFragment.PREF_GPS_OFFSET_VALUE"
        private const val PREF_NAV_TOL_VALUE = "GpsSettingsDialogFragment.PREF_NAV_TOL_VALUE"

    }
}
