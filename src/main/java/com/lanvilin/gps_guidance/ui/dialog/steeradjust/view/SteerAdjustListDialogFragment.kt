/*
 * Shows a dialog that lists steering adjustment parameters next to a seek bar, which sets the
 * value of the selected parameter. The host activity supplies both listeners in onAttach.
 * onViewCreated connects the row list to SteerAdjustController and creates the presenter, which
 * sends rows back through updateAdjustParam and the starting row through setAdjustParamOnCreate.
 * Every change in seek bar progress goes to presenter.publishAdjustValue, whether it comes from a
 * drag, the plus and minus buttons or setParams. Selecting a row notifies the activity and the
 * presenter, then refreshes the name and description labels.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.OnSteerParamClickListener
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.presenter.SteerAdjustPresenterImpl
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter.SteerAdjustController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.FragmentUtils

class SteerAdjustListDialogFragment : DialogFragment(), SteerAdjustView,
        OnSteerParamClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Builds the row models for the parameter list. It is created in onViewCreated, so it must not
     * be used before the view exists.
     */
    private lateinit var controller: SteerAdjustController

    /**
     * Assigned only inside onViewCreated, and only when a context is available.
     * postSelectedAdjust, onSteerParamClick, onProgressChanged and onDetach all use it, so they
     * depend on that having run.
     */
    private lateinit var presenter: SteerAdjustPresenterImpl
    private var adjustSteeringListener: AdjustSteeringListener? = null
    private var onSteerParamClickListener: OnSteerParamClickListener? = null

    private val themedLayoutInflater: LayoutInflater
        get() {
            val value = TypedValue()
            activity!!.theme.resolveAttribute(com.onesignal.R.attr.alertDialogTheme, value, false)
            return getThemedLayoutInflater(value.data)
        }

    /**
     * Both listeners come from the host activity. The cast to AdjustSteeringListener is a hard
     * cast, so a host that does not implement it throws ClassCastException here.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        FragmentUtils.ensureImplements(this.activity, OnSteerParamClickListener::class.java)
        onSteerParamClickListener = this.activity as OnSteerParamClickListener?

        FragmentUtils.ensureImplements(activity, AdjustSteeringListener::class.java)
        adjustSteeringListener = activity as AdjustSteeringListener
    }

    private fun getThemedLayoutInflater(theme: Int): LayoutInflater {
        return LayoutInflater.from(
                ContextThemeWrapper(activity, theme)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.dialog_fragment_steer_adjust_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The controller sends row clicks back to this fragment's onSteerParamClick, which keeps
        // list clicks and the presenter's start selection on one path.
        controller = SteerAdjustController()
        controller.onSteerParamClickListener = this

        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener { dismiss() }

        requireView().findViewById<SeekBar>(R.id.sb_adjust).run {
            setOnSeekBarChangeListener(this@SteerAdjustListDialogFragment)
        }

        // Minus and plus move the seek bar one step. SeekBar clamps to its range, so minus at 0
        // stays at 0, and every real change reaches onProgressChanged.
        requireView().findViewById<FloatingActionButton>(R.id.fab_adjust_minus).run {
                                setOnClickListener {
                                    requireView().findViewById<SeekBar>(R.id.sb_adjust).run {
                                    setProgress(requireView().findViewById<SeekBar>(R.id.sb_adjust).progress - 1)
                                        }
                                }
                            }
        requireView().findViewById<FloatingActionButton>(R.id.fab_adjust_plus).run {
            setOnClickListener {
                requireView().findViewById<SeekBar>(R.id.sb_adjust).run {
                    setProgress(requireView().findViewById<SeekBar>(R.id.sb_adjust).progress + 1)
                }
            }
        }


        // The adapter is attached before the presenter loads, so rows pushed through
        // updateAdjustParam have a list to appear in. The presenter gets this view before it is
        // asked to load params or subscribe.
        context?.let { ctx ->
            requireView().findViewById<RecyclerView>(R.id.rv_param_list).run {
                layoutManager = LinearLayoutManager(ctx)
                adapter = controller.adapter
            }

            presenter = SteerAdjustPresenterImpl(ctx, adjustSteeringListener)
            presenter.onAttachView(this)
            presenter.loadSteerParams()
            presenter.subscribeOnAdjustChange()
        }
    }




    /**
     * Delegates to presenter.postFirst, so it is valid only after onViewCreated has created the
     * presenter.
     */
    fun postSelectedAdjust() {
        presenter.postFirst()
    }

    /**
     * setData makes the controller rebuild one row per entry, and each entry's selected flag
     * decides that row's highlight.
     */
    override fun updateAdjustParam(adjustParams: List<AdjustParamModel>) {
        controller.setData(adjustParams)
    }

    override  fun onStopTrackingTouch(p0: SeekBar?) {}

    /**
     * Runs for list clicks and for the presenter's starting parameter. The activity is told first,
     * then the presenter, and then the labels show the parameter's name and description.
     */
    override fun onSteerParamClick(adjustParamModel: AdjustParamModel) {
        onSteerParamClickListener?.onSteerParamClick(adjustParamModel)
        presenter.onAdjustSelect(adjustParamModel)

        requireView().findViewById<TextView>(R.id.tv_adjust_name)?.apply {
            text = adjustParamModel.paramName
        }

        requireView().findViewById<TextView>(R.id.tv_adjust_description)?.apply {
            text = adjustParamModel.paramDesc
        }
    }

    /**
     * Notifies the activity that adjustment finished, then moves the seek bar. If the progress
     * actually changes, for example to 5, onProgressChanged also publishes 5 to the presenter.
     */
    fun setParams(adjustParamModel: AdjustParamModel, value: Int) {
        adjustSteeringListener?.onSteerAdjustFinished()

        requireView().findViewById<SeekBar>(R.id.sb_adjust).run {
            setProgress(value)
        }
    }

    /**
     * fromUser is ignored, so changes made in code publish values just as drags do.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        presenter.publishAdjustValue(progress)
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {

    }

    /**
     * Treats the presenter's initial parameter exactly like a user click, so the listeners and
     * labels all update the same way.
     */
    override fun setAdjustParamOnCreate(adjustParam: AdjustParamModel) {
        onSteerParamClick(adjustParam)
    }



    /**
     * Releases the presenter's reference to this view when the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        presenter.onDetachView()
    }
}
