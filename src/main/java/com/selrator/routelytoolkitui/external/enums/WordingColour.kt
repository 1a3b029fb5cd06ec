/*
 * Plain enum of six text colour roles with no attached data.
 */
package com.selrator.routelytoolkitui.external.enums

enum class WordingColour {
    DEFAULT,
    ON_PRIMARY,
    ON_SECONDARY,
    ON_BACKGROUND,
    ON_SURFACE,
    ON_ERROR
}
