package com.lanvilin.gps_guidance.ui.dialog.gps_status.presenter

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import java.util.concurrent.TimeUnit

/**
 * Builds flowable that takes first, periodically checkouts and takes last element in the sequence
 */
class FirstThrottleLastLastTransformer<T> : FlowableTransformer<T, T> {

    override fun apply(flowable: Flowable<T>): Flowable<T> {
        // publish shares a single subscription to the source between the three branches.
        return flowable.publish { shared ->
            Flowable.merge(
                    shared.take(1),
                    shared.throttleLast(1, TimeUnit.MINUTES),
                    shared.lastElement().toFlowable().onErrorResumeNext(Flowable.empty())

            )
        }
    }
}
