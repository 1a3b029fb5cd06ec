/*
 * Holds four lists of month abbreviations and per-month distance and event totals, labelled
 * ascending. Each list defaults to its own new empty ArrayList.
 */
package com.selrator.aritytripssdk.external.models

import java.util.ArrayList

data class TripsRecentMonthlyEventTotalModel(
    val ascendingMonthAbbreviations: ArrayList<String> = arrayListOf(),
    val ascendingMonthHighSpeedDistanceTotals: ArrayList<Double> = arrayListOf(),
    val ascendingMonthSuddenBrakingEventTotals: ArrayList<Int> = arrayListOf(),
    val ascendingMonthDistractedDrivingEventTotals: ArrayList<Int> = arrayListOf()
)
