/*
 * Groups a registration screen's display content into one immutable value: an Int image, texts,
 * nullable placeholders for the name and email fields, one Int entry length, and a help callback
 * taking an Int.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screencontent

data class RegistrationScreenContentModel(
    val image: Int,
    val title: String,
    val subtitle: String,
    val firstNamePlaceholderMessage: String?,
    val lastnamePlaceholderMessage: String?,
    val emailAddressPlaceholderMessage: String?,
    val confirmEmailAddressPlaceholderMessage: String?,
    val lengthOfTextFieldEntry: Int,
    val primaryButton: String,
    val helpMessage: String,
    val errorMessage: String,
    val needHelpCallback: (Int) -> Unit
)
