/*
 * Plain enum of fourteen text style names; constants carry no data.
 */
package com.selrator.routelytoolkitui.external.enums

enum class WordingStyle {
    h1,
    h2,
    h3,
    h4,
    h5,
    h6,
    body1,
    body2CrashAlertsAnswers,
    body2,
    button,
    caption,
    overline,
    subtitle1,
    subtitle2
}
