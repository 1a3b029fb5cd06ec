/*
 * Lists the strings for toolkit-level events, including camel-case names for driving engine,
 * opt-in, initialization, token refresh, ad id and authentication callbacks. It also holds status
 * words, attribute keys and the two scoring actions. The attribute keys here are lower case with
 * spaces, so they differ from the capitalized trip id, device id and action keys in the driving
 * constants.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal object SDKToolkitEventConstants {
    object ToolkitEvent {
        // region OnDemandDrivingEngine Callbacks
        const val ON_DRIVING_ENGINE_START_SUCCESSFUL = "onDrivingEngineStartSuccessful"
        const val ON_DRIVING_ENGINE_START_FAILED = "onDrivingEngineStartFailed"
        const val ON_DRIVING_ENGINE_START_SHUTDOWN = "onDrivingEngineStartShutdown"
        const val ON_DRIVING_ENGINE_MISSING_PERMISSIONS = "onDrivingEngineMissingPermissions"

        // endregion

        const val ON_SDK_EXCEPTION = "onException"

        // region ArityRecommendation Callbacks
        const val OPT_IN = "optIn"
        const val OPT_OUT = "optOut"

        // endregion
        const val ALREADY_OPTED_IN = "alreadyOptedIn"
        const val IS_IN_TRIAL = "isInTrial"
        const val IS_TRIAL_EXPIRED = "isTrialExpired"
        const val TRIAL_EXPIRATION = "trialExpiration"
        /**
         * Unlike its camel-case neighbours, this value is a phrase with a slash and spaces, so it
         * reads as a status description rather than a callback name.
         */
        const val NOT_OPTED_IN_ONLINE = "Not opted in/online"
        const val SHUTDOWN = "shutdown"

        // region ArityInitialization Callbacks
        const val ON_ARITY_INITIALIZATION_SUCCESS = "onArityInitializationSuccess"
        const val ON_ARITY_INITIALIZATION_FAILURE = "onArityInitializationFailure"
        const val ON_ARITY_SHUTDOWN_COMPLETED = "onArityShutdownCompleted"

        // endregion

        // Token Refresh callbacks
        const val ON_TOKEN_REFRESH_START = "onTokenRefreshStart"
        const val ON_TOKEN_REFRESH_SUCCESSFUL = "onTokenRefreshSuccessful"
        const val ON_TOKEN_REFRESH_FAILED = "onTokenRefreshFailed"
        const val ON_TOKEN_REFRESH_COMPLETE = "onTokenRefreshComplete"

        // AD ID callbacks
        const val AD_ID_UPDATED = "adIdUpdated"
        const val AD_ID_RETRIEVAL_FAILED = "adIdRetrievalFailed"
        const val AD_ID_UPDATE_FAILED = "adIdUpdateFailed"

        // Authentication Callbacks
        const val ON_AUTHENTICATION_SUCCEEDED = "onAuthenticationSucceeded"
        const val ON_AUTHENTICATION_FAILED = "onAuthenticationFailed"
    }

    object ToolkitEventAttributeKeys {
        const val ACTION = "action"
    }

    object ToolkitEventAttributeValues {
        /**
         * These are paired values for the action key above; the remove and restore strings differ
         * only in their verb and preposition.
         */
        const val REMOVE_TRIP_FROM_SCORING = "remove trip from scoring"
        const val RESTORE_TRIP_TO_SCORING = "restore trip to scoring"
    }

    object Attributes {
        const val DATA = "data"
        const val ORG_ID = "org id"
        const val USER_ID = "user id"
        const val DEVICE_ID = "device id"
        const val AD_ID = "ad id"
        /**
         * The value is stack, not stacktrace as in SDKToolkitExceptionConstants, so the two files
         * produce different keys for a stack trace.
         */
        const val STACKTRACE = "stack"
        const val MESSAGE = "message"
        const val TRIP_ID = "trip id"
        const val ACCURACY = "accuracy"
    }
}
