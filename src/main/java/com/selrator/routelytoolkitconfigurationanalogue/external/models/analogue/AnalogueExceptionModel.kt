/*
 * Holds an error description and an attribute map, both defaulting to empty.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue

data class AnalogueExceptionModel(
    val whatWentWrong: String = "",
    val exceptionAttributes: HashMap<String, Any> = HashMap()
)
