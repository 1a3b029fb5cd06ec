/*
 * Sets encodeDefaults and explicitNulls on a kotlinx JsonBuilder from constructor flags, so an
 * instance is usable as the block passed to Json { }.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonBuilder

class JsonSettingsConfigurer(
    private val encodeDefaults: Boolean,
    private val explicitNulls: Boolean
) : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.encodeDefaults = encodeDefaults
        json.explicitNulls = explicitNulls
    }
}
