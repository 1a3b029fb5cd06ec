/*
 * Exception for trip failures that carries only a message string.
 */
package com.selrator.appex.core.api.trips

import com.selrator.appex.core.api.exception.ArityException

class ArityTripFailure(message: String) : ArityException(message)
