/*
 * Defines one date-time pattern with a quoted T literal, a 24-hour clock, seconds and a numeric
 * zone offset.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal object TimeConstants {
    const val ISO8601_TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ssZ"
}
