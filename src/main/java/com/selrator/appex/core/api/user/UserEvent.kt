package com.selrator.appex.core.api.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class UserEvent(
    /**The name of the event*/
    val name: String,
    /** The number of times the event occurred during the commute query interval*/
    val total: Int?,
    /** The average number of times the event occurred during commute queries*/
    val averageEventsPerTrip: Double?
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
        total?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        }?: dest.writeInt(0)
        averageEventsPerTrip?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        }?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserEvent> = Creator()
    }

    class Creator : Parcelable.Creator<UserEvent> {
        override fun createFromParcel(parcel: Parcel): UserEvent {
            // Values are read back in the order writeToParcel wrote them: name, then each flag,
            // followed by its value only when the flag is nonzero.
            return UserEvent(
                parcel.readString()!!,
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() }
            )
        }

        override fun newArray(size: Int): Array<UserEvent?> {
            return arrayOfNulls(size)
        }
    }
}
