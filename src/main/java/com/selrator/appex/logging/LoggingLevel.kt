/*
 * Maps web string values to logging levels.
 */
package com.selrator.appex.logging

enum class LoggingLevel(val webValue: String) {
    MINIMAL("minimal"),
    VERBOSE("verbose"),
    EXCEPTIONS_ONLY("exceptions");

    companion object {
        /**
         * Matching is exact and case-sensitive; any unrecognised string yields MINIMAL.
         */
        fun fromString(webValue: String): LoggingLevel =
            when (webValue) {
                "verbose" -> VERBOSE
                "exceptions" -> EXCEPTIONS_ONLY
                else -> MINIMAL
            }
    }
}
