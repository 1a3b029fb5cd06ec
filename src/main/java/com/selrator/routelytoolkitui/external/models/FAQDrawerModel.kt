package com.selrator.routelytoolkitui.external.models

/**
 * As a data class, equals compares every property, lambdas included; only optionalBottomText and
 * the base fields are optional.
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
    override val uniqueViewId: Int = 0,
    override val clickable: Boolean = false,
    override val callback: (Int) -> Unit = {},
    val questionClicked: (String) -> Unit,
) : ViewCreatorBaseModel()
