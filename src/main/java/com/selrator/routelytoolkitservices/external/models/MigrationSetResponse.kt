/*
 * Body status with an optional message and MigrationState, both defaulting to null.
 */
package com.selrator.routelytoolkitservices.external.models

data class MigrationSetResponse(
    val status: Int,
    val message: String? = null,
    val data: MigrationState? = null
)
