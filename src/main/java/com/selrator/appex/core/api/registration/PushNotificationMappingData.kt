/*
 * Holds six optional push-mapping strings and lets them travel through an Android Parcel; the
 * class is also marked for kotlinx serialization. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order, because a parcel stores values by position.
 */
package com.selrator.appex.core.api.registration

import android.os.Parcel
import android.os.Parcelable

@kotlinx.serialization.Serializable
data class PushNotificationMappingData(
    val arityUserId: String?,
    val orgId: String?,
    val thirdPartyPlatformId: String?,
    val thirdPartyPlatform: String?,
    val publisherUserId: String?,
    val date: String?
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in constructor order. A null property is written as a null string and
        // read back as null.
        dest.writeString(arityUserId)
        dest.writeString(orgId)
        dest.writeString(thirdPartyPlatformId)
        dest.writeString(thirdPartyPlatform)
        dest.writeString(publisherUserId)
        dest.writeString(date)
    }

    class Creator: Parcelable.Creator<PushNotificationMappingData> {
        override fun createFromParcel(parcel: Parcel) =
            PushNotificationMappingData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<PushNotificationMappingData?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotificationMappingData> = Creator()
    }
}
