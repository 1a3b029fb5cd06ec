/*
 * Routes a link URI to an app that can act on it. Mail links become a send-to email intent, tel
 * links open a dialer chooser, and every other scheme opens in a Custom Tab. handleTosLink is the
 * dispatcher: it returns false only for a null URI, and each handler it reaches returns true.
 */
package com.selrator.arityonboardingsdk.internal.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

internal class TosLinkLoader {

    fun handleTosLink(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        // The scheme is matched exactly against the lowercase constants, and a URI with no scheme
        // falls through to the Custom Tab branch.
        return when (uri.scheme) {
            SCHEME_MAILTO -> handleMailTo(context, uri)
            SCHEME_TEL -> handleTel(context = context, uri)
            else -> handleNewTab(context, uri)
        }
    }

    fun handleMailTo(context: Context, uri: Uri): Boolean {

        val uriString: String = uri.toString()
        val mailTo: MailTo = MailTo.parse(uriString)
        val shareIntent = Intent(Intent.ACTION_SENDTO).apply {
            type = "application/octet-stream"
            data = Uri.parse("mailto:") // only email apps should handle this
            // The address extras take string arrays, so the single to value is wrapped in one.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
            putExtra(Intent.EXTRA_TEXT, mailTo.body)
            // With no cc in the link, the extra is null rather than an empty array.
            putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
        }
        // MATCH_DEFAULT_ONLY lists only activities that accept implicit starts, and an empty list
        // leads to the toast below instead of a launch.
        val resInfo: List<ResolveInfo> = context.getPackageManager()
            .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)

        if (resInfo.size > 0) {
            val mailApps = Intent.createChooser(shareIntent, "Send email using...");
            try {
                // A failed launch shows a toast instead of throwing, and the method still returns
                // true.
                ContextCompat.startActivity(context, shareIntent, Bundle())
            } catch (ex: Exception) {
                Toast.makeText(
                    context,
                    "Something went wrong. Please try again.",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            Toast.makeText(context, "No App Available to send an email", Toast.LENGTH_LONG).show()
        }
        return true
    }

    fun handleTel(context: Context, uri: Uri): Boolean {
        // ACTION_DIAL only pre-fills the dialer, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, uri)
        ContextCompat.startActivity(context, Intent.createChooser(intent,"Dial number..."), Bundle())
        return true
    }

    fun handleNewTab(context: Context, uri: Uri): Boolean {
        val tabs = CustomTabsIntent.Builder().build()
        tabs.launchUrl(context, uri)
        return true
    }

    private companion object {
        const val SCHEME_MAILTO = "mailto"
        const val SCHEME_TEL = "tel"
    }
}
