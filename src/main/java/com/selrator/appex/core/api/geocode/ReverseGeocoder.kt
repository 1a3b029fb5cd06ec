/*
 * Runs a reverse geocode lookup off the main thread and reports the outcome to a listener on the
 * main thread. The listener overload launches the blocking overload on an IO scope. A non-null
 * address goes to onResult. A null result or a thrown exception goes to onFailure. RGAddress holds
 * one result, or an error placeholder, and can be serialized, parcelled or assembled with its
 * Builder. Only a marker int is parcelled for the geocoder itself.
 */
package com.selrator.appex.core.api.geocode

import android.os.Parcel
import android.os.Parcelable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

open class ReverseGeocoder() : Parcelable {
    /**
     * Runs the blocking lookup. mainScope below delivers listener callbacks on the main thread, so
     * listeners can touch UI.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.IO)
    private val mainScope = CoroutineScope(Dispatchers.Main)
    open val maxResults = 1

    open val arrayPosition = 0


    /**
     * Blocking lookup, called from the IO scope by the listener overload. Because this base
     * version returns null, every listener call on a plain ReverseGeocoder ends in onFailure
     * unless a subclass overrides it.
     */
    open fun reverseGeocode(latitude: Double, longitude: Double): RGAddress? {
        return null
    }

    fun reverseGeocode(
        latitude: Double, longitude: Double,
        listener: ReverseGeocodeListener
    ) {
        backgroundScope.launch {
            try {
                // The elvis picks the failure branch only when the lookup returns null. That
                // failure carries a generic exception, not the cause.
                reverseGeocode(latitude, longitude)?.let { rgAddress ->
                    notifySuccess(listener, rgAddress)
                } ?: notifyFailure(
                    listener,
                    latitude,
                    longitude,
                    Exception("Reverse Geocode failed")
                )
            } catch (e: Exception) {
                // Exceptions thrown by the lookup reach onFailure with the original coordinates
                // instead of escaping the coroutine.
                notifyFailure(
                    listener,
                    latitude,
                    longitude,
                    e
                )
            }
        }
    }

    /**
     * Hops to the Main dispatcher and returns the launched Job.
     */
    private fun notifySuccess(
        listener: ReverseGeocodeListener,
        address: RGAddress
    ) = mainScope.launch {
        listener.onResult(address)
    }

    private fun notifyFailure(
        listener: ReverseGeocodeListener,
        latitude: Double,
        longitude: Double,
        e: java.lang.Exception
    ) = mainScope.launch {
        listener.onFailure(latitude, longitude, e)
    }
    interface ReverseGeocodeListener {
        fun onResult(address: RGAddress)
        /**
         * The empty default lets implementers handle only onResult.
         */
        fun onFailure(latitude: Double, longitude: Double, e: Exception) {}
    }

