/*
 * Abstract base exception whose equality compares only messages: any Exception with an equal
 * message is equal, and any other object is not.
 */
package com.selrator.appex.core.api.exception

abstract class ArityException(
    final override val message: String = "Exception Occurred",
    final override val cause: Throwable = Throwable()
) : java.lang.Exception() {

    final override fun equals(other: Any?): Boolean {
        return when (other) {
            is Exception -> {
                this.message == other.message
            }
            else -> {
                false
            }
        }
    }
}
