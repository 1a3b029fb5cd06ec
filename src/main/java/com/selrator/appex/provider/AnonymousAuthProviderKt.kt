/*
 * Delimiter and required part count for splitting the provider's API key.
 */
package com.selrator.appex.provider

internal const val API_KEY_DELIMITER: String = "-"

internal const val API_KEY_PARTS_COUNT = 2
