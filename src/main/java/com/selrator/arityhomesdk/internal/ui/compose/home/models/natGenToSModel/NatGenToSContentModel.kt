/*
 * Immutable holder for a screen's text: four question-and-answer pairs, a hyperlink, info
 * headings, a tint string, and two click callbacks receiving a String.
 */
package com.selrator.arityhomesdk.internal.ui.compose.home.models.natGenToSModel

/**
 * The generated equals compares the two lambda fields by reference, so copies holding identical
 * text but new lambda instances are unequal.
 */
data class NatGenToSContentModel(
    val title: String,
    val question1: String,
    val answer1: String,
    val question2: String,
    val answer2: String,
    val question3: String,
    val answer3: String,
    val answer3BulletPoints: String,
    val question4: String,
    val answer4: String,
    val answer4HyperlinkText: String,
    val answer4HyperlinkRouting: String,
    val infoTitle: String,
    val infoSubtitle1: String,
    val infoSubtitle2: String,
    val faqLink: String,
    val faqLinkOnClick: (String) -> Unit,
    val notificationOnClick: (String) -> Unit,
    val iconTint: String,
)
