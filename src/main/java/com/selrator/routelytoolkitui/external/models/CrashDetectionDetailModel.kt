package com.selrator.routelytoolkitui.external.models

import android.location.Address

/**
[Address] ----> Crash related location that needs to be displayed on Crash Map
 [displayFeatureName] -----> Boolean to determine whether or not to display the featureName in Address
 [displayAdministrativeArea] -----> Boolean to determine whether or not to display the administrativeArea in Address
 [displayCountryCode] -----> Boolean to determine whether or not to display the countryCode in Address
 [displayCountryName] -----> Boolean to determine whether or not to display the countryName in Address
 [displayLocality] -----> Boolean to determine whether or not to display the locality in Address
 [displayPostalCode] -----> Boolean to determine whether or not to display the postalCode in Address
 [displayPremises] -----> Boolean to determine whether or not to display the premises in Address
 [displaySubAdministrativeArea] -----> Boolean to determine whether or not to display the subAdministrativeArea in Address
 [displaySubLocality] -----> Boolean to determine whether or not to display the subLocality in Address
 [displaySubThoroughfare] -----> Boolean to determine whether or not to display the subThoroughfare in Address
 [displayThoroughfare] -----> Boolean to determine whether or not to display the thoroughfare in Address

 **/
data class CrashDetectionDetailModel(
    val address: Address,
    val displayAdministrativeArea: Boolean = false,
    val displayCountryCode: Boolean = false,
    val displayCountryName: Boolean = false,
    val displayFeatureName: Boolean = false,
    val displayLocality: Boolean = false,
    val displayPostalCode: Boolean = false,
    val displayPremises: Boolean = false,
    val displaySubAdministrativeArea: Boolean = false,
    val displaySubLocality: Boolean = false,
    val displaySubThoroughfare: Boolean = false,
    val displayThoroughfare: Boolean = false,
)
