/*
 * Holds user-facing error strings for session setup, key retrieval and queries, plus extension
 * functions that fill format templates with a query name. That name defaults to the receiver's
 * simple class name.
 */
package com.selrator.appex.core.api.exception.constants

/**
 * Of these two variants, this one covers a session for a different user, and the next covers the
 * same user passed again.
 */
internal const val ERROR_ALREADY_INITIALIZED =
    "Unable to start the Arity SDK because an existing user session has already been established. Since the current session is for a different user, you'll need to call logOut or optOut and try again."
internal const val ERROR_ALREADY_INITIALIZED_WITH_USER =
    "Unable to start the Arity SDK because an existing user session has already been established. Since the user session matches the user provided, call initialize() instead of initialize(ArityUser)."
internal const val ERROR_MUST_INIT = "Cannot restart, please call init() first"

internal const val ERROR_KEY_RETRIEVAL = "Unable to retrieve a key from client app"

/**
 * With no name passed, the receiver's simple class name is used; an anonymous class gives null,
 * which %s prints as "null".
 */
internal fun Any.errorUnableToPerformQuery(name: String? = this::class.simpleName): String {
    return String.format(ERROR_UNABLE_TO_PERFORM, name)
}

private const val ERROR_UNABLE_TO_PERFORM = "Unable to perform query: %s"

/**
 * Arguments fill the template in order, so receiver Foo with code 400 and message "x" yields
 * "Query Foo failed: 400 - x".
 */
internal fun Any.httpErrorBadRequest(requestCode: Int, message: String?, name: String? = this::class.simpleName): String {
    return String.format(ERROR_BAD_REQUEST, name, requestCode, message)
}

private const val ERROR_BAD_REQUEST = "Query %s failed: %d - %s"

internal fun Any.httpErrorEmptyBody(name: String? = this::class.simpleName): String {
    return String.format(ERROR_EMPTY_BODY, name)
}

internal fun Any.httpSuccessParseBodyFailed(name: String? = this::class.simpleName): String {
    return String.format(ERROR_FAILED_TO_PARSE, name)
}

private const val ERROR_EMPTY_BODY = "Query %s failed: empty body returned"

private const val ERROR_FAILED_TO_PARSE = "Failed to parse web response into %s"

internal const val ERROR_NO_SESSION_STORED =
    "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."

internal const val ERROR_UNABLE_TO_ESTABLISH_A_SESSION = "Unable to establish a session with Arity, please try again."
