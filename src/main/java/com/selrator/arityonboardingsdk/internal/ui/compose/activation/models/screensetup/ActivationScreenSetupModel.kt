/*
 * Holds the callbacks an activation screen is set up with; only activationCallback is a var, so
 * only it can be reassigned after construction.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screensetup

data class ActivationScreenSetupModel(val debugCallback:(Int)->Unit,
                                      var activationCallback:(code:String)->Unit,
                                      val activationSuccessCallback:()->Unit,
                                      val needHelpCallback:(Int)->Unit)
