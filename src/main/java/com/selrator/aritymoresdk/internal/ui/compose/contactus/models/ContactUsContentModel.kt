package com.selrator.aritymoresdk.internal.ui.compose.contactus.models

/**
 * The main object that contains information required to display the Contact Us screen
 *
 * @param title: The title of the need help section
 * @param body: The body text of the need help section
 * @param contacts: The contact methods to display, keyed by contact detail (e.g. a phone number or an 'https...' link)
 * @param linkText: The text to be used for clickable links (e.g. change 'https...' to 'Get in touch')
 * @param openingTimes: Stores the time period when you can contact the call centre
 * @param footerContent: Footer content body
 * @param callback: Called with the contact detail when a contact method is clicked
 * @param linkTextColour: The colour of the contact method link text
 * */
data class ContactUsContentModel(
    val title: String,
    val body: String,
    val contacts: Map<String, String>,
    val linkText: String,
    val openingTimes: String,
    val footerContent: String,
    val callback: (String, Int) -> Unit,
    val linkTextColour: String
)
