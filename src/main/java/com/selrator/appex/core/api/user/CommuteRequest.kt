/*
 * CommuteRequest holds the optional parameters of a commute query: origin and destination
 * locations, departure and arrival day and time of day in seconds, a result limit, a commute id, a
 * demo flag and frequency bounds. Callers usually assemble it through the nested Builder, which
 * checks hour and minute pairs and turns them into seconds. The request can be serialized with
 * kotlinx.serialization or passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in exactly the same order, with a 0/1 presence
 * int before each nullable number, enum or boolean.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.exception.ArityException
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class CommuteRequest(
    @Contextual val origin: Location? = null,
    val dayOfWeek: String?,
    val departureDay: DayOfWeek? = null,
    val departureTime: Int? = null,
    @Contextual val destination: Location? = null,
    val arrivalDay: DayOfWeek? = null,
    val arrivalTime: Int? = null,
    val limit: Int? = null,
    val commuteId: String? = null,
    val isDemo: Boolean? = null,
    val commuteFreqGreaterThan: Int? = null,
    val commuteFreqLessThan: Int? = null
) : Parcelable
{
    // Thrown by the Builder's hour and minute overloads when either value is out of range; if no
    // cause is given, stack defaults to a fresh Throwable.
    class UserBehaviorRequestException(message: String, stack : Throwable = Throwable()) : ArityException(message, stack)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommuteRequest> = Creator()
    }

    class Creator : Parcelable.Creator<CommuteRequest> {
        override fun createFromParcel(parcel: Parcel): CommuteRequest {
            // Reads fields in the order writeToParcel wrote them; each readInt() == 0 check
            // consumes the presence flag and reads the value only when it is 1. For example,
            // departureTime 30600 was written as 1, 30600, so the flag is read and then 30600.
            // Locations and strings carry no flag because writeParcelable and writeString encode
            // null themselves. Enums come back through valueOf on the stored name, which throws
            // for a name the enum lacks.
            return CommuteRequest(
                parcel.readParcelable(CommuteRequest::class.java.classLoader),
                parcel.readString(),
                if (parcel.readInt() == 0) null else DayOfWeek.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readParcelable(CommuteRequest::class.java.classLoader),
                if (parcel.readInt() == 0) null else DayOfWeek.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() !=0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt())
        }

        /**
         * Returns an array of nulls that the Parcel framework fills when it unparcels a list of
         * requests.
         */
        override fun newArray(size: Int): Array<CommuteRequest?> {
            return arrayOfNulls(size)
        }
    }

    // 0 means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Any field added, removed or reordered here must change in createFromParcel too, or every
    // later read is shifted and gets the wrong values.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(origin, flags)
        parcel.writeString(dayOfWeek)
        // The enum is stored by name, so renaming a DayOfWeek constant breaks parcels written
        // before the rename.
        if (departureDay != null) {
            parcel.writeInt(1)
            parcel.writeString(departureDay.name)
        } else {
            parcel.writeInt(0)
        }
        if(departureTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(departureTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(destination, flags)
        if (arrivalDay != null) {
            parcel.writeInt(1)
            parcel.writeString(arrivalDay.name)
        } else {
            parcel.writeInt(0)
        }
        if(arrivalTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(arrivalTime)
        } else {
            parcel.writeInt(0)
        }
        if (limit != null) {
            parcel.writeInt(1)
            parcel.writeInt(limit)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(commuteId)
        // A Boolean takes two ints: the presence flag, then 1 for true or 0 for false.
        if(isDemo != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isDemo) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if(commuteFreqGreaterThan != null) {
            parcel.writeInt(1)
            parcel.writeInt(commuteFreqGreaterThan)
        } else {
            parcel.writeInt(0)
        }
        if(commuteFreqLessThan != null) {
            parcel.writeInt(1)
            parcel.writeInt(commuteFreqLessThan)
        } else {
            parcel.writeInt(0)
        }
    }

    // Every field starts as null, and build() copies whatever has been set, so a Builder with
    // nothing set yields a request with only nulls.
    class Builder {
        private var origin: Location? = null
        private var dayOfWeek: String? = null
        private var departureDay: DayOfWeek? = null
        private var departureTime: Int? = null
        private var destination: Location? = null
        private var arrivalDay: DayOfWeek? = null
        private var arrivalTime: Int? = null
        private var limit: Int? = null
        private var commuteId: String? = null
        private var isDemo: Boolean? = null
        private var commuteFreqGreaterThan: Int? = null
        private var commuteFreqLessThan: Int? = null

        /**
         *  The origin of a commute
         *  @param location
         */
        fun origin(location: Location) = apply { this.origin = location }

        /**
         *  The day of the week to perform the query on
         *  @param dayOfWeek
         */
        fun dayOfWeek(dayOfWeek: String) = apply { this.dayOfWeek = dayOfWeek }

        /**
         *  The day of the week for a commutes departure
         *  @param dayOfWeek
         */
        fun departureDay(dayOfWeek: DayOfWeek) = apply { this.departureDay = dayOfWeek }

        /**
         * The time of day of a commutes departure
         * @param timeOfDaySecs
         */
        fun departureTime(timeOfDaySecs: Int) = apply {
            // Stored as given, with no range check, unlike the (hour, minute) overload, which
            // writes the same field; whichever call runs last wins.
            this.departureTime = timeOfDaySecs
        }

        /**
         *  The destination of a commute
         *  @param location
         */
        fun destination(location: Location) = apply { this.destination = location }

        /**
         *  The day of the week for a commutes arrival
         *  @param dayOfWeek
         */
        fun arrivalDay(dayOfWeek: DayOfWeek) = apply { this.arrivalDay = dayOfWeek }

        /**
         * The time of day of a commutes arrival
         * @param timeOfDaySecs
         */
        fun arrivalTime(timeOfDaySecs: Int) = apply {
            // Also unchecked; this shares the arrivalTime field with the (hour, minute) overload.
            this.arrivalTime =timeOfDaySecs
        }

        /**
         * Limits the result size
         * @param limit
         */
        fun limit(limit: Int) = apply {
            // Stored without a check, so zero or negative limits pass through to the request.
            this.limit = limit
        }

        /**
         * Filters results using a commuteId
         * @param commuteId
         */
        fun commuteId(commuteId: String) = apply {
            this.commuteId = commuteId
        }

        /**
         * The demo query parameter
         * @param demo
         */
        fun demo(demo: Boolean) = apply {
            this.isDemo = demo
        }

        /**
         * @param greaterThan
         */
        fun commuteFreqGreaterThan(greaterThan: Int) = apply {
            this.commuteFreqGreaterThan = greaterThan
        }

        /**
         * @param lessThan
         */
        fun commuteFreqLessThan(lessThan: Int) = apply {
            this.commuteFreqLessThan = lessThan
        }

        /**
         * Sets the departure time to the specified time of day in seconds
         * @param hour
         * @param minute
         */
        @Throws(UserBehaviorRequestException::class)
        fun departureTime(hour: Int, minute: Int) = apply {
            // Valid input becomes seconds since midnight: 8:30 gives 8 * 60 + 30 = 510 minutes,
            // then 30600 seconds; the largest value, 23:59, gives 86340.
            if(validateHour(hour) && validateMinute(minute)) {
                val minutes = (hour * 60) + minute
                this.departureTime = minutes * 60
            } else if (!validateHour(hour) && validateMinute(minute)) {
                // The branches pick the message: bad hour only, bad minute only, or both bad. The
                // field keeps its old value whenever an exception is thrown.
                throw UserBehaviorRequestException("departureTimeOfDay: [${hour}] is not a valid input for 'Hour'")
            } else if (validateHour(hour) && !validateMinute(minute)) {
                throw UserBehaviorRequestException("departureTimeOfDay: [${minute}] is not a valid input for 'Minute'")
            } else {
                throw UserBehaviorRequestException("departureTimeOfDay: [${hour}] is not a valid input for 'Hour' and " +
                        "[${minute}] is not a valid input for 'Minute'")
            }
        }

        /**
         * Sets the arrival time to the specified time of day in seconds
         * @param hour
         * @param minute
         */
        @Throws(UserBehaviorRequestException::class)
        fun arrivalTime(hour: Int, minute: Int) = apply {
            // Same conversion as departureTime: 17:05 gives 1025 minutes, then 61500 seconds.
            if(validateHour(hour) && validateMinute(minute)) {
                val minutes = (hour * 60) + minute
                this.arrivalTime = minutes * 60
            } else if (!validateHour(hour) && validateMinute(minute)) {
                throw UserBehaviorRequestException("departureTimeOfDay: [${hour}] is not a valid input for 'Hour'")
            } else if (validateHour(hour) && !validateMinute(minute)) {
                throw UserBehaviorRequestException("departureTimeOfDay: [${minute}] is not a valid input for 'Minute'")
            } else {
                throw UserBehaviorRequestException("departureTimeOfDay: [${hour}] is not a valid input for 'Hour' and " +
                        "[${minute}] is not a valid input for 'Minute'")
            }
        }

        /**
         * Accepts 0 through 23 inclusive, so 24 is rejected and midnight must be given as 0.
         */
        private fun validateHour(hour: Int): Boolean {
            return if (hour in 0..23) {
                true
            } else false
        }

        /**
         * Accepts 0 through 59 inclusive.
         */
        private fun validateMinute(minute: Int): Boolean {
            return if (minute in 0..59) {
                true
            } else false
        }

        /**
         * build() does not reset the Builder, so it can be called again, and later setter calls
         * change only the requests built after them.
         */
        fun build() = CommuteRequest(
            origin,
            dayOfWeek,
            departureDay,
            departureTime,
            destination,
            arrivalDay,
            arrivalTime,
            limit,
            commuteId,
            isDemo,
            commuteFreqGreaterThan,
            commuteFreqLessThan
        )
    }
}
