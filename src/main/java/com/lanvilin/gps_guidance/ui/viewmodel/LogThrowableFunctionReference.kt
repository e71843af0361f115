/*
 * A one-argument function object that forwards each Throwable, including null, to
 * CrashlyticsUtils.logThrowable, and carries that method's name and JVM signature.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.alvorix.lanvilin.utils.CrashlyticsUtils

import kotlin.jvm.internal.FunctionReferenceImpl

private object LogThrowableFunctionReference :
    FunctionReferenceImpl(1, CrashlyticsUtils::class.java, "logThrowable",
        "logThrowable(Ljava/lang/Throwable;)V", 0), (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        CrashlyticsUtils.logThrowable(e)
    }
}
