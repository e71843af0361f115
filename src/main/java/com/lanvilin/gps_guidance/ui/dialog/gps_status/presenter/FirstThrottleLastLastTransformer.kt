package com.lanvilin.gps_guidance.ui.dialog.gps_status.presenter

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import java.util.concurrent.TimeUnit

/**
 * Builds flowable that takes first, periodically checkouts and takes last element in the sequence
 */
class FirstThrottleLastLastTransformer<T> : FlowableTransformer<T, T> {

    override fun apply(flowable: Flowable<T>): Flowable<T> {
        // merge subscribes to the source three times, so a cold source runs three times, and one
        // item can come out twice.
        return Flowable.merge(
                flowable.take(1),
                flowable.throttleLast(1, TimeUnit.MINUTES),
                flowable.lastElement().toFlowable().onErrorResumeNext(Flowable.empty())

        )
    }
}
