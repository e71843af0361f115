/*
 * Abstract progress-based status check for device connections, adding no members of its own.
 */
package com.alvorix.lanvilin.location.provider_check

import com.alvorix.lanvilin.status_check.ProgressStatusCheck

abstract class BaseCheckDeviceConnection : ProgressStatusCheck()
