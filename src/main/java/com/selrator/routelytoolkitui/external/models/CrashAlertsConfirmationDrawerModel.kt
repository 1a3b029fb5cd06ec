/*
 * Bundles a title, two paragraphs, up to three buttons and an Int callback for a crash alerts
 * confirmation drawer.
 */
package com.selrator.routelytoolkitui.external.models

data class CrashAlertsConfirmationDrawerModel(
    val title: WordingModel,
    val paragraph1: WordingModel,
    val paragraph2: WordingModel,
    val firstButton: ButtonModel,
    val secondButton: ButtonModel,
    val optionalThirdButton: ButtonModel = ButtonModel(""),
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
