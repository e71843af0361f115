/*
 * A dialog where the user sets up a multi-headland track: the number of headland rings (1 to 22),
 * an inner pattern chosen from the patterns that can be inner, and, for some location providers,
 * rounded corners. The dialog view is inflated in onCreate, before onCreateDialog hands it to the
 * builder, and the view model is fetched in onViewCreated. Every change is posted to the
 * activity-scoped TrackParamsViewModel. Its newMultiHeadland observer writes values back into the
 * local fields, the counter and the pattern grid. Save posts the parameters and then notifies the
 * owner, Cancel only notifies the owner, and a back press or outside tap clears the new headland
 * before notifying and posting.
 */
package com.lanvilin.gps_guidance.ui.map

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner.Companion.findMultiHeadlandParametersOwner
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjustSimple
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.pattern.adapter.PatternsController
import com.alvorix.lanvilin.location.LocationProvider

class MultiHeadlandParametersFragment : DialogFragment(),
    PatternsController.OnPatternClick,
    View.OnClickListener {

    /**
     * Built in onCreate, which DialogFragment runs before onCreateDialog, so it exists when the
     * builder's setView uses it.
     */
    private lateinit var dialogView: View

    /**
     * Shared through the activity, so the owner that gets the result reads the same state. It is
     * assigned only in onViewCreated, and the listeners set in inflateView use it only when they
     * fire.
     */
    private lateinit var trackParamsViewModel: TrackParamsViewModel

    private lateinit var controller: PatternsController

    private lateinit var innerPatternsView: RecyclerView

    /**
     * Local copy of the selected inner pattern. Its ordinal marks the selected item in the pattern
     * grid.
     */
    private var innerPattern: NavPattern = NavPattern.AB_STRAIGHT

    private var isRoundedMultiHeadland: Boolean = false

    private lateinit var headlandsNumberView: EditTextDecimalAdjustSimple

    /**
     * Mirrors the counter. The listeners compare against it so that an unchanged value is not
     * posted again.
     */
    private var headlandsNumber: Int = 1

    private lateinit var btnMinus: Button
    private lateinit var btnPlus: Button

    /**
     * Shown only for the provider types that isAsb accepts.
     */
    private var swRounded: SwitchCompat?=null


    companion object {
        /**
         * Bounds for the ring count, applied by both the counter view and changeValue.
         */
        const val MAX_VALUE = 22
        const val MIN_VALUE = 1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.headlands_parameters_title)
            .setView(dialogView)
            .create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_multi_headland_params, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    /**
     * Clicking the pattern that is already selected posts nothing.
     */
    override fun onPatternClicked(pattern: NavPattern) {
        if (innerPattern == pattern) return
        innerPattern = pattern
        trackParamsViewModel.postNewMultiHeadlandInnerPattern(innerPattern)
    }

    /**
     * Runs on a back press or an outside tap, not when the buttons call dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        discard()
    }

    /**
     * The pending headland is cleared first, so the parameters posted by saveParameters come from
     * the cleared state.
     */
    fun discard() {
        trackParamsViewModel.clearNewMultiHeadland()
        findMultiHeadlandParametersOwner().onMultiHeadlandParametersReady(NavPattern.MULTI_HEADLAND)
        saveParameters()
    }

    /**
     * Inflated with a wrapper of the activity's theme, because this runs before the dialog exists.
     */
    private fun inflateView() {
        dialogView = LayoutInflater.from(
            ContextThemeWrapper(
                requireActivity(),
                requireActivity().theme
            )
        )
            .inflate(R.layout.fragment_multi_headland_params, null)

        headlandsNumberView = dialogView.findViewById<EditTextDecimalAdjustSimple>(R.id.et_headlands)
        btnPlus = dialogView.findViewById<Button>(R.id.btn_plus)
        btnMinus = dialogView.findViewById<Button>(R.id.btn_minus)


        swRounded = dialogView.findViewById(R.id.sw_rounded_corners)
        val btnSave = dialogView.findViewById<Button>(R.id.btn_save_mh_ring_count)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel_mh_ring_count)


        swRounded?.visibility = if (isAsb()) View.VISIBLE else View.GONE
        swRounded?.setOnCheckedChangeListener { _, isChecked ->
            trackParamsViewModel.postIsRoundedMultipleHeadland(isChecked);
        }

        dialogView.apply {
            btnSave.setOnClickListener(this@MultiHeadlandParametersFragment)
            btnCancel.setOnClickListener(this@MultiHeadlandParametersFragment)
            btnMinus.setOnClickListener {
                changeValue(headlandsNumberView, false)
            }
            btnPlus.setOnClickListener {
                changeValue(headlandsNumberView, true)
            }

            // Configured as an integer-only counter with no units, limited to MIN_VALUE..MAX_VALUE
            // and starting at the current headlandsNumber.
            headlandsNumberView.apply {
                converter = MetricConverter.getDefault(context)
                ignoreConverter = true
                clearUnits()
                setGravity(Gravity.CENTER_HORIZONTAL)
                setInputType(InputType.TYPE_CLASS_NUMBER)
                setEditTextPadding(0, 0, 0, 0)
                changeFrameVisibility(false)
                setFontSize(R.dimen.asb_edit_text_size_custom_input)
                valueHint = "1"
                isHintVisible = false
                valueMax = MAX_VALUE.toFloat()
                valueMin = MIN_VALUE.toFloat()
                valueDefault = MIN_VALUE.toFloat()
                value = headlandsNumber.toDouble()
                // Both callbacks truncate with toInt, so for example 3.7 becomes 3, and they post
                // only when the result differs from headlandsNumber.
                listener = object : EditTextDecimalAdjustSimple.ValueChangedListener {
                    override fun onValueChanged(value: Double) {
                        if (headlandsNumber == value.toInt()) return; // do nothing
                        headlandsNumber = value.toInt();
                        trackParamsViewModel.postNewMultiHeadlandsNumber(headlandsNumber)
                    }

                    override fun onValueEdited(value: Double) {
                        if (headlandsNumber == value.toInt()) return; // do nothing
                        headlandsNumber = value.toInt()
                        trackParamsViewModel.postNewMultiHeadlandsNumber(headlandsNumber)
                    }

                    override fun onFocusChanged(value: Boolean) {
                        // do nothing
                    }
                }
            }
        }

        // This fragment receives the taps through onPatternClicked.
        controller = PatternsController()
        controller.selectPatternCallback = this

        innerPatternsView = dialogView.findViewById<RecyclerView>(R.id.rv_mhlp_inner_patterns)
        innerPatternsView.layoutManager = GridLayoutManager(
            requireContext(), innerPatternsView.resources.getInteger(R.integer.asb_machinery_span_count)
        )
        innerPatternsView.addItemDecoration(
            EpoxyGridSpacingItemDecoration(
                innerPatternsView.resources.getInteger(R.integer.asb_machinery_span_count),
                innerPatternsView.resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space),
                true
            )
        )
        innerPatternsView.adapter = controller.adapter

        // Only patterns with canBeInner are listed. The selection is passed as the ordinal of
        // innerPattern in the full NavPattern enum, not as its index in the filtered list.
        controller.setData(
            NavPattern.values().toList().filter(NavPattern::canBeInner),
            PatternsController.AdditionalParameters(innerPattern.ordinal)
        )
    }

    private fun initViewModel() {
        trackParamsViewModel =
            ViewModelProvider(requireActivity()).get(TrackParamsViewModel::class.java)
        // Null values are ignored. Otherwise the fields, the counter and the grid are refreshed,
        // so changes posted from here come back through this path.
        trackParamsViewModel.newMultiHeadland.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            innerPattern = it.innerPattern
            headlandsNumber = it.headlandsNumber
            isRoundedMultiHeadland = it.isRoundedCorners
            headlandsNumberView.value = headlandsNumber.toDouble()

            controller.setData(
                NavPattern.values().toList().filter(NavPattern::canBeInner),
                PatternsController.AdditionalParameters(innerPattern.ordinal)
            )

        }
        // Runs on every view creation, so the dialog always starts from a reset headland with
        // rounded corners off. The switch's checked state itself is not changed here.
        trackParamsViewModel.resetMultiHeadland()
        trackParamsViewModel.postIsRoundedMultipleHeadland(false)
    }

    /**
     * Steps the shown value by one and clamps it. For example, 22 plus one gives 23, which is held
     * at 22, and 1 minus one gives 0, which is raised to 1. The result is stored and posted.
     */
    private fun changeValue(editText: EditTextDecimalAdjustSimple, isPlus: Boolean) {
        var currentValue = editText.value
        currentValue = if (isPlus) currentValue + 1 else currentValue - 1
        if (currentValue < MIN_VALUE) currentValue = MIN_VALUE.toDouble()
        else if (currentValue > MAX_VALUE) currentValue = MAX_VALUE.toDouble()
        editText.value = currentValue
        headlandsNumber = currentValue.toInt()
        trackParamsViewModel.postNewMultiHeadlandsNumber(headlandsNumber)
    }

    /**
     * Text that does not parse keeps MIN_VALUE, and out-of-range numbers are clamped, so "abc"
     * becomes "1" and "30" becomes "22". The cursor is then placed at the end of the text.
     */
    private fun validateValue(editText: EditText) {
        var value = MIN_VALUE
        try {
            value = editText.text.toString().toInt()
        } catch (ignored: Exception) {
        }
        if (value < MIN_VALUE) {
            value = MIN_VALUE
        } else if (value > MAX_VALUE) {
            value = MAX_VALUE
        }
        editText.setText(value.toString())
        editText.setSelection(value.toString().length)
    }

    /**
     * Reads offsetMoreThenWidthAlert right after posting. The warning is shown only when that
     * value is non-null and true.
     */
    private fun saveParameters() {
        trackParamsViewModel.postMultiHeadlandParams()
        val offsetMoreThenWidthAlert = trackParamsViewModel.offsetMoreThenWidthAlert.value
        if (offsetMoreThenWidthAlert != null && offsetMoreThenWidthAlert) {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.keep_attention)
                .setMessage(R.string.offset_more_then_width)
                .setPositiveButton(R.string.got_it, null)
                .setCancelable(true)
                .create()
                .show()
        }
    }

    /**
     * Both buttons notify the owner with MULTI_HEADLAND before dismissing, but only Save posts the
     * parameters first.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_save_mh_ring_count -> {
                saveParameters()
                findMultiHeadlandParametersOwner().onMultiHeadlandParametersReady(NavPattern.MULTI_HEADLAND)
                dismiss()
            }

            R.id.btn_cancel_mh_ring_count -> {
                findMultiHeadlandParametersOwner().onMultiHeadlandParametersReady(NavPattern.MULTI_HEADLAND)
                dismiss()
            }
        }
    }

    /**
     * True for three provider types: ASB, MOVING_ROVER and STEER_READY. The settings are queried
     * once for each comparison.
     */
    private fun isAsb(): Boolean {
        return (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
    }
}
