package com.alvorix.lanvilin.report

/**
 * Listener with a single hook, which carries no report data.
 */
interface ReportCallback {
    /**
     * Called when the report has been loaded
     */
    fun onReportLoaded()
}
