/*
 * Contract for receivers of DynamicLoggerData; implementations decide where events go.
 */
package com.lanvilin.dynamic_logger

interface DynamicLogger {

    fun logDynamicEvent(dynamicLoggerData: DynamicLoggerData)
}
