package com.lanvilin.ui.android_components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.lanvilin.statistics.NO_STATISTICS
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.statistics.StatisticsLogger
import com.lanvilin.statistics.duration.DurationTracker
import org.koin.android.ext.android.inject

/**
 * Base class for Fragment
 */
abstract class BaseBindingFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : Fragment(contentLayoutId) {

    /**
     * Non-null only from onCreateView to onDestroyView, and only when a layout was inflated.
     */
    protected var binding: Binding? = null

    protected val eventDurationTracker: DurationTracker by inject()
    protected val statisticsLogger: StatisticsLogger by inject()

    fun requireBinding(): Binding = binding!!

    override fun onStart() {
        super.onStart()
        // Paired with finishTracking in onStop, so each measured span runs from one start to the
        // next stop.
        eventDurationTracker.startTracking()
    }

    override fun onStop() {
        // The tracked span ends here, before super.onStop.
        logStatistics()
        super.onStop()
    }


    protected fun logStatistics() {
        // Nothing is logged when finishTracking fails or when makeDefaultStatisticsData returns
        // NO_STATISTICS.
        eventDurationTracker.finishTracking().onSuccess { duration ->
            val statisticsData = makeDefaultStatisticsData(duration)
            if (statisticsData != NO_STATISTICS) {
                statisticsLogger.log(statisticsData)
            }
        }
    }

    /**
     * Logs unconditionally, without the NO_STATISTICS check.
     */
    protected fun logStatisticsData(statisticsData: StatisticsData) {
        statisticsLogger.log(statisticsData)
    }

    /**
     * Returning NO_STATISTICS opts out; override to log the span duration.
     */
    protected open fun makeDefaultStatisticsData(duration: Long): StatisticsData = NO_STATISTICS

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Fragment's default onCreateView inflates contentLayoutId and returns null when it is 0.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            binding = bind(view)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialUISetup(requireBinding(), savedInstanceState)

        // Null only on first creation, so initialAction is skipped when the fragment is restored
        // from saved state.
        if (savedInstanceState == null) {
            initialAction()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clearUI runs before binding is dropped so overrides can still reach the views.
        binding?.let { clearUI(it) }
        binding = null
    }

    /**
     * Does nothing while no view exists, so late callbacks may call it after onDestroyView.
     */
    protected fun binding(block: Binding.() -> Unit) {
        // The "this" means the binding itself (and not the base class, this in Kotlin is enclosed by the closest scope).
        binding?.block()
    }

    // region Abstract members
    /**
     * This method always be invoked in onCreateView() and should return your fragment object binding
     * generated class to give you easy and secure access to your views via the binding instance.
     *
     * Example:
     * ```
     * class HomeFragment : BaseBindingFragment(R.layout.fragment_home) {
     *      override fun bind(view: View) = FragmentHomeBinding.bind(view)
     * }
     * ```
     */
    protected abstract fun bind(view: View): Binding
    // endregion

    // region "open" members for subclasses to override
    /**
     * This is the equivalent of "onViewCreated".
     * Do the initial setup of the UI components here.
     */
    @CallSuper
    open fun initialUISetup(binding: Binding, savedInstanceState: Bundle?) { }

    /**
     * Responsible for any initial action that needs to take place in your fragment.
     * Invoked from `onViewCreated()` only when `savedInstanceState` is null.
     */
    @CallSuper
    open fun initialAction() { }

    /**
     * Where cleaning UI components before the fragment go to death.
     */
    @CallSuper
    open fun clearUI(binding: Binding) { }
    // endregion
}
