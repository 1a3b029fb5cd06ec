package com.selrator.routelytoolkitui.external.models

/**
 * All fields are var with neutral defaults: zero counts and the toggle off until a value is set.
 */
data class DebugConfigurableTripOutputModel (

    var vehicleMode: String = "",
    var tripTermination: String = "",

    //highspeed event
    var highSpeedEventCount: Int = 0,


    // contextual speed events
    var contextualSpeedEventToggle: Boolean = false,

    // braking events
    var brakingEventCount: Int = 0,

    // Phone unlock events
    var phoneUnlockEventCount: Int = 0,

) : ViewCreatorBaseModel()
