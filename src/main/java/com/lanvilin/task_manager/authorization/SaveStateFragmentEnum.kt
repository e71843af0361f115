/*
 * Three named states, LOGIN, SIGN_UP and SIGN_IN, with no behavior attached.
 */
package com.lanvilin.task_manager.authorization

enum class SaveStateFragmentEnum {
    LOGIN, SIGN_UP, SIGN_IN
}
