/*
 * Obtains a user's activation identifiers by chaining asynchronous service calls. A token is
 * fetched first, and its access token is then used to call the user activation service; on beta
 * builds an enrollment call sits between them to supply the activation code. Results move forward
 * only inside each stage's success callback, so the order of token, optional enrollment, then
 * activation is fixed by the nesting. A failure at any stage reaches the caller's failure callback
 * with its status code and a message keyed by the failing service's name.
 */
package com.selrator.routelytoolkitsdk.internal.services

import android.content.Context
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.services.enrollment.Enrollment
import com.selrator.routelytoolkitsdk.internal.services.models.EnrollmentSuccessResponseModel
import com.selrator.routelytoolkitsdk.internal.services.models.TokenSuccessResponseModel
import com.selrator.routelytoolkitsdk.internal.services.models.UserActivation2SuccessDataResponseModel
import com.selrator.routelytoolkitsdk.internal.services.token.EnrollmentToken
import com.selrator.routelytoolkitsdk.internal.services.useractivation.UserActivation
import com.google.gson.Gson

/**
 * Holds the recorder and the three service clients it chains; all are passed in, so the caller
 * owns their setup.
 */
internal class TokenBeforeUserActivation(
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    val userActivation: UserActivation,
    val enrollmentToken: EnrollmentToken,
    val enrollment: Enrollment
) {

    /**
     * The runtime class name, used as the tag when an exception is recorded.
     */
    private val tag = this.javaClass.name
    /**
     * Fetch arity identifiers
     */
    fun fetchArityIdentifiers(
        context: Context,
        isProduction: Boolean,
        activationCode: String,
        buildFlavor: String,
        success: (activationCode: String, userId: String, deviceId: String, orgId: String) -> Unit,
        failure: (code: Int, jsonErrorResponse: String) -> Unit
    ) {
        // Only exceptions thrown before enrollmentToken.fetch returns reach this catch; there the
        // exception is recorded and neither success nor failure is invoked.
        try {
            enrollmentToken.fetch(context,
                buildFlavor,
                { result ->
                    val responseData =
                        Gson().fromJson(result, TokenSuccessResponseModel::class.java)

                    // Beta builds take the activation code from the enrollment service
                    if (buildFlavor == "beta") {
                        // For beta the activationCode argument is ignored; the enrollment
                        // response's code replaces it, and the same access token authorises both
                        // enrollment and activation.
                        enrollment.fetch(context,
                            responseData.access_token,
                            { result ->
                                val enrollmentResponse =
                                    Gson().fromJson(result, EnrollmentSuccessResponseModel::class.java)

                                invokeActivationService(
                                    context,
                                    responseData.access_token,
                                    enrollmentResponse.data.activationCode,
                                    success,
                                    failure
                                )
                            },
                            { code, errorResponseString ->
                                failure(code,"{\"Enrollment Service Failure\": ${errorResponseString}}")
                            })

                    } else {
                        // Non-beta flavors pass the caller's activationCode through unchanged.
                        invokeActivationService(
                            context,
                            responseData.access_token,
                            activationCode,
                            success,
                            failure
                        )
                    }
                },
                { code, errorResponseString ->
                    failure(code, "{\"Token Service Failure\": $errorResponseString}")
                }
            )
        } catch (e: Exception) {
            baseAnalogueRecorder.exception(
                tag, AnalogueExceptionModel(
                    "SDK Toolkit handled exception: Generating Token",
                    hashMapOf(
                        "Exception message" to e.localizedMessage
                    )
                )
            )
        }
    }

    /**
     * Invoke activation service
     */
    internal fun invokeActivationService(
        context: Context,
        accessToken: String,
        activationCode: String,
        success: (activationCode: String, userId: String, deviceId: String, orgId: String) -> Unit,
        failure: (code: Int, jsonErrorResponse: String) -> Unit
    ) {
        // In this class the access token is always the one parsed from the token response.
        userActivation.fetch(
            accessToken,
            activationCode,
            { result ->
                val responseData =
                    Gson().fromJson(result, UserActivation2SuccessDataResponseModel::class.java)
                // Passes the four identifiers from the response body in the order the success
                // callback declares them.
                success(
                    responseData.body.activationCode,
                    responseData.body.userId,
                    responseData.body.deviceId,
                    responseData.body.orgId
                )
            },
            { code, errorResponseString ->
                failure(code, "{\"User Activation Service Failure\": ${errorResponseString}}")
            })
    }
}
