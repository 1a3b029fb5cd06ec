/*
 * Integer event codes shared by DrivingEventType.from and
 * DrivingEvent.isValidCustomerFacingDrivingEvent. The latter treats 101 through 104 as one
 * contiguous range, so those four values must stay consecutive.
 */
@file:JvmName("DrivingEventKt")

package com.selrator.appex.core.api.driving

const val DEFAULT_DRIVING_ENGINE_VERSION = 4

const val BRAKING_CODE = 1
const val ACCELERATION_CODE = 2
const val SPEEDING_CODE = 3
const val ADVANCED_ACCELERATION_CODE = 11
const val ADVANCED_BRAKING_CODE = 12
const val COLLISION_CODE = 201
const val COLLISION_AMD_CODE = 202
const val TRUE_SPEEDING_CODE = 10401
const val PHONE_LOCKED_CODE = 101
const val PHONE_UNLOCKED_CODE = 102
const val SPEEDING_ALT_CODE = 401
const val PHONE_MOVEMENT_ALT_CODE = 103
const val PHONE_USAGE_ALT_CODE = 104

const val PHONE_IN_HAND_CODE = 130
