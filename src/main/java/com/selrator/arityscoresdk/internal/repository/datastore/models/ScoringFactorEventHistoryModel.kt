/*
 * Holds a list of per-month scoring factor values, empty by default.
 */
package com.selrator.arityscoresdk.internal.repository.datastore.models

data class ScoringFactorEventHistoryModel(val months: ArrayList<ScoringFactorEventMonthModel> = ArrayList())
