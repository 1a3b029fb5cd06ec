/*
 * Immutable session record whose equality and hash both come from its toString text, so every
 * field, tokens included, takes part.
 */
package com.selrator.appex.core.api.common

class Session(
    val userId: String,
    val deviceId: String,
    val orgId: String,
    val mobileToken: String,
    val refreshToken: String,
    val groupId: String? = null,
    val modelName: String? = null
) {
    override fun equals(other: Any?): Boolean {
        // A null groupId or modelName and the literal string "null" render alike, so such sessions
        // compare equal.
        return other is Session && this.toString() == other.toString()
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun toString(): String {
        return "{userId: $userId, deviceId: $deviceId, orgId: $orgId, mobileToken: $mobileToken, refreshToken: $refreshToken, groupId: $groupId, modelName: $modelName}"
    }
}
