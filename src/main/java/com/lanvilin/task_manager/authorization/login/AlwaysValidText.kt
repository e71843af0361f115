/*
 * Predicate for text fields that accepts every string, whatever its content.
 */
package com.lanvilin.task_manager.authorization.login

class AlwaysValidText : (String) -> Boolean {
    override operator fun invoke(it: String): Boolean {
        return true
    }
}
