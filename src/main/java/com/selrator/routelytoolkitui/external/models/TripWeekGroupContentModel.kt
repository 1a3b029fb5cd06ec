/*
 * Holds a week's trip day models and a message for an empty week.
 */
package com.selrator.routelytoolkitui.external.models

data class TripWeekGroupContentModel(
    var dayList: List<TripDayGroupContentModel>,
    var emptyWeekMessage: String
)
