package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

/**
 * Reported through onError; isWarning is false when omitted, including when decoding JSON.
 */
@Serializable
data class EventError(
        val category: String, //Category the error was triggered by
        val errorCode: Int,
        val errorMessage: String,
        val isWarning: Boolean = false)
