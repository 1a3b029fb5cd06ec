/*
 * Plain enum of six button variants with no attached data.
 */
package com.selrator.routelytoolkitui.external.enums

enum class ButtonType {
    BUTTON,
    TEXT_BUTTON,
    OUTLINE,
    TEXT_WITH_ICON,
    TEXT_DESTRUCTIVE,
    HEIGHT_MATCH_CONTENT_HEIGHT
}
