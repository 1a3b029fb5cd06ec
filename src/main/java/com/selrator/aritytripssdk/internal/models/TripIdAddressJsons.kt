/*
 * Pairs a trip id with its start and end addresses, each kept as JSON text.
 */
package com.selrator.aritytripssdk.internal.models

data class TripIdAddressJsons(
    val tripId: String = "",
    val startAddress: String = "{}",
    val endAddress: String = "{}"
)
