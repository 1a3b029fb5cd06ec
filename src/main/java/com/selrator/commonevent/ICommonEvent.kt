package com.selrator.commonevent

import java.net.URI
import kotlinx.serialization.json.JsonElement

/**
 * Contract for a Common Event; files is a var, so callers can replace the list.
 */
interface ICommonEvent {

    //locations of the CE's files
    var files: List<URI>

    //should return a status of if a CE has started, but not stopped
    fun inProgress(): Boolean

    //load configuration to be passed to CE
    fun loadConfiguration(data: JsonElement)

    //start Common Event processing
    fun start()

    //stop Common Event processing
    fun stop()
}
