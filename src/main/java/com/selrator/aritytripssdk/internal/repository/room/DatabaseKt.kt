/*
 * Exposes the database file name as a constant visible to tests.
 */
@file:JvmName("DatabaseKt")

package com.selrator.aritytripssdk.internal.repository.room

import androidx.annotation.VisibleForTesting

@VisibleForTesting
internal const val DB_NAME = "trips.db"
