/*
 * Names the properties that describe driving engine and SDK state, with a fixed set of words for
 * the engine's last callback state.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal class SDKToolkitPropertyConstants {
    object DrivingEngine {
        const val DRIVING_ENGINE_STATUS = "Driving Engine Status"

        const val DRIVING_ENGINE_VERSION = "Driving Engine Version"

        const val DRIVING_ENGINE_MISSING_PERMISSIONS = "Driving Engine Missing Permissions"

        /**
         * These are title-case words such as Shutdown, distinct from the lower-case shutdown event
         * string in SDKToolkitEventConstants.
         */
        object LastCallbackState {
            const val START_SUCCESS = "Start Success"

            const val START_FAILURE = "Start Failure"

            const val SHUTDOWN = "Shutdown"

            const val MISSING_PERMISSION = "Missing Permissions"
        }
    }

    /**
     * Every key in this object starts with the same two-word prefix, so the keys sort together
     * when listed by name.
     */
    object SDK {
        const val SDK_IS_INITIALIZED = "Arity Sdk Is Initialized"

        const val SDK_VERSION_NAME = "Arity Sdk Version Name"

        const val SDK_VERSION_CODE = "Arity Sdk Version Code"

        const val SDK_BUILD_TYPE = "Arity Sdk Build Type"

        const val SDK_IS_RUNNING = "Arity Sdk Is Running"

        const val SDK_IS_ENABLED = "Arity Sdk Is Enabled"

        const val SDK_IS_OPTED_IN = "Arity Sdk Is Opted In"

        const val SDK_TRIAL_EXPIRATION_DATE = "Arity Sdk Trial Expiration Date"
    }
}
