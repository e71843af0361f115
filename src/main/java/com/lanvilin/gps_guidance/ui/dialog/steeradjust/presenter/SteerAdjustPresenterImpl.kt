/*
 * Builds the steering parameters from string resources and pushes them to the view with the first
 * one selected. It then forwards slider values to the listener, tagged with whichever parameter is
 * selected when the value is sent. Call loadSteerParams before postFirst or before any value is
 * sent, because adjustParam starts uninitialised. Call subscribeOnAdjustChange before
 * publishAdjustValue, because until then the subject is null and values are dropped. Detaching the
 * view tells the listener adjustment is finished and completes the stream.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.presenter

import android.content.Context

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.SteerAdjustView
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class SteerAdjustPresenterImpl(val context: Context, private val adjustSteeringListener: AdjustSteeringListener?) : BasePresenter<SteerAdjustView>(), SteerAdjustPresenter {
    /**
     * Model index and list position match, because index is used as both.
     */
    private var adjustParamModels = arrayListOf<AdjustParamModel>()
    private lateinit var adjustParam: AdjustParamModel
    val DEFAULT_VALUE = 10
    private var integerPublishSubject: PublishSubject<Int>? = null
    val DEBOUNCE_TIMEOUT = 300
    val ADJUST_VALUE = "adjust_value"
    val ADJUST_PARAM = "adjust_key"

    override fun loadSteerParams() {
        val strParams = context.resources.getStringArray(R.array.steer_adjust)
        val strParamsDesc = context.resources.getStringArray(R.array.steer_adjust_description)
        for ((index, model) in strParams.withIndex()) {
            // The description array is read by the same index, so it must have at least as many
            // entries as steer_adjust.
            adjustParamModels.add(AdjustParamModel(index, translate(model), translate(strParamsDesc[index]), index == 0))
        }
        mvpView?.updateAdjustParam(adjustParamModels)
        // first() throws if the steer_adjust array is empty.
        adjustParam = adjustParamModels.first()
        mvpView?.setAdjustParamOnCreate(adjustParam)
    }

    override fun subscribeOnAdjustChange() {
        integerPublishSubject = PublishSubject.create()
        // Only the last value in a burst is forwarded, once 300 ms pass with no new value. For
        // example, 5, 6 and 7 sent 100 ms apart deliver only 7. The param key is read at delivery
        // time, not at send time. Errors go to CrashlyticsUtils.
        integerPublishSubject?.hide()?.debounce(DEBOUNCE_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                ?.subscribe({ t -> adjustSteeringListener?.onSteerAdjustValueChanged(adjustParam.paramKey, t) }, { t -> CrashlyticsUtils.logThrowable(t) })
    }

    override fun postFirst() {
        mvpView?.setAdjustParamOnCreate(adjustParam)
    }

    override fun onAdjustSelect(adjustParamModel: AdjustParamModel) {
        adjustParam = adjustParamModel
        // Selection is matched by paramName, so exactly the models named like the chosen one end
        // up selected.
        adjustParamModels.forEach { t -> t.selected = t.paramName == adjustParamModel.paramName }
        mvpView?.updateAdjustParam(adjustParamModels)
    }

    override fun publishAdjustValue(value: Int) {
        integerPublishSubject?.onNext(value)
    }

    override fun onDetachView() {
        super.onDetachView()
        adjustSteeringListener?.onSteerAdjustFinished()
        // After onComplete, a later publishAdjustValue call reaches a completed subject and is
        // ignored.
        integerPublishSubject?.onComplete()
    }

}
