/*
 * Pairs the HTTP status code of a failed server call with its message and original cause.
 */
package com.selrivel.selrivel_domain.models

class ApiException(val statusCode: Int, message: String, cause: Throwable? = null) :
    Exception(message, cause)
