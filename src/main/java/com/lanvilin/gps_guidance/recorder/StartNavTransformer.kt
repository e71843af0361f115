package com.lanvilin.gps_guidance.recorder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Two scenarios:
 * 1) emit only connection error once per half minute.
 * 2) emit every other error immediately (filter above is inverted in this case).
 */
internal class StartNavTransformer(
        val component: AutosteerServiceComponent
) : Function<Observable<AutosteerErrorHandler.ErrorStatus>, ObservableSource<AutosteerErrorHandler.ErrorStatus>> {

    override fun apply(sharedSrc: Observable<AutosteerErrorHandler.ErrorStatus>): ObservableSource<AutosteerErrorHandler.ErrorStatus> {
        // The same filter instance serves both branches, one direct and one inverted.
        val filter = StartNavNotConnectedPredicate(this)
        // Both branches subscribe to sharedSrc, so upstream must already be shared or it runs
        // twice.
        return Observable.merge(
                sharedSrc
                        .filter(FunctionPredicate(filter))
                        .throttleLatest(30L, TimeUnit.SECONDS),
                sharedSrc
                        .filter(StartNavInvertedPredicate(filter))
        )
    }
}
