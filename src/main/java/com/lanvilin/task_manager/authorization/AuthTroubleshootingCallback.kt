/*
 * Declares a single callback for a report-problem click.
 */
package com.lanvilin.task_manager.authorization

interface AuthTroubleshootingCallback {
    fun onReportProblemClick()
}
