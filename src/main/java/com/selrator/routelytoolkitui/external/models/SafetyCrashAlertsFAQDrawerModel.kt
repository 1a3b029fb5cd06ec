/*
 * Carries the content of a crash-alerts FAQ drawer as one immutable ViewCreatorBaseModel value.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * Each question wording pairs with its answer; by default the view id is 0, clicks are off and the
 * callback does nothing.
 */
data class SafetyCrashAlertsFAQDrawerModel(
    val title: WordingModel,
    val questionsAndAnswers: List<Pair<WordingModel, FAQAnswerModel>>,
    val arrowIcon: IconModel,
    val footerTitle: WordingModel,
    val footerSubtitle: WordingWithHyperlinkModel,
    val faqLink: String,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (id: Int) -> Unit = {}
) : ViewCreatorBaseModel()
