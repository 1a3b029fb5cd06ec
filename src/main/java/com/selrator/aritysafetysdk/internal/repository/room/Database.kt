/*
 * Declares the database file name, visible only inside this file.
 */
package com.selrator.aritysafetysdk.internal.repository.room

private const val DB_NAME = "safety.db"
