/*
 * Error raised when a schema value cannot map to a domain value.
 */
package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.exception.ArityException

class ConversionException(msg: String) : ArityException(msg)
