/*
 * Exception for failed trip conversion; it defaults to an empty Throwable as its cause.
 */
package com.selrator.appex.intel.trips.networking.convert

import com.selrator.appex.core.api.exception.ArityException

class ConversionException(msg: String, source: Throwable = Throwable()) :
    ArityException(msg, source)
