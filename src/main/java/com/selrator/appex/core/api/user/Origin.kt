/*
 * Holds a pair of corner Locations and a Duration, serializable through kotlinx.serialization with
 * contextual serializers and passable through Android Parcels. writeToParcel writes the two
 * corners and then the duration, and Creator reads them back in that same order, so the two
 * methods must change together.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Origin(
    @Contextual val northeastCorner: Location,
    @Contextual val southwestCorner: Location,
    @Contextual val duration: Duration
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(northeastCorner, flags)
        dest.writeParcelable(southwestCorner, flags)
        dest.writeValue(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Origin> {
        /**
         * Reads the northeast corner, then the southwest corner, then the duration; a null corner
         * throws at the !! instead of producing an Origin.
         */
        override fun createFromParcel(parcel: Parcel): Origin {
            return Origin(
                parcel.readParcelable(Origin::class.java.classLoader)!!,
                parcel.readParcelable(Origin::class.java.classLoader)!!,
                parcel.readValue(Origin::class.java.classLoader) as Duration
            )
        }

        override fun newArray(size: Int): Array<Origin?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Origin> = Creator()
    }
}
