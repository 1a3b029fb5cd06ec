/*
 * Holds date-format patterns and an email regex as internal constants, which Utility uses to
 * validate emails.
 */
package com.selrator.routelytoolkitutils.constants

class Constants {


    internal object DateFormats {
        internal const val DATE_FORMAT_H_MM_A = "h:mm a"
        internal const val DATE_FORMAT_H_MM = "h:mm"
        internal const val DATE_FORMAT_MMM_DD = "MMM dd"
        internal const val DATE_FORMAT_MMM = "MMM"
        internal const val DATE_FORMAT_MMM_DD_YYYY = "MMM dd, yyyy"
        /**
         * The quoted 'T' is written literally between the date and a 24-hour time.
         */
        internal const val DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss"
        internal const val DATE_FORMAT_YYYYMMDD = "yyyyMMdd"
        internal const val DATE_FORMAT_YYYY_MM = "yyyy-MM"
        internal const val DATE_FORMAT_MMMM = "MMMM"
        internal const val DATE_FORMAT_EEEE_MMMM_D = "EEEE, MMMM d"
        internal const val DATE_FORMAT_EEEE_MMM_D = "EEEE, MMM d"
        internal const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
    }
    internal object BetaRegex {
        val EMAIL_REGEX = "^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$"
    }
}
