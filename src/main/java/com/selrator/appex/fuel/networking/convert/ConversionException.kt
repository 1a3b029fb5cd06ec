/*
 * Thrown when a fuel efficiency response cannot be converted.
 */
package com.selrator.appex.fuel.networking.convert

import com.selrator.appex.core.api.exception.ArityException

internal class ConversionException(msg: String) : ArityException(msg)
