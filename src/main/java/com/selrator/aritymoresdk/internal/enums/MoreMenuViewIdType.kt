/*
 * Declares ten identifiers for More menu entries, carrying no other data.
 */
package com.selrator.aritymoresdk.internal.enums

enum class MoreMenuViewIdType {
    ROADSIDE_ASSISTANCE,
    ABOUT,
    FAQ,
    CONTACT_US,
    TERMS_OF_SERVICE,
    PRIVACY_POLICY,
    DIAGNOSTICS,
    DISCOUNT,
    NOTIFICATIONS,
    MY_REWARDS
}
