/*
 * Holds one trip's record (identifiers, rejection details, start and end locations and times,
 * event counts, speeds, distance, duration, grade and mode labels) and moves it through
 * kotlinx.serialization or Android Parcels. The Location and converter fields are contextual, so
 * JSON encoding needs serializers for them registered at runtime. A Parcel stores no field names,
 * so writeToParcel and Creator.createFromParcel must keep the same field order and encoding, and
 * any property change must be made in both.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class TripInfo(
    val id: String,
    val memberDeviceId: String,
    val rejectCode: String?,
    val rejectReason: String?,
    @Contextual val startLocation: Location?,
    @Contextual val endLocation: Location?,
    @Contextual val startTime: DateConverter,
    @Contextual val endTime: DateConverter,
    val speedingCount: Int?,
    val hardBrakingCount: Int?,
    val extremeBrakingCount: Int?,
    @Contextual val averageSpeed: SpeedConverter,
    @Contextual val maxSpeed: SpeedConverter,
    @Contextual val totalDistance: DistanceConverter,
    @Contextual val duration: TimeConverter,
    val grade: String?,
    val vehicleModePrediction: VehicleMode,
    val driverPassengerPrediction: DriverPassengerMode,
    val userLabeledDriverPassenger: DriverPassengerMode,
    val userLabeledVehicleMode: VehicleMode
) : Parcelable {
    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(memberDeviceId)
        parcel.writeString(rejectCode)
        parcel.writeString(rejectReason)
        // Null locations are allowed because writeParcelable records a null marker, and
        // readParcelable then returns null.
        parcel.writeParcelable(startLocation, flags)
        parcel.writeParcelable(endLocation, flags)
        // The converters write themselves, and the Creator rebuilds them with their parcelize
        // creators, which must read exactly what these calls wrote.
        startTime.writeToParcel(parcel, flags)
        endTime.writeToParcel(parcel, flags)
        // Each nullable count is written as a presence marker: 0 alone for null, or 1 followed by
        // the value, so 3 writes 1,3. The reader consumes the marker and reads a value only when
        // the marker is non-zero.
        if (speedingCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(speedingCount)
        }
        if (hardBrakingCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hardBrakingCount)
        }
        if (extremeBrakingCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extremeBrakingCount)
        }
        averageSpeed.writeToParcel(parcel, flags)
        maxSpeed.writeToParcel(parcel, flags)
        totalDistance.writeToParcel(parcel, flags)
        duration.writeToParcel(parcel, flags)
        parcel.writeString(grade)
        // Enums are written by constant name, so a name that no longer matches a constant makes
        // valueOf in the Creator throw IllegalArgumentException.
        parcel.writeString(vehicleModePrediction.name)
        parcel.writeString(driverPassengerPrediction.name)
        parcel.writeString(userLabeledDriverPassenger.name)
        parcel.writeString(userLabeledVehicleMode.name)
    }

    class Creator : Parcelable.Creator<TripInfo> {
        override fun createFromParcel(parcel: Parcel): TripInfo {
            // These two were written from non-null properties; a Parcel that writeToParcel did not
            // produce can make the !! throw.
            val id = parcel.readString()!!
            val memberDeviceId = parcel.readString()!!
            val rejectCode = parcel.readString()
            val rejectReason = parcel.readString()
            // Kotlin evaluates arguments left to right, so the inline reads consume the Parcel in
            // writeToParcel's order. Locations load with TripInfo's class loader.
            return TripInfo(
                id, memberDeviceId, rejectCode, rejectReason,
                parcel.readParcelable(
                    TripInfo::class.java.classLoader
                ), parcel.readParcelable(
                    TripInfo::class.java.classLoader
                ), parcelableCreator<DateConverter>().createFromParcel(parcel),
                parcelableCreator<DateConverter>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcelableCreator<SpeedConverter>().createFromParcel(parcel),
                parcelableCreator<SpeedConverter>().createFromParcel(parcel),
                parcelableCreator<DistanceConverter>().createFromParcel(parcel),
                parcelableCreator<TimeConverter>().createFromParcel(parcel),
                parcel.readString(),
                VehicleMode.valueOf(parcel.readString()!!),
                DriverPassengerMode.valueOf(parcel.readString()!!),
                DriverPassengerMode.valueOf(parcel.readString()!!),
                VehicleMode.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TripInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripInfo> = Creator()
    }
}
