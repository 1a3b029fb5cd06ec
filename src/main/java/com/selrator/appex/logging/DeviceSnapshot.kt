package com.selrator.appex.logging

import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.registration.ArityInitializationFailure

/**
 * Information on the current state of the mobile device
 */
interface DeviceSnapshot {

    /**
     * The api version of the android version.
     * Example: `30`
     */
    val osApi: Int?

    /**
     * The android version of the device in use.
     * Example: `Android 11`
     */
    val osVersion: String

    /**
     * The brand/make of the device in use
     * Example: `samsung`
     */
    val make: String

    /**
     * The name model of the device in use
     * Example: `Galaxy S20+`
     */
    val model: String

    /**
     * Details providing additional details on the network type
     */
    val networkType: String

    /**
     * Details providing additional details on the cellular plan
     */
    val carrier: String

    /**
     * The device preferred  or selected locale.
     * Example: `en-US`.
     */
    @get:Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    val locale: String

    /**
     * Version of the driving engine library
     */
    val drivingEngineVersion: String

    /**
     * Version name of the app
     */
    val appVersion: String

    /**
     * Version code of the app
     */
    val appVersionCode: Long?

    /**
     * The apps current package name.
     */
    val appPackage: String

    /**
     * The current version of the SDK
     */
    val sdkVersion: String

    /**
     * Information on the user who is currently logged in
     * for driving behavior
     */
    val session: DeviceSession?

    /**
     * The id of the logging entry
     */
    val id: String

    /**
     * Determines if the user has opted in to provide driving behavior
     */
    val isOptedIn: Boolean

    /**
     * Determines if driving behavior is active in the background
     */
    val isRunning: Boolean

    /**
     * Documents if driving behavior is using the permission
     * [Manifest.permission.ACCESS_FINE_LOCATION] and if so determines if permission is granted.
     */
    val locationPermission: String

    /**
     * Determines if driving behavior is using the permission
     * [Manifest.permission.ACTIVITY_RECOGNITION] and if so
     * determines if permission is granted
     */
    val motionAndFitnessPermission: String

    /**
     * Determines if driving behavior has or can provide functionality
     */
    val isEnabled: Boolean

    /**
     * Determines if a trip is in progress
     */
    val isInATrip: Boolean

    /**
     * The application is in the foreground or background
     */
    val applicationState: ApplicationState

    /**
     * The session of the user who is currently logged in
     *
     * @property orgId The belonging organization
     * @property userId The active user id
     * @property deviceId The unique reference for driving behavior
     */
    class DeviceSession(
        val orgId: String,
        val userId: String,
        val deviceId: String
    )

    /**
     * Possible states of the application given to a logged [Exception]
     *
     * @property FOREGROUND the Application is in the foreground and visible
     * @property BACKGROUND the Application is in the background and not visible
     * @property UNKNOWN Application does not have or cannot define a state
     */
    enum class ApplicationState {
        /**
         * UNKNOWN covers the case where the application state cannot be determined.
         */
        FOREGROUND,
        BACKGROUND,
        UNKNOWN
    }
}
