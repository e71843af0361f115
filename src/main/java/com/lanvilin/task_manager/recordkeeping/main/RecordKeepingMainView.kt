/*
 * The menu view is simply a router combined with the base MVP view contract.
 */
package com.lanvilin.task_manager.recordkeeping.main

import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.recordkeeping.RecordKeepingRouter

interface RecordKeepingMainView : MVPView, RecordKeepingRouter
