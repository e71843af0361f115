/*
 * Predicate for text fields that returns whether the string passes isEmail.
 */
package com.lanvilin.task_manager.authorization.login

import com.lanvilin.task_manager.authorization.isEmail

class EmailFormatCheck : (String) -> Boolean {
    override operator fun invoke(it: String): Boolean {
        return it.isEmail()
    }
}
