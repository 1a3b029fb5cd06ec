/*
 * Carries a query window given by since and until, the trips found, and optional paging, both as a
 * kotlinx serializable type and as a hand-written Parcelable. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order, with nested TripInfo and
 * TripPaging records written and read by their own parcel code in between. requestSummary is
 * derived lazily from the trip list.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TripIntelInfo(
    val since: Long?,
    val until: Long?,
    val trips: List<TripInfo>,
    val paging: TripPaging?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    @Suppress("SpellCheckingInspection")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A nullable long is stored as an int flag, 0 for null, else 1 followed by the long.
        if (since == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(since)
        }
        if (until == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(until)
        }
        // The count goes first so the reader knows how many TripInfo records follow.
        dest.writeInt(trips.size)
        trips.forEach {
            it.writeToParcel(dest, flags)
        }

        if (paging == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            @Suppress("LeakingThis") paging.writeToParcel(dest, flags)
        }
    }

    /**
     * Built once on first use; it is not parceled, so a rebuilt copy computes it again.
     */
    val requestSummary: TripInfoRequestSummary by lazy {
        TripInfoRequestSummary(trips = trips)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripIntelInfo> = object : Parcelable.Creator<TripIntelInfo> {
            @Suppress("SpellCheckingInspection")
            override fun createFromParcel(parcel: Parcel): TripIntelInfo {
                // Fields are read in exactly the order writeToParcel wrote them; a nonzero flag
                // means a value follows.
                val sinceVal = parcel.readInt()
                val since = if (sinceVal == 0) {
                    null
                } else {
                    parcel.readLong()
                }
                val untilVal = parcel.readInt()
                val until = if (untilVal == 0) {
                    null
                } else {
                    parcel.readLong()
                }
                val size = parcel.readInt()
                val trips = mutableListOf<TripInfo>()
                repeat(size) {
                    trips.add(TripInfo.CREATOR.createFromParcel(parcel))
                }
                val pagingValue = parcel.readInt()
                val paging = if (pagingValue == 0) {
                    null
                } else {
                    TripPaging.CREATOR.createFromParcel(parcel)
                }
                return TripIntelInfo(
                    since = since,
                    until = until,
                    trips = trips,
                    paging = paging
                )
            }

            override fun newArray(size: Int): Array<TripIntelInfo?> {
                return arrayOfNulls(size)
            }

        }
    }
}
