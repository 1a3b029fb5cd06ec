/*
 * Lists user actions the SDK reports, each with a numeric code.
 */
package com.selrator.aritymoresdk.external.enums

enum class MoreActionOccurredType(val code: Int) {
    SOMETHING_WENT_WRONG_BANNER_TAPPED(40001)
}
