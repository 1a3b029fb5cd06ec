/*
 * Pairs one month label string with its numeric value for history.
 */
package com.selrator.arityscoresdk.internal.repository.datastore.models

data class ScoringFactorEventMonthModel(val month: String, val value: Double)
