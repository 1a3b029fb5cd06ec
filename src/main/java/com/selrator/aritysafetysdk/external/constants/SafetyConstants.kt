/*
 * Groups navigation constants, here the intent extra key for crash detection setup.
 */
package com.selrator.aritysafetysdk.external.constants

class SafetyConstants {
    object Navigation {
        object IntentExtras {
            const val CRASH_DETECTION_SETUP = "crash_detection_setup"
        }
    }
}
