/*
 * Carries an org id, a user id and an optional list of UserActivityMetric, for
 * kotlinx.serialization and Android Parcels. writeToParcel and Creator.createFromParcel must agree
 * on the layout: two strings, a presence flag, then the size and each metric. Each metric is
 * written by its own writeToParcel and read back through UserActivityMetric.CREATOR.
 */
package com.selrator.appex.core.api.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class UserActivityMetricsData(
    val orgId: String?,
    val userId: String?,
    val metrics: List<UserActivityMetric>?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orgId)
        dest.writeString(userId)
        // A leading 0/1 flag marks whether the metrics list is present
        metrics?.let { metricsList ->
            dest.writeInt(1)
            // The count tells the reader how many metrics to read; for example, two metrics write
            // 1, then 2, then both metrics.
            dest.writeInt(metricsList.size)
            metricsList.forEach { metric ->
                metric.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserActivityMetricsData> {
        override fun createFromParcel(parcel: Parcel): UserActivityMetricsData {
            return UserActivityMetricsData(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<UserActivityMetric>(size).apply {
                        for (i in 0 until size) {
                            add(UserActivityMetric.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    // A zero flag restores null rather than an empty list, which keeps null and
                    // empty distinct across the parcel.
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<UserActivityMetricsData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserActivityMetricsData> = Creator()
    }
}
