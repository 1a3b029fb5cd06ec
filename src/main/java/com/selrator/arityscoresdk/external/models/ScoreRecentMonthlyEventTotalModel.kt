package com.selrator.arityscoresdk.external.models

/**
 * Properties:
 * - [ascendingMonthAbbreviations] The abbreviations of the months in ascending order.
 * - [ascendingMonthHighSpeedDistanceTotals] The high-speed distance driven in each month in ascending order.
 * - [ascendingMonthSuddenBrakingEventTotals] The sudden braking event totals for each month in ascending order.
 * - [ascendingMonthDistractedDrivingEventTotals] The distracted driving event totals for each month in ascending order.
 */
data class ScoreRecentMonthlyEventTotalModel(
    val ascendingMonthAbbreviations : ArrayList<String> = arrayListOf(),
    val ascendingMonthHighSpeedDistanceTotals: ArrayList<Double> = arrayListOf(),
    val ascendingMonthSuddenBrakingEventTotals: ArrayList<Int> = arrayListOf(),
    val ascendingMonthDistractedDrivingEventTotals: ArrayList<Int> = arrayListOf()
)
