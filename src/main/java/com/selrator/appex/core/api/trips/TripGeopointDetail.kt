/*
 * Holds one trip's id and its ordered Location points, usable with kotlinx serialization (Location
 * through a contextual serializer) and as an Android Parcelable. writeToParcel writes the id, the
 * point count, then each Location, and Creator reads them back in that order, so both sides must
 * change together.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TripGeopointDetail(
    val tripId: String,
    val geopoints: List<@Contextual Location>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tripId)
        // The count tells createFromParcel how many Locations follow.
        dest.writeInt(geopoints.size)
        for (location in geopoints) {
            dest.writeParcelable(location, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TripGeopointDetail> {
        override fun createFromParcel(parcel: Parcel): TripGeopointDetail {
            val tripId = parcel.readString()!!
            val count = parcel.readInt()
            val geopoints = ArrayList<Location>(count)
            repeat(count) {
                // A null entry throws here rather than being kept.
                geopoints.add(parcel.readParcelable(TripGeopointDetail::class.java.classLoader)!!)
            }
            return TripGeopointDetail(tripId, geopoints)
        }

        override fun newArray(size: Int) = arrayOfNulls<TripGeopointDetail>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripGeopointDetail> = Creator()
    }
}
