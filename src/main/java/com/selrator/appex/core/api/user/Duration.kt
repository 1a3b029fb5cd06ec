package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The spread of a commute's duration.
 * @property minimum The shortest duration.
 * @property median The median duration.
 * @property maximum The longest duration.
 */
@Parcelize
data class Duration(
    val minimum: Int,
    val median: Int,
    val maximum: Int
) : Parcelable
