/*
 * Carries the text for a crash alerts FAQ drawer: four question-answer pairs, bullet points, a
 * hyperlink, info lines and a tint.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models

/**
 * Both click handlers take a String argument, and iconTint is kept as a String rather than a color
 * value.
 */
data class CrashAlertsFAQDrawerContentModel(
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
