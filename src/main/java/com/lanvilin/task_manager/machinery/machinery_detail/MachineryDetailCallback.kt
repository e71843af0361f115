/*
 * Lets the host context learn that the detail screen closed or changed type.
 */
package com.lanvilin.task_manager.machinery.machinery_detail

import com.alvorix.lanvilin.enums.CategoryTypeHelper

interface MachineryDetailCallback {
    fun onMachineryDetailClose()
    fun onMachineryTypeChanged(machineryType: CategoryTypeHelper.CategoryTypeEnum)
}
