/*
 * Serializable pair of location and motion permission strings, compared by value over both fields.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Permissions")
class Permissions
(
    val location:String,
    val motion:String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Permissions) return false
        return location == other.location && motion == other.motion
    }

    // Hash combines both fields so that equal objects hash alike.
    override fun hashCode() : Int {
        var result = location.hashCode()
        result = 31 * result + motion.hashCode()
        return result
    }

    override fun toString(): String {
        return "Permissions(location=$location, motion=$motion)"
    } }
