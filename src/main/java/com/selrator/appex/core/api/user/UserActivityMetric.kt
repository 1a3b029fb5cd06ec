/*
 * Holds one set of trip statistics (counts, distances, durations, speeds) with a date, month and
 * event list, and can be encoded both by kotlinx serialization and as an Android Parcelable.
 * writeToParcel writes every field in a fixed order, and Creator.createFromParcel reads them back
 * positionally in that same order. The nested UserEvent items are written by their own
 * writeToParcel and read back through UserEvent.CREATOR. Any field added, removed or reordered
 * must change both methods identically, or every later field is read from the wrong bytes.
 */
package com.selrator.appex.core.api.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * The serializer plugin builds its encoding from the constructor properties, apart from the
 * hand-written Parcel layout below.
 */
@Serializable
data class UserActivityMetric(
    val totalTrips: Int?,
    val avgTrips: Double?,
    val totalDistance: Double?,
    val avgDistance: Double?,
    val maxDistance: Double?,
    val totalDuration: Long?,
    val avgDuration: Double?,
    val maxDuration: Double?,
    val avgSpeed: Double?,
    val maxSpeed: Double?,
    val date: String?,
    val month: String?,
    val events: List<UserEvent>?,
) : Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = value follows).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        (totalTrips.let {
            // For example, totalTrips = 5 writes int 1 then int 5, while null writes only int 0;
            // the reader treats any nonzero flag as present.
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        })
        (avgTrips.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        })
        (totalDistance.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        })
        (avgDistance.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        })
        (maxDistance.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        })

        (totalDuration.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // This is the only Long slot, so the reader must use readLong in the same sixth
                // position.
                dest.writeLong(it)
            }
        })

        (avgDuration.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        })

        (maxDuration.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        })

        (avgSpeed.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        })

        (maxSpeed.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        })

        // These two strings take no presence flag, because Parcel.writeString records null itself
        // and readString returns it.
        dest.writeString(date)
        dest.writeString(month)

        // The layout is flag, count, then each event's own fields in list order; two events give
        // 1, 2, event 0, event 1.
        events.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                for (i in it) {
                    i.writeToParcel(dest, flags)
                }
            }
        }
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserActivityMetric> {
        /**
         * Arguments are matched by position to the constructor, so each read expression must line
         * up with the write of the same field.
         */
        override fun createFromParcel(parcel: Parcel): UserActivityMetric {
            return UserActivityMetric(
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        // The count sets the initial capacity, and repeat reads exactly that many
                        // UserEvent records, each consuming its bytes before the next.
                        val max = parcel.readInt()
                        ArrayList<UserEvent>(max).apply {
                            repeat(max) {
                                add(
                                    UserEvent.CREATOR.createFromParcel(parcel)
                                )
                            }
                        }
                    }
                }
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<UserActivityMetric?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserActivityMetric> = Creator()
    }
}
