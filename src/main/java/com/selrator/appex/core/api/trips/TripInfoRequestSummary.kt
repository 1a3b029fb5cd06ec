/*
 * Wraps a list of TripInfo and derives summary figures from it: trip count, total distance, total
 * duration, and summed speeding, extreme braking and hard braking counts. Each total is lazy,
 * computed on first read and then reused, with its delegate marked transient. In a Parcel it is a
 * count followed by each TripInfo, written by its own writeToParcel and read back through
 * TripInfo.CREATOR in the same order.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit

@Serializable
data class TripInfoRequestSummary(
    private val trips: List<TripInfo>
) : Parcelable {

    val tripCount: Int = trips.size

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(trips.size)
        for (info in trips) {
            info.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TripInfoRequestSummary> {
        override fun createFromParcel(parcel: Parcel): TripInfoRequestSummary {
            val count = parcel.readInt()
            val trips = ArrayList<TripInfo>(count)
            repeat(count) {
                trips.add(TripInfo.CREATOR.createFromParcel(parcel))
            }
            return TripInfoRequestSummary(trips)
        }

        override fun newArray(size: Int): Array<TripInfoRequestSummary?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TripInfoRequestSummary> = Creator()
    }

    @delegate:Transient
    val totalDistance: DistanceConverter by lazy {
        var milesLong = 0.0
        trips.forEach {
            // Distances are summed in miles and the sum is passed to DistanceConverter, so trips
            // of 1.5 and 2.25 miles give 3.75.
            milesLong += it.totalDistance.toMiles()
        }
        DistanceConverter(milesLong)
    }

    @delegate:Transient
    val speedingEventCount: Int by lazy {
        var count = 0
        trips.forEach {
            // A null count adds zero, so counts 2, null and 3 total 5; the two braking totals
            // below follow the same rule.
            count += it.speedingCount ?: 0
        }
        count
    }

    @delegate:Transient
    val extremeBrakingEventCount: Int by lazy {
        var count = 0
        trips.forEach {
            count += it.extremeBrakingCount ?: 0
        }
        count
    }

    @delegate:Transient
    val hardBrakingEventCount: Int by lazy {
        var count = 0
        trips.forEach {
            count += it.hardBrakingCount ?: 0
        }
        count
    }

    @delegate:Transient
    val totalDuration: TimeConverter by lazy {
        var secondsLong = 0
        trips.forEach {
            // Each duration becomes an Int number of seconds before adding, so trips of 90 s and
            // 45 s yield TimeConverter(135, SECONDS).
            secondsLong += it.duration.toSeconds().toInt()
        }
        TimeConverter(secondsLong, TimeUnit.SECONDS)
    }
}
