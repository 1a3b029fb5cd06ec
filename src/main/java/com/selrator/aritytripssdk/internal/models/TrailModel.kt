/*
 * Wraps a mutable list of stored trail rows, empty unless one is passed in.
 */
package com.selrator.aritytripssdk.internal.models

import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity

data class TrailModel(
    val details: ArrayList<TrailEntity> = arrayListOf()
)
