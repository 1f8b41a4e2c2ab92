package com.jalrivo.base_library.http

/**
 * A failed request: the server's message and code, or the local failure turned into one.
 */
class ApiException(message: String, val code: Int) : Exception(message) {

    /**
     * The text shown to the user for this failure.
     */
    val errorMessage: String = message
}
