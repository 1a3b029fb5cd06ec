package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TripPaging(
    val totalTripsInQuery: Int,
    val currentPageIndex: Int,
) : Parcelable {
    // 1-based counterpart of currentPageIndex; serialized only when it differs from the default
    val currentPageNumber: Int = currentPageIndex + 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // currentPageNumber is not written; it is rebuilt from currentPageIndex when read back.
        dest.writeInt(totalTripsInQuery)
        dest.writeInt(currentPageIndex)
    }

    // Pages of 25 trips, at least one page
    val totalPageCount: Int by lazy {
        // For example, 25 or fewer trips give 1, and 26 to 50 give 2.
        if (totalTripsInQuery > 25) (totalTripsInQuery + 24) / 25 else 1
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripPaging> = object : Parcelable.Creator<TripPaging> {
            override fun createFromParcel(parcel: Parcel): TripPaging {
                // Named arguments are evaluated in the order written, so these reads follow the
                // write order.
                return TripPaging(
                    totalTripsInQuery = parcel.readInt(),
                    currentPageIndex = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<TripPaging?> {
                return arrayOfNulls(size)
            }
        }
    }
}
