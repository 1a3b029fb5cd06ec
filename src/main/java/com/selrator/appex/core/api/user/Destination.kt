/*
 * Describes a destination as a rectangle bounded by two Location corners, northeast and southwest.
 * Location has no built-in kotlinx serializer, so the @Contextual fields need one registered in
 * the serializers module. Parcelling relies on Location's own Parcelable support, writing
 * northeast first and then southwest.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Destination(
    @Contextual
    val northeastCorner: Location,
    @Contextual
    val southwestCorner: Location
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(northeastCorner,flags)
        dest.writeParcelable(southwestCorner,flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Destination> = Creator()
    }

    class Creator : Parcelable.Creator<Destination> {
        override fun createFromParcel(parcel: Parcel): Destination {
            // Both corners are read in write order, with Destination's class loader used to
            // resolve Location. The !! throws a NullPointerException if a corner comes back null.
            return Destination(
                parcel.readParcelable(Destination::class.java.classLoader)!!,
                parcel.readParcelable(Destination::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Destination?> {
            return arrayOfNulls(size)
        }
    }

}
