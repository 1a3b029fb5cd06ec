/*
 * Mutable holder pairing one date display string with its trip details.
 */
package com.selrator.routelytoolkitui.external.models

data class TripDayGroupContentModel(
    var dateDisplay:String,
    var tripList:List<TripDetailModel>
)
