/*
 * Lists remote UI pieces by code; SOMETHING_WENT_WRONG shares 40001 with the banner-tap action.
 */
package com.selrator.aritymoresdk.external.enums

enum class MoreRemoteComposableType(val code: Int) {
    SOMETHING_WENT_WRONG(40001),
    CONTACT_US(40002)
}
