/*
 * Pairs a numeric status with the ResponseData payload of an enrollment reply.
 */
package com.selrator.routelytoolkitsdk.internal.services.models

internal class EnrollmentSuccessResponseModel(
    val status: Int,
    val data: ResponseData
)
