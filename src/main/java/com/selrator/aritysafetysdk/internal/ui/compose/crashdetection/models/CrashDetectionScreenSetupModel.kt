/*
 * Holds one Int-taking callback that defaults to a no-op when omitted.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.models

internal class CrashDetectionScreenSetupModel(val debugCallback: (Int) -> Unit = {})
