/*
 * Copies the constructor's encodeDefaults and explicitNulls flags into a kotlinx JsonBuilder, so
 * an instance can serve as the block passed to Json { }.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonBuilder

class JsonDefaultsConfigurer(
    private val encodeDefaults: Boolean,
    private val explicitNulls: Boolean
) : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.apply {
            this.encodeDefaults = this@JsonDefaultsConfigurer.encodeDefaults
            this.explicitNulls = this@JsonDefaultsConfigurer.explicitNulls
        }
    }
}
