/*
 * Fills in trip start and end addresses that are stored as the JSON of an empty AddressModel, by
 * reverse geocoding the trip's coordinates and writing the results back through the repository.
 * updateMissingAddresses collects the repository's flow of trips with missing addresses and passes
 * each list to fetchAddresses. fetchAddresses calls fetchAddress only for the missing sides.
 * fetchAddress queries the Android Geocoder and maps the result to an AddressModel. A geocoder
 * failure is recorded with the recorder and yields an all-blank model instead of an exception.
 */
package com.selrator.aritytripssdk.internal.library

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.models.AddressModel
import com.selrator.aritytripssdk.internal.models.TripIdAddressJsons
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Reverse Geocoder class
 */
class ReverseGeoCoder(val tripsRepository: TripsRepository, val tripsAnalogueRecorder: TripsAnalogueRecorder) {

    private val tag = javaClass.name
    /**
     * A stored start or end address equal to this JSON counts as missing, so only these sides are
     * geocoded.
     */
    private val emptyAddressJson = Gson().toJson(AddressModel())

    fun updateMissingAddresses(context: Context, tripAddressUpdateNotifation: (numberOfrowsAffected: Int) -> Unit) {
        // Sums the rows reported by every updateTripAddresses call for the emitted list.
        var geoCoderUpdateCount = 0

        // Only a name is given, so launch runs on the default dispatcher. The timestamp keeps each
        // call's coroutine name distinct.
        val scope =
            CoroutineScope(CoroutineName("updateMissingAddresses" + System.currentTimeMillis()))

        scope.launch {
            tripsRepository.fetchTripsWithMissingAddresses()
                .collect(object : FlowCollector<List<TripModel>> {

                    override suspend fun emit(value: List<TripModel>) {
                        // The list is copied because fetchAddresses takes an ArrayList.
                        val jsons = fetchAddresses(context, ArrayList(value))
                        for (tripIdAddressJsons in jsons) {
                            geoCoderUpdateCount += tripsRepository.updateTripAddresses(
                                tripIdAddressJsons.tripId,
                                tripIdAddressJsons.startAddress,
                                tripIdAddressJsons.endAddress
                            )
                        }

                        // The callback is skipped when no rows changed, so listeners never receive
                        // 0.
                        if (geoCoderUpdateCount > 0) {
                            tripAddressUpdateNotifation(geoCoderUpdateCount)
                        }
                        // Cancelling inside emit stops the collection, so only the first list the
                        // flow emits is processed.
                        scope.cancel()
                    }
                })
        }
    }

    /**
     * Returns one entry per trip, in input order, even when neither side was missing. Example: a
     * trip with a stored start and an empty end keeps its start JSON, and only its end coordinates
     * are geocoded.
     */
    fun fetchAddresses(
        context: Context,
        trips: ArrayList<TripModel>
    ): ArrayList<TripIdAddressJsons> {
        val listOfTripIdAndAddressJsons = arrayListOf<TripIdAddressJsons>()

        trips.forEach { trip ->
            val startAddressJson = if (trip.details.startAddress == emptyAddressJson) {
                Gson().toJson(fetchAddress(context, trip.details.startLatitude, trip.details.startLongitude))
            } else {
                trip.details.startAddress
            }

            val endAddressJson = if (trip.details.endAddress == emptyAddressJson) {
                Gson().toJson(fetchAddress(context, trip.details.endLatitude, trip.details.endLongitude))
            } else {
                trip.details.endAddress
            }

            listOfTripIdAndAddressJsons.add(TripIdAddressJsons(trip.details.tripId, startAddressJson!!, endAddressJson!!))
        }

        return listOfTripIdAndAddressJsons
    }

    /**
     * Get the location address by latitude and longitude
     *
     * @param latitude
     * @param longitude
     * @return the address mapped to an AddressModel, empty if none was found
     * @exception Exception caught and recorded if the geocoder fails for any reason
     */
    fun fetchAddress(context: Context, latitude: Double?, longitude: Double?): AddressModel {

        // Traced before the lookup, so the coordinates are logged even if the geocoder throws.
        tripsAnalogueRecorder.trace(
            tag,
            "fetching address with geocoder",
            "coordinates",
            "$latitude,$longitude"
        )

        // Fallback when there are no coordinates, no result or an exception; all its fields are
        // unset, so the mapped model has every field "".
        var address = Address(Locale.getDefault())

        try {
            val geocoder = Geocoder(context, Locale.ENGLISH)
            // Starts empty so that a null latitude or longitude skips the lookup and keeps the
            // blank address.
            var addresses: List<Address>? = ArrayList()

            if (latitude != null && longitude != null) {
                // Asks for at most one result, which is the only one used.
                addresses = geocoder.getFromLocation(latitude, longitude, 1)
            }

            // If the reverse geocode returned an address
            // Get the first address
            if (addresses != null && hasValidAddress(addresses)) {
                address = addresses[0]
            }

            // Reached only if the lookup did not throw, and logs the address that will be mapped.
            tripsAnalogueRecorder.trace(
                tag,
                "fetching address with geocoder",
                "coordinates",
                "$latitude,$longitude",
                address.toString()
            )
        } catch (ex: Exception) {
            // The exception is recorded and not rethrown, so the method still returns the blank
            // fallback model.
            handleException(latitude, longitude, ex)
        }

        return mapGoogleAddressToAddressModel(address)
    }

    /**
     * check if valid address given
     *
     * @param addresses
     * @return true/false
     */
    internal fun hasValidAddress(addresses: List<Address>): Boolean {
        // maxAddressLineIndex is -1 when the Address has no address lines, so a first result
        // without lines is treated as no match.
        return addresses.isNotEmpty() && addresses[0].maxAddressLineIndex > -1
    }

    /**
     * Handle the exception from Reverse Geocoder API
     *
     * @param latitude
     * @param longitude
     * @param ex
     */
    internal fun handleException(latitude: Double?, longitude: Double?, ex: Exception) {
        // A null exception message is replaced with fixed text so the map never holds null.
        tripsAnalogueRecorder.exception(
            tag,
            AnalogueExceptionModel(
                "Trips handled exception: Reverse Geocode failure",
                hashMapOf(
                    Pair(
                        "Coordinates",
                        "latitude:<$latitude> longitude:<$longitude>"
                    ),
                    Pair(
                        "Exception message",
                        ex.message ?: "No additional information"
                    )
                )
            )
        )
    }

    /**
     * Map the address returned by the Google Maps API to an Address Model
     */
    internal fun mapGoogleAddressToAddressModel(address: Address): AddressModel {
        // Each nullable Address field goes through notNuller, so the model holds strings and never
        // null.
        return AddressModel(
            administrativeArea = notNuller(address.adminArea),
            countryCode = notNuller(address.countryCode),
            countryName = notNuller(address.countryName),
            featureName = notNuller(address.featureName),
            locality = notNuller(address.locality),
            postalCode = notNuller(address.postalCode),
            premises = notNuller(address.premises),
            subAdministrativeArea = notNuller(address.subAdminArea),
            subLocality = notNuller(address.subLocality),
            subThoroughfare = notNuller(address.subThoroughfare),
            thoroughfare = notNuller(address.thoroughfare)
        )
    }

    /**
     * Null, empty and whitespace-only input all become "". Other text is returned untrimmed, so "
     * Main St" stays as it is.
     */
    private fun notNuller(original: String?): String {
        if (original == null || original.isEmpty()) return ""
        return if (original.isBlank()) "" else original
    }
}
