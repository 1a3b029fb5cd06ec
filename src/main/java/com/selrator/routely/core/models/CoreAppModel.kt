/*
 * Immutable app identity and build details; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.selrator.routely.core.models

import androidx.annotation.Keep

import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType

@Keep
data class CoreAppModel(
    val applicationID: String,
    val buildType: BuildType,
    val versionName: String,
    val versionCode: Int,
)
