/*
 * Bundles whether an app update exists, which update flows are allowed, and its priority.
 */
package com.selrator.routely.inappupdate.models

data class UpdateInfoModel(
    val isUpdateAvailable: Boolean,
    val allowImmediateUpdate: Boolean,
    val allowFlexibleUpdate: Boolean,
    val updatePriority: Int
)
