/*
 * Carries the same four-callback shape as the activation setup, but for sign-up; only
 * signUpCallback is a var and can be replaced later.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screensetup

data class RegistrationScreenSetupModel(val debugCallback:(Int)->Unit,
                                        var signUpCallback:(String)->Unit,
                                        val signUpSuccessCallback:()->Unit,
                                        val needHelpCallback:(Int)->Unit)
