/*
 * Holds one commute path record that can be stored both with kotlinx serialization and as an
 * Android Parcel. writeToParcel writes the four fields in declaration order, and Creator reads
 * them back positionally in that same order, so any added or reordered field must change both
 * together.
 */
package com.selrator.appex.core.api.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CommutePath(
    val id: Int,
    val lastTrip: String,
    val count: Int,
    val probability: Double
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(lastTrip)
        dest.writeInt(count)
        dest.writeDouble(probability)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommutePath> = Creator()
    }

    class Creator : Parcelable.Creator<CommutePath> {
        override fun createFromParcel(parcel: Parcel): CommutePath {
            // The reads must follow the write order: id, lastTrip, count, probability. The !!
            // turns a null string into a NullPointerException. A write from this class always
            // stores a non-null lastTrip.
            return CommutePath(
                id = parcel.readInt(),
                lastTrip = parcel.readString()!!,
                count = parcel.readInt(),
                probability = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<CommutePath?> {
            return arrayOfNulls(size)
        }
    }
}
