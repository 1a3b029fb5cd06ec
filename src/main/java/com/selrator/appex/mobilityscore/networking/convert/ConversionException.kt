/*
 * Conversion failure built on ArityException; without a given cause it gets a fresh Throwable.
 */
package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.exception.ArityException

class ConversionException(
    msg: String,
    source: Throwable = Throwable()
) : ArityException(msg, source)
