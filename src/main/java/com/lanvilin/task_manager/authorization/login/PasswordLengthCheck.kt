/*
 * Predicate for text fields that returns whether the string passes isPasswordLengthOk, for stream
 * mapping.
 */
package com.lanvilin.task_manager.authorization.login

import com.lanvilin.task_manager.authorization.isPasswordLengthOk

class PasswordLengthCheck : (String) -> Boolean {
    override operator fun invoke(it: String): Boolean {
        return it.isPasswordLengthOk()
    }
}
