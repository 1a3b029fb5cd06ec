package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The spread of a commute's departure or arrival time.
 * @property earliest The earliest time.
 * @property median The median time.
 * @property latest The latest time.
 */
@Parcelize
data class TimeRange(
    val earliest: Int,
    val median: Int,
    val latest: Int
) : Parcelable
