/*
 * Carries the plain strings for the activation FAQ drawer: a title, four question and answer
 * pairs, footer texts, the FAQ link and its click handler, and a hex colour string for the arrow
 * tint.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.drawer

internal class ActivationFAQDrawerContentModel(
    val title: String,
    val question1: String,
    val answer1: String,
    val question2: String,
    val answer2: String,
    val question3: String,
    val answer3: String,
    val question4: String,
    val answer4: String,
    val infoTitle: String,
    val infoSubtitle1: String,
    val infoSubtitle2: String,
    val faqLink: String,
    val faqLinkOnClick: (String) -> Unit,
    val iconTint: String
)
