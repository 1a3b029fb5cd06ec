/*
 * Plain enum of two scroll placement options with no data.
 */
package com.selrator.routelytoolkitui.external.enums

enum class ScrollType {

    SCROLL_BEHIND,

    SCROLL_ON_TOP
}
