package com.selrator.aritymoresdk.internal.ui.compose.contactus

import android.content.Intent
import android.net.Uri

/**
 * The intents the contact-us screen starts for a phone number or an email address.
 */
internal class ContactUsScreenIntents {

    /**
     * Opens the dialler with the number filled in; nothing is dialled until the user confirms.
     */
    fun phoneIntent(phoneNumber: String): Intent =
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))

    /**
     * Only email apps answer a "mailto:" send-to intent.
     */
    fun emailIntent(emailTo: Array<String>, subject: String): Intent =
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, emailTo)
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
}
