/*
 * Holds the commutes a search found together with the query that found them, serializable with
 * kotlinx and parcelable for Android. writeToParcel writes a count, each commute and then the
 * query, and Creator reads them back in that same order, so both sides must change together.
 */
package com.selrator.appex.core.api.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class UserCommutes(
    /** The commutes matching the search criteria*/
    val commutes: List<Commute>,
    /** The search criteria used to find these commutes.*/
    val query: CommuteRequest
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count tells createFromParcel how many commutes follow; an empty list writes 0 and
        // reads back none.
        dest.writeInt(this.commutes.size)
        this.commutes.forEach { it.writeToParcel(dest, flags) }
        query.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCommutes> = Creator()
    }

    class Creator : Parcelable.Creator<UserCommutes> {
        override fun createFromParcel(parcel: Parcel): UserCommutes {
            val size = parcel.readInt()
            val commutes = ArrayList<Commute>(size)
            for (i in 0 until  size){
                commutes.add(parcelableCreator<Commute>().createFromParcel(parcel))}
            return UserCommutes(
                commutes= commutes,
                query = CommuteRequest.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<UserCommutes?> {
            return arrayOfNulls(size)
        }
    }
}