    @Serializable
    data class RGAddress(
        val addressId: String?,
        val nickname: String?,
        val streetAddress: String,
        val city: String,
        val region: String,
        val postalCode: String,
        val countryCode: String,
        val countryName: String,
        val rawString: String? = null
    ) : Parcelable {
        /**
         * Set only by the error constructor or when reading from a parcel. A non-null value
         * overrides every other field in toString.
         */
        var errorMessage: String? = null
            private set

        /**
         * Builds a placeholder whose toString reports "Not geocoded".
         */
        constructor() : this("Not geocoded")

        /**
         * Address fields are blank strings and the id and nickname are null, so only errorMessage
         * carries meaning.
         */
        constructor(errorMessage: String) : this(null, null, "", "", "",
            "", "", "") {
                this.errorMessage = errorMessage
        }

        override fun toString(): String {
            // Precedence is errorMessage, then rawString, then a line assembled from the fields.
            return errorMessage ?: rawString ?:
                "$nickname - $streetAddress, $city, $region $postalCode, $countryName ($countryCode)".trim()
        }
        override fun describeContents(): Int { return 0 }
        /**
         * Compares the nine constructor properties. errorMessage is not among them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RGAddress) return false

            if (addressId != other.addressId) return false
            if (nickname != other.nickname) return false
            if (streetAddress != other.streetAddress) return false
            if (city != other.city) return false
            if (region != other.region) return false
            if (postalCode != other.postalCode) return false
            if (countryCode != other.countryCode) return false
            if (countryName != other.countryName) return false
            if (rawString != other.rawString) return false

            return true
        }
        override fun hashCode(): Int {
            // Standard 31-multiplier hash over the same nine properties, with null contributing 0,
            // so it stays consistent with equals.
            var result = addressId?.hashCode() ?: 0
            result = 31 * result + (nickname?.hashCode() ?: 0)
            result = 31 * result + streetAddress.hashCode()
            result = 31 * result + city.hashCode()
            result = 31 * result + region.hashCode()
            result = 31 * result + postalCode.hashCode()
            result = 31 * result + countryCode.hashCode()
            result = 31 * result + countryName.hashCode()
            result = 31 * result + (rawString?.hashCode() ?: 0)
            return result
        }
        /**
         * Write order must match the read order in Creator.createFromParcel, with errorMessage
         * last, or fields shift into the wrong properties.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(addressId)
            dest.writeString(nickname)
            dest.writeString(streetAddress)
            dest.writeString(city)
            dest.writeString(region)
            dest.writeString(postalCode)
            dest.writeString(countryCode)
            dest.writeString(countryName)
            dest.writeString(rawString)
            dest.writeString(errorMessage)
        }

        /**
         * Setters map null to an empty string for the non-nullable properties. Only addressId and
         * nickname stay nullable. Each setter returns the Builder for chaining.
         */
        class Builder {
            private var addressId: String? = null
            private var nickname: String? = null
            private var streetAddress: String = ""
            private var city: String = ""
            private var region: String = ""
            private var postalCode: String = ""
            private var countryCode: String = ""
            private var countryName: String = ""
            private var rawString: String = ""

            fun setAddressId(addressId: String?) = apply { this.addressId = addressId }
            fun setNickname(nickname: String?) = apply { this.nickname = nickname }
            fun setStreetAddress(streetAddress: String?) = apply {
                this.streetAddress = streetAddress ?: ""
            }
            fun setCity(city: String?) = apply { this.city = city ?: "" }
            fun setRegion(region: String?) = apply { this.region = region ?: "" }
            fun setPostalCode(postalCode: String?) = apply { this.postalCode = postalCode ?: "" }
            fun setCountryCode(countryCode: String?) = apply { this.countryCode = countryCode ?: "" }
            fun setCountryName(countryName: String?) = apply { this.countryName = countryName ?: "" }
            fun setRawString(addressString: String?) = apply { this.rawString = addressString ?: "" }

            fun build() = RGAddress(addressId, nickname, streetAddress, city, region,
                postalCode, countryCode, countryName, rawString)
        }

        class Creator : Parcelable.Creator<RGAddress> {
            /**
             * Reads strings in writeToParcel order. The !! calls rely on those six properties
             * being non-nullable, so they were written as non-null. errorMessage is read last and
             * assigned after construction.
             */
            override fun createFromParcel(parcel: Parcel) = RGAddress(
                addressId = parcel.readString(),
                nickname = parcel.readString(),
                streetAddress = parcel.readString()!!,
                city = parcel.readString()!!,
                region = parcel.readString()!!,
                postalCode = parcel.readString()!!,
                countryCode = parcel.readString()!!,
                countryName = parcel.readString()!!,
                rawString = parcel.readString()
            ).apply { errorMessage = parcel.readString() }

            override fun newArray(size: Int): Array<RGAddress?> = arrayOfNulls(size)
        }
        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup
             * requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<RGAddress> = RGAddress.Creator()
        }
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a single marker int. createFromParcel reads it back to keep the parcel position
        // aligned.
        dest.writeInt(1)
    }
    override fun describeContents(): Int { return 0 }
    class Creator : Parcelable.Creator<ReverseGeocoder> {
        override fun createFromParcel(parcel: Parcel): ReverseGeocoder {
            // Only a marker value is stored; the geocoder carries no parcelled state
            parcel.readInt()
            return ReverseGeocoder()
        }

        override fun newArray(size: Int): Array<ReverseGeocoder?> = arrayOfNulls(size)
    }
    companion object {
        /**
         * JvmField makes CREATOR a static field for Parcelable unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReverseGeocoder> = Creator()
    }
}
