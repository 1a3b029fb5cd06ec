/*
 * Holds one postal address split into eleven string parts; each part defaults to an empty string,
 * so any of them can be left unset.
 */
package com.selrator.aritytripssdk.internal.models

data class AddressModel(
    val administrativeArea: String = "",
    val countryCode: String = "",
    val countryName: String = "",
    val featureName: String = "",
    val locality: String = "",
    val postalCode: String = "",
    val premises: String = "",
    val subAdministrativeArea: String = "",
    val subLocality: String = "",
    val subThoroughfare: String = "",
    val thoroughfare: String = ""
)
