/*
 * Serializable name-to-relative-path pair read from remote configuration, with empty-string
 * defaults and value equality over both fields.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.Endpoint")
internal class Endpoint
(
    val name : String = "", val endpoint: String = "") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Endpoint) return false
        return name == other.name && endpoint == other.endpoint
    }

    // Hash combines both fields, matching equals.
    override fun hashCode() : Int {
        var result = name.hashCode()
        result =  31 * result + endpoint.hashCode()
        return result
    }

    override fun toString(): String {
        return "Endpoint(name=$name, endpoint=$endpoint)"
    }
}
