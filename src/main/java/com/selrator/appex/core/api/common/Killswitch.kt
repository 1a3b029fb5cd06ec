package com.selrator.appex.core.api.common

import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The gate on the SDK's services: it is enabled (the SDK stops serving) when the remote
 * configuration engages the killswitch or when a trial has ended. Without a configuration provider
 * nothing is engaged.
 */
class Killswitch(private val configurationProvider: ConfigurationProvider?) {

    /**
     * The UTC time in milliseconds at which the trial ends, or null when there is no trial or its
     * end date can't be read.
     */
    val expirationDate: Long?
        get() = trialEndDate()?.let { parseDate(it) }

    /**
     * True when the remote configuration names a trial end date.
     */
    fun isTrial(): Boolean = !trialEndDate().isNullOrBlank()

    /**
     * True when the killswitch is engaged or the trial has ended. A trial whose end date can't be
     * read counts as ended.
     */
    fun enabled(): Boolean {
        val provider = configurationProvider ?: return false
        if (provider.fetch(Configuration.Core.KILLSWITCH_ENGAGED)) {
            return true
        }
        if (!isTrial()) {
            return false
        }
        val expiration = expirationDate ?: return true
        return System.currentTimeMillis() >= expiration
    }

    private fun trialEndDate(): String? = try {
        configurationProvider?.fetch(Configuration.Trial.TRIAL_END_DATE)
    } catch (e: Exception) {
        null
    }

    private fun parseDate(value: String): Long? {
        for (format in DATE_FORMATS) {
            try {
                return SimpleDateFormat(format, Locale.US).apply { isLenient = false }.parse(value)?.time
            } catch (e: Exception) {
                // try the next format
            }
        }
        return null
    }

    private companion object {
        val DATE_FORMATS = listOf(
            DateConverterHelper.DATE_FORMAT,
            DateConverterHelper.DATE_FORMAT_WITH_MILLISECONDS,
            "yyyy-MM-dd"
        )
    }
}
