/*
 * Wraps an activation reply under body, which defaults to an instance with all fields at their
 * defaults.
 */
package com.selrator.routelytoolkitsdk.internal.services.models

internal data class UserActivation2SuccessDataResponseModel(
    val body: UserActivation2SuccessResponseModel = UserActivation2SuccessResponseModel()
)
