/*
 * Holds the values an icon-change screen displays: current and new icon images and labels, an
 * arrow with its hex tint, and the title, body and button text.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.models.screenContent

internal class OrgIconChangeScreenContentModel(
    val currentAppIconImageResId: Int,
    val currentAppIconText: String,
    val newAppIconImageResId: Int,
    val newAppIconText: String,
    val arrow: Int,
    val arrowColourTintHex: String,
    val title: String,
    val body: String,
    val buttonText: String,
)
