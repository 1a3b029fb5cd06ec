/*
 * Declares the internal exception type used for score conversion failures.
 */
package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.exception.ArityException

internal class ConversionException(msg: String) : ArityException(msg)
