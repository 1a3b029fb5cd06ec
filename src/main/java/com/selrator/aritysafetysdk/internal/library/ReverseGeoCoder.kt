package com.selrator.aritysafetysdk.internal.library

import android.content.Context
import android.location.Address
import android.location.Geocoder

import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

import java.util.Locale

internal class ReverseGeoCoder(private val baseAnalogueRecorder: BaseAnalogueRecorder) {

    // region Private properties
    private val tag = this.javaClass.name
    // endregion Private properties

    // region Public methods
    fun fetchAddress(
        context: Context,
        latitude: Double,
        longitude: Double
    ): Address {
        baseAnalogueRecorder.trace(
            tag,
            "fetching address with geocoder",
            "coordinates", "${latitude},${longitude}"
        )

        // Fallback when the lookup fails or finds nothing: an empty address in the default locale,
        // although the lookup itself asks for English. Its first line is an empty text, which the
        // map card shows.
        var address = Address(Locale.getDefault()).apply { setAddressLine(0, getAddressLine(0).notNuller()) }
        try {
            val geocoder = Geocoder(context, Locale.ENGLISH)
            // Asks for at most one result; this call blocks while the geocoder works.
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)

            if (addresses != null && hasValidAddress(addresses)) {
                address = addresses[0]
            }

            baseAnalogueRecorder.trace(
                tag,
                "fetching address with geocoder",
                "coordinates", "${latitude},${longitude}", address.toString()
            )
        } catch (ex: Exception) {
            // Failures are recorded, not rethrown, so callers still receive the empty fallback
            // address.
            handleException(latitude, longitude, ex)
        }

        return address
    }
    // endregion Public methods

    // region Private methods
    private fun hasValidAddress(addresses: List<Address>): Boolean {
        // An address with no address lines reports maxAddressLineIndex -1 and counts as no result.
        return addresses.isNotEmpty() && addresses[0].maxAddressLineIndex > -1
    }

    private fun handleException(latitude: Double, longitude: Double, ex: Exception) {
        val coordinate = "latitude:<$latitude> longitude:<$longitude>"
        baseAnalogueRecorder.exception(
            tag,
            AnalogueExceptionModel(
                whatWentWrong = "Safety handled exception: Reverse Geocode failure",
                exceptionAttributes = hashMapOf<String, Any>(
                    "Coordinates" to coordinate,
                    "Exception message" to (ex.message ?: "No additional information")
                )
            )
        )
    }
    // endregion Private methods


    private fun String?.notNuller(): String {
        return when {
            !isNullOrEmpty() -> {
                if (isBlank()) ""
                else this
            }

            else -> ""
        }
    }
}
