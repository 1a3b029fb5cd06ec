package com.selrator.appex.provider

/**
 * A key must contain this delimiter exactly once, so neither part can itself contain "-".
 */
private const val API_KEY_DELIMITER: String = "-"

private const val API_KEY_PARTS_COUNT = 2
