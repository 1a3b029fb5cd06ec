/*
 * File-private database file name, the same one TripDatabase opens.
 */
package com.selrator.routelytoolkitsdk.internal.repository.room

private const val DB_NAME = "unprocessedtrips.db"
