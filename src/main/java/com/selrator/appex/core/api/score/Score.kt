/*
 * Holds a serializable driving-score record and implements Parcelable by hand so it can be passed
 * between Android components. writeToParcel writes the fields in declaration order.
 * Creator.createFromParcel reads them back in the same order as positional constructor arguments,
 * so the two methods must change together. Each nullable Int is written as a presence flag
 * followed by its value, and the converter fields write and read themselves.
 */
package com.selrator.appex.core.api.score

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class Score(
    val brakingScore: Int?,
    val distractedDrivingScore: Int?,
    @Contextual
    val earliestActiveTime: DateConverter,
    @Contextual
    val latestActiveTime: DateConverter,
    val observedDays: Int?,
    val overallScore: Int,
    val speedingScore: Int?,
    @Contextual
    val timeCalculated: DateConverter,
    val timeOfDayScore: Int?,
    @Contextual
    val totalDistance: DistanceConverter,
    val tripCount: Int,
    val userStatus: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 0 alone stands for null, and a flag of 1 is followed by the value:
        // brakingScore 80 writes 1 then 80, while null writes only 0.
        if (brakingScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(brakingScore)
        }
        if (distractedDrivingScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(distractedDrivingScore)
        }
        // The DateConverter writes its own data at this point, and Creator reads it back here with
        // parcelableCreator<DateConverter>().
        earliestActiveTime.writeToParcel(dest, flags)
        latestActiveTime.writeToParcel(dest, flags)
        if (observedDays == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(observedDays)
        }
        // overallScore cannot be null, so it is written without a flag.
        dest.writeInt(overallScore)
        if (speedingScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(speedingScore)
        }
        timeCalculated.writeToParcel(dest, flags)
        if (timeOfDayScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeOfDayScore)
        }
        totalDistance.writeToParcel(dest, flags)
        dest.writeInt(tripCount)
        // Creator reads this with readString()!!, which throws if the parcel holds a null string
        // here.
        dest.writeString(userStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Score> = Creator()
    }

    class Creator : Parcelable.Creator<Score> {
        override fun createFromParcel(parcel: Parcel): Score {
            // Each readInt consumes the next int, so a flag of 0 gives null and reads no value
            // after it.
            return Score(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcelableCreator<DateConverter>().createFromParcel(parcel),
                parcelableCreator<DateConverter>().createFromParcel(parcel),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcelableCreator<DateConverter>().createFromParcel(parcel),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcelableCreator<DistanceConverter>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Score?> {
            return arrayOfNulls(size)
        }
    }
}
