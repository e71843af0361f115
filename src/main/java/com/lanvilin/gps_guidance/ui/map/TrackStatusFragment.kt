/*
 * Shows a status panel while recording: speed, distance, elapsed time, covered area with a
 * progress bar, a task/field/width caption and a layer legend. Both view models are taken from the
 * activity in onAttach, the format templates are finished once in onCreate, and onViewCreated
 * connects LiveData observers and flows to the binding. A toggle button moves a screen-state flow
 * forward, and a collector on that flow shows exactly one of three containers. Task, field and
 * width arrive separately, so each is cached and updateText rebuilds the caption from whichever
 * are known.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.ui.map.layer_legend_widget.LayerLegendHorizontalMapWidget
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.FragmentTrackStatusBinding
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.utils.SpannableString2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.oshkimaadziig.george.androidutils.SpanFormatter
import kotlin.math.abs

class TrackStatusFragment:
    BaseBindingFragment<FragmentTrackStatusBinding>(R.layout.fragment_track_status) {

    /**
     * Templates handed to MetricConverter and SpanFormatter; the two fraction templates and the
     * progress template only reach their final form in onCreate, so they must not be used before
     * it runs.
     */
    private val indicatorFormatString = SpannableStringBuilder("%s")
    private val indicatorFormatFraction1 = SpannableStringBuilder("%.1f")
    private val indicatorFormatFraction2 = SpannableStringBuilder("%.2f")
    /**
     * Starts like the two-decimal template but gets a "/%s" suffix instead of a unit, so it
     * renders the done amount over the planned one.
     */
    private val indicatorFormatFractionProgress = SpannableStringBuilder("%.2f")
    /**
     * On phones this unit placeholder gets a RelativeSizeSpan, so the unit is drawn at a fraction
     * of the value's size.
     */
    private val indicatorUnitFormat = SpannableString2("%s")

    private lateinit var recordingStateViewModel: RecordingStateViewModel
    private lateinit var trackParamsViewModel: TrackParamsViewModel
    /**
     * Last legend list from the field layer flow; the switch button reads it to decide whether the
     * legend state joins the cycle.
     */
    private var layerLegends : List<LayerLegendEntity> = emptyList()

    private val screenStateFlow = MutableStateFlow<StateOfStatusFragment>(StateOfStatusFragment.Indicators)


    /** Used for caching of the latest task name */
    private var taskName: String? = null

    /** Used for caching of the latest field name */
    private var fieldName: String? = null

    /** Used for caching of the latest vehicle width */
    private var vehicleWidth: Double? = null

    override fun bind(view: View): FragmentTrackStatusBinding {
        return FragmentTrackStatusBinding.bind(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both view models are scoped to the activity, so other fragments of that activity share
        // the same instances; a missing activity throws.
        recordingStateViewModel = activity?.let {
            ViewModelProvider(it).get(com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel::class.java)
        } ?: throw RuntimeException("Activity is null")
        trackParamsViewModel = activity?.let {
            ViewModelProvider(it).get(com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel::class.java)
        } ?: throw RuntimeException("Activity is null")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lanviLinApplication.isPhone) {
            indicatorUnitFormat.setSpan(
                RelativeSizeSpan(
                    resources.getFraction(
                        R.fraction.bottom_widget_indicator_unit_to_value_ratio,
                        1,
                        1
                    )
                )
            )
        }
        // append mutates the templates in place, so this must run once per fragment instance or
        // the unit would repeat.
        indicatorFormatFraction1.append(" ").append(indicatorUnitFormat)
        indicatorFormatFraction2.append(" ").append(indicatorUnitFormat)
        // Unlike the unit, the "/planned" suffix is shrunk on every device, not only phones.
        val s = SpannableString2("/%s").setSpan(
            RelativeSizeSpan(
                resources.getFraction(
                    R.fraction.bottom_widget_indicator_unit_to_value_ratio, 1, 1
                )
            )
        )
        indicatorFormatFractionProgress.append(s)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()
        // The checked value is ignored: any toggle advances one step. compareAndSet retries if the
        // state changed between read and write, so no step is lost or doubled.
        binding.ibSwitchButton.setOnCheckedChangeListener { _, _ ->
            while (true){
                val oldState = screenStateFlow.value
                val newState = oldState.getNext(layerLegends.isNotEmpty())
                if (screenStateFlow.compareAndSet(oldState, newState)) {
                    break
                }
            }
        }

        //Recording state
        recordingStateViewModel.trackRecordingStateLiveData.observe(viewLifecycleOwner) {
            if (it != null) onGeneralRecordingStateChanged(it)
        }
        recordingStateViewModel.fieldRecordingStateLiveData.observe(viewLifecycleOwner) {
            if (it != null) onGeneralRecordingStateChanged(it)
        }
        //Progress
        recordingStateViewModel.plannedArea.observe(viewLifecycleOwner) {
            // it!! throws on a null area. Planned area 0.0 hides the bar entirely.
            binding.pbProgress.max = toProgress(it!!)
            binding.pbProgress.visibility = if (it == 0.0) View.GONE else View.VISIBLE
        }
        recordingStateViewModel.currentPlannedArea.observe(viewLifecycleOwner) {
            binding.tvArea.text = MetricConverter.getArea(context)
                .toUserSystemStr(it.first, indicatorFormatFraction2)
            // Uses the same ×100 scaling as max, so progress and max stay comparable.
            binding.pbProgress.progress = toProgress(it.first)
            binding.tvProgress.visibility = View.VISIBLE
            // With no planned total (0.0) only the done area is shown; otherwise the done amount
            // goes in as a number for %.2f and the total as a formatted string.
            binding.tvProgress.text = if (it.second == 0.0) {
                MetricConverter.getArea(context).toUserSystemStr(it.first)
            } else {
                SpanFormatter.format(
                    indicatorFormatFractionProgress,
                    MetricConverter.getArea(context).toUserSystem(it.first),
                    MetricConverter.getArea(context).toUserSystemStr(it.second)
                )
            }
        }
        //Track params
        trackParamsViewModel.field.observe(viewLifecycleOwner) {
            fieldName = it.field?.name
            updateText()
        }
        trackParamsViewModel.task.observe(viewLifecycleOwner) {
            // Prefers the task's display name, then the task type's name; null if neither is
            // present.
            taskName = it?.task?.getDisplayTaskName(context) ?: it?.taskType?.entityTypeName
            updateText()
        }
        trackParamsViewModel.vehicleWidth.observe(viewLifecycleOwner) {
            vehicleWidth = it
            updateText()
        }
        trackParamsViewModel.fieldLayerDataStateFlow.onEach { data->
            layerLegends = data?.layerLegend ?: emptyList()
            binding.composableLegendWidget.setContent {
                data?.let {
                    if (it.layerLegend.isNotEmpty()) {
                        LayerLegendHorizontalMapWidget(it.layerLegend)
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        screenStateFlow.onEach {
            // Each state matches one container, so exactly one of the three is visible.
            binding.composableLegendWidget.isVisible = it is StateOfStatusFragment.LayerLegend
            binding.containerProgress.isVisible = it is StateOfStatusFragment.Progress
            binding.containerIndicators.isVisible = it is StateOfStatusFragment.Indicators
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onGeneralRecordingStateChanged(recordingState: Recorder.RecordingState) {
        val binding = requireBinding()
        // abs shows the magnitude of a negative GPS speed.
        binding.tvSpeed.text = MetricConverter.getSpeed(requireContext()).toUserSystemStr(
            abs(recordingState.gpsSpeed.toDouble()), indicatorFormatFraction2
        )
        binding.tvDistance.text = MetricConverter.getLength(requireContext()).toUserSystemStr(
            recordingState.geometryLength, indicatorFormatFraction2
        )
        binding.tvDuration.text = MetricConverter.getElapsedTimeText(
            requireContext(),
            recordingState.elapsedTime / 1000,
            indicatorFormatString,
            !lanviLinApplication.isPhone
        )
    }

    /**
     * Parts that are present are joined with " - ", and no separator is added before the first.
     * For example, a task "Spraying" with no field and a width of 3.0 gives "Spraying - " followed
     * by the formatted width.
     */
    private fun updateText() {
        val sb = StringBuilder()
        if (taskName != null) sb.append(taskName)
        if (fieldName != null) {
            if (sb.isNotEmpty()) sb.append(" - ")
            sb.append(fieldName)
        }
        if (vehicleWidth != null) {
            if (sb.isNotEmpty()) sb.append(" - ")
            sb.append(
                MetricConverter.getShortLength(context).toUserSystemStr(vehicleWidth!!)
            )
        }
        requireBinding().tvTrackInfo.text = sb.toString()
    }

    private fun toProgress(value: Double): Int {
        // Keeps two decimals as integer steps, truncating toward zero: 12.345 becomes 1234 and
        // 0.019 becomes 1.
        return (value * 100).toInt()
    }
}
