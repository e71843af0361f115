/*
 * The four actions that consent can hold back and later replay.
 */
package com.lanvilin.task_manager.authorization.sign_in

enum class LogiInType {
    EMAIL,
    GOOGLE,
    FACEBOOK,
    SIGN_IN
}
