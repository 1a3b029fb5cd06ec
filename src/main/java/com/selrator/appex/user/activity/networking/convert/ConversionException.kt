/*
 * Error type thrown when an activity response cannot be converted.
 */
package com.selrator.appex.user.activity.networking.convert

import com.selrator.appex.core.api.exception.ArityException

class ConversionException(msg: String) : ArityException(msg)
