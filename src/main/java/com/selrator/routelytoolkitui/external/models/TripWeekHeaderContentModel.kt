/*
 * Carries a trip week header's title, date range and info as plain strings.
 */
package com.selrator.routelytoolkitui.external.models

data class TripWeekHeaderContentModel(
    val groupTitle: String,
    val dateRange: String,
    val groupInfo: String
)
