/*
 * Turns a latitude and longitude into an RGAddress using the Android platform Geocoder. Callers
 * must call provideContext before reverseGeocode, because the geocoder is built lazily from that
 * context. Every failure, including an empty result, comes back as an RGAddress carrying a message
 * rather than as an exception.
 */
package com.selrator.appex.data

import android.content.Context
import android.location.Geocoder
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A reverse geocoder that leverages Android's Geocoder class to reverse geocode an address
 * from a provided latitude and longitude.
 */
@Parcelize
class DefaultReverseGeocoder : ReverseGeocoder() {

    @IgnoredOnParcel
    internal val id = "default_reverse_geocoder"

    @IgnoredOnParcel
    private lateinit var context: Context

    /**
     * Created on the first reverseGeocode call, and it keeps the first context it was given. If
     * the context is unset at that point, the lateinit access throws.
     */
    @IgnoredOnParcel
    private val geocoder by lazy { Geocoder(context) }

    internal fun provideContext(context: Context): ReverseGeocoder {
        this.context = context
        return this
    }

    override fun reverseGeocode(latitude: Double, longitude: Double): RGAddress {
        try {
            val results = geocoder.getFromLocation(
                latitude,
                longitude,
                maxResults
            ) ?: listOf()

            val address = if (results.isNotEmpty()) {
                val addr = try {
                    // If arrayPosition is out of range, for example 5 when only 2 results come
                    // back, the first result is used instead.
                    results[arrayPosition]
                } catch (e: Exception) {
                    results.first()
                }
                RGAddress.Builder()
                    .setNickname(addr.featureName)
                    .setStreetAddress(
                        "${addr.subThoroughfare ?: ""} ${addr.thoroughfare ?: ""}".trim()
                    )
                    .setCity(addr.locality ?: "")
                    .setRegion(addr.adminArea ?: "")
                    .setPostalCode(addr.postalCode ?: "")
                    .setCountryCode(addr.countryCode ?: "")
                    .setCountryName(addr.countryName ?: "")
                    .setRawString(addr.toString())
                    .build()
            } else {
                RGAddress("Failed to find an address matching provided geocode")
            }

            return address
        } catch (e: Exception) {
            // Any exception, including a missing context, is returned as an address holding its
            // message.
            return RGAddress(e.message ?: "Reverse Geocode Exception Occurred")
        }
    }
}
