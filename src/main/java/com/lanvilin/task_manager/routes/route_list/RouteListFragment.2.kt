package com.lanvilin.task_manager.routes.route_list

private const val SPAN_COUNT_2 = 2
private const val SPAN_COUNT_4 = 4

/**
 * Tags for finding the delete and got-it dialogs.
 */
const val TAG_DIALOG_DELETE = "delete_dialog"
const val TAG_DIALOG_GOT_IT = "got_it_dialog"
