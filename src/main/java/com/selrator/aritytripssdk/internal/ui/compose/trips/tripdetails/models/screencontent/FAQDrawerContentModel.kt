package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent

/**
 * FAQDrawerContentModel Data class
 *
 * @property title Title for the FAQ's Screen
 * @property question1 First question
 * @property answer1 Answer for First question
 * @property question2 Second question
 * @property answer2 Answer for the Second Question
 * @property question3 Third question
 * @property answer3 Answer for Third Question
 * @property answer3Email Email shown in answer3
 * @property answer3SubText Additional subText in answer3
 * @property question4 Fourth Question
 * @property answer4 Answer for fourth question
 * @property question5 Fifth question
 * @property answer5 Answer for fifth question
 * @property infoTitle info Title
 * @property infoSubtitle1 info subtitle 1
 * @property infoSubtitle2 info subtitle 2
 * @property faqLink link for the FAQ webpage
 * @property emailOnClick Called when the email is clicked
 * @property faqOnClick Called when the FAQ link is clicked
 * @property iconTint Icon tint for the info icons
 * @property questionClicked Called when a question is clicked
 */
data class FAQDrawerContentModel(
    val title: String,
    val question1: String,
    val answer1: String,
    val question2: String,
    val answer2: String,
    val question3: String,
    val answer3: String,
    val answer3Email: String,
    val answer3SubText: String,
    val question4: String,
    val answer4: String,
    val question5: String,
    val answer5: String,
    val infoTitle: String,
    val infoSubtitle1: String,
    val infoSubtitle2: String,
    val faqLink: String,
    val emailOnClick: (String) -> Unit,
    val faqOnClick: (String) -> Unit,
    val iconTint:String,
    val questionClicked: (String) -> Unit
)
