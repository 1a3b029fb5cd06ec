/*
 * Declares an ArityException subclass built from a single message string.
 */
package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.exception.ArityException

class ArityUserFailure(message: String) : ArityException(message)
