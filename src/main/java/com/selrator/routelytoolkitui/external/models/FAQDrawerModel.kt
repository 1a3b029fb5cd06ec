/*
 * Carries the content for an FAQ drawer: a title, question-and-answer pairs, optional bottom text,
 * an icon, footer wording, two links and click callbacks.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * As a data class, its equality also compares the two lambda fields, by reference.
 */
data class FAQDrawerModel(
    val title: WordingModel,
    val questionsAndAnswers: List<Pair<WordingModel, FAQAnswerModel>>,
    val optionalBottomText: List<WordingWithHyperlinkModel> = listOf(),
    val arrowIcon: IconModel,
    val footerTitle: WordingModel,
    val footerSubtitle: WordingWithHyperlinkModel,
    val faqLink: String,
    val emailLink: String,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
    val questionClicked: (String) -> Unit,
) : ViewCreatorBaseModel()
