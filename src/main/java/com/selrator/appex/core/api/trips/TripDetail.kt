/*
 * Holds the full record of one trip (speeds, distance, timing, start and end locations, device
 * info, termination details, driver and vehicle labels and events) and lets it travel two ways:
 * kotlinx serialization and Android Parcel. The Parcel path is written by hand. writeToParcel
 * emits the fields in declaration order, and Creator.createFromParcel reads them back in exactly
 * that order, so both methods must change together. Nested measurement values and events write
 * themselves, and their parcelable creators read them back.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class TripDetail(
    val tripId: String,
    @Contextual
    val averageSpeed: SpeedConverter,
    val demVersion: String,
    @Contextual
    val distance: DistanceConverter,
    @Contextual
    val duration: TimeConverter,
    @Contextual
    val endLocation: Location,
    @Contextual
    val endTime: DateConverter,
    val grade: String?,
    val idleTime: Int,
    @Contextual
    val maxSpeed: SpeedConverter,
    val memberDeviceId: String,
    val mobileAppDevice: String,
    val mobileOsVersion: String,
    val mobileAppVersion: String,
    val programCode: String?,
    @Contextual
    val startLocation: Location,
    @Contextual
    val startTime: DateConverter,
    val terminationType: DrivingEngineTripInfo.TerminationType?,
    val terminationReason: DrivingEngineTripInfo.TerminationReason?,
    val driverPassengerPrediction: DriverPassengerMode,
    val userLabeledDriverPassenger: DriverPassengerMode,
    val userLabeledVehicleMode: VehicleMode,
    val vehicleModePrediction: VehicleMode,
    val events: List<@Contextual TripEventDetail>,
) : Parcelable {
    companion object {
        /**
         * Android finds the creator through this static CREATOR field when it unparcels a
         * TripDetail, so the field must stay public and static.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TripDetail> = Creator()
    }

    /**
     * Every read here mirrors one write in writeToParcel. If one read is moved or dropped, every
     * later field is decoded from the wrong bytes.
     */
    class Creator : Parcelable.Creator<TripDetail> {
        override fun createFromParcel(source: Parcel): TripDetail {
            // The not-null assertions throw if a parcel holds null where a non-null field is
            // expected. grade and programCode are read without an assertion, so they may come back
            // null.
            return TripDetail(
                source.readString()!!,
                parcelableCreator<SpeedConverter>().createFromParcel(source),
                source.readString()!!,
                parcelableCreator<DistanceConverter>().createFromParcel(source),
                parcelableCreator<TimeConverter>().createFromParcel(source),
                source.readParcelable(TripDetail::class.java.classLoader)!!,
                parcelableCreator<DateConverter>().createFromParcel(source),
                source.readString(),
                source.readInt(),
                parcelableCreator<SpeedConverter>().createFromParcel(source),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readParcelable(TripDetail::class.java.classLoader)!!,
                parcelableCreator<DateConverter>().createFromParcel(source),
                if (source.readInt() == 0) null else DrivingEngineTripInfo.TerminationType.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else DrivingEngineTripInfo.TerminationReason.valueOf(source.readString()!!),
                DriverPassengerMode.valueOf(source.readString()!!),
                DriverPassengerMode.valueOf(source.readString()!!),
                VehicleMode.valueOf(source.readString()!!),
                VehicleMode.valueOf(source.readString()!!),
                List(source.readInt()) { parcelableCreator<TripEventDetail>().createFromParcel(source) },
            )
        }

        /**
         * Returns an array whose slots are all null, as the Parcelable.Creator contract allows.
         */
        override fun newArray(size: Int): Array<TripDetail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tripId)
        averageSpeed.writeToParcel(dest, flags)
        dest.writeString(demVersion)
        distance.writeToParcel(dest, flags)
        duration.writeToParcel(dest, flags)
        dest.writeParcelable(endLocation, flags)
        endTime.writeToParcel(dest, flags)
        // writeString accepts null, so the nullable grade and programCode need no presence flag,
        // unlike the enums below.
        dest.writeString(grade)
        dest.writeInt(idleTime)
        maxSpeed.writeToParcel(dest, flags)
        dest.writeString(memberDeviceId)
        dest.writeString(mobileAppDevice)
        dest.writeString(mobileOsVersion)
        dest.writeString(mobileAppVersion)
        dest.writeString(programCode)
        dest.writeParcelable(startLocation, flags)
        startTime.writeToParcel(dest, flags)
        // A presence flag of 0 or 1 comes before the enum name because the reader only calls
        // valueOf when it reads a 1. A null terminationType is written as just the 0.
        if (terminationType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(terminationType.name)
        }
        if (terminationReason == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(terminationReason.name)
        }
        // Enums travel by constant name, so renaming a constant makes valueOf throw on parcels
        // written with the old name.
        dest.writeString(driverPassengerPrediction.name)
        dest.writeString(userLabeledDriverPassenger.name)
        dest.writeString(userLabeledVehicleMode.name)
        dest.writeString(vehicleModePrediction.name)
        // The count comes first so the reader can size its List before it decodes each event in
        // turn.
        dest.writeInt(events.size)
        events.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
