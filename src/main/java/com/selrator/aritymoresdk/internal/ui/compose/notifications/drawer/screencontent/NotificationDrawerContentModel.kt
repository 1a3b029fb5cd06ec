/*
 * Holds the drawer's title, two paragraphs, two button labels and two Boolean callbacks, with
 * closeDrawer defaulting to a no-op; as a ViewCreatorBaseModel it can sit among other view creator
 * models.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer.screencontent

import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

internal data class NotificationDrawerContentModel(
    val title: String,
    val paragraph1: String,
    val paragraph2: String,
    val buttonTurnOff: String,
    val buttonCancel: String,
    val resetToggle: (Boolean) -> Unit,
    val closeDrawer: (Boolean) -> Unit = {}
) : ViewCreatorBaseModel()
