/*
 * Pairs each displayed value with its title string; build is an Int, and appBarTitle defaults to
 * empty.
 */
package com.selrator.aritymoresdk.internal.ui.compose.about.models

internal data class AboutContentModel(
    val appBarTitle: String = "",
    val versionTitle: String,
    val version: String,
    val buildTitle: String,
    val build: Int,
    val activationCodeTitle: String,
    val activationCode: String,
    val descriptionTitle: String,
    val description: String
)
