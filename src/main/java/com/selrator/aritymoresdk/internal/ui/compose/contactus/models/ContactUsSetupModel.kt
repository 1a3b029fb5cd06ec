package com.selrator.aritymoresdk.internal.ui.compose.contactus.models

/**
 * The main object passed to the composable function that contains information required to set up and display the Contact Us screen
 *
 * @param appBarNavCallback: Callback function to navigate using the app bar back click
 * */
data class ContactUsSetupModel(
    val appBarNavCallback: () -> Unit
)
