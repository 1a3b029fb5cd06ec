/*
 * An HTTP authorization credential whose string form is the scheme, a space, then the value, e.g.
 * BearerToken("abc") prints "Bearer abc".
 */
package com.selrator.appex.core.networking.data

sealed class AuthToken private constructor(
    private val type: String,
    private val value: String
) {
    class BasicToken(value: String) : AuthToken("Basic", value)
    class BearerToken(value: String) : AuthToken("Bearer", value)

    override fun toString() = "$type $value"
}
