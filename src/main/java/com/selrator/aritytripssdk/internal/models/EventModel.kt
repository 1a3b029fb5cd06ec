/*
 * Wraps a mutable list of stored event rows, empty unless one is passed in.
 */
package com.selrator.aritytripssdk.internal.models

import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity

data class EventModel(
    val details: ArrayList<EventEntity> = arrayListOf()
)
