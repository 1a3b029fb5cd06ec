/*
 * Bundles a navigation callback, version name and code, and activation code.
 */
package com.selrator.aritymoresdk.internal.ui.compose.about.models

internal data class AboutSetupModel(
    val appBarNavCallback : () -> Unit,
    val versionName: String,
    val versionCode: Int,
    val activationCode: String
)
