package com.selrator.appex.core.api.measurements

import java.util.Date

object DateConverterHelper {

    const val FUEL_EFFICIENCY_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"

    const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"

    /**
     * Fallback format with milliseconds, tried when the requested format can't parse the value.
     */
    const val DATE_FORMAT_WITH_MILLISECONDS = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"

    /**
     * Never throws. It tries dateFormat, then the milliseconds format, then falls back to the
     * current time, so an unparseable value quietly becomes now.
     */
    private fun createConverter(value: String, dateFormat: String): DateConverter {
        return try {
            DateConverter(value, dateFormat)
        } catch (e: Exception) {
            try {
                // This converter keeps the milliseconds pattern as its format, so its toString()
                // differs from dateFormat.
                DateConverter(value, DATE_FORMAT_WITH_MILLISECONDS)
            } catch (e: Exception) {
                createDefaultConverter(dateFormat)
            }
        }
    }

    private fun createDefaultConverter(dateFormat: String): DateConverter {
        return DateConverter(Date(), dateFormat)
    }

    /**
     * @param value the date string to parse; when null or blank the current date is used
     * @param dateFormat the format the date to be returned to the client in
     */
    fun createDateConverter(value: String?, dateFormat: String = DATE_FORMAT): DateConverter = when {
        // Null, empty and whitespace-only values all yield the current time.
        value.isNullOrBlank() || value.isEmpty() -> {
            createDefaultConverter(dateFormat)
        }
        else -> {
            createConverter(value, dateFormat)
        }
    }
}
