package com.selrator.routelytoolkitutils

import com.selrator.routelytoolkitutils.constants.Constants

class Utility {

    /**
     * Only the first two words are kept: "Ann Marie Lee" gives ("Ann", "Marie"), and blank input
     * gives ("", "").
     */
    fun splitFirstAndLastName(contactName: String): Pair<String, String> {
        val parts = contactName.trim().split(Regex("\\s+")) // Split by one or more whitespace
        val firstName = parts.getOrNull(0).orEmpty() // First part or empty string
        // Second part or empty string
        val lastName = if (parts.size > 1) parts[1] else ""
        return Pair(firstName, lastName)

    }

    fun isValidEmail(email: String): Boolean {
        return email.matches(Regex(Constants.BetaRegex.EMAIL_REGEX))
    }
}
