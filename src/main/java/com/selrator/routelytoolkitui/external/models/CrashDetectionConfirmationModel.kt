package com.selrator.routelytoolkitui.external.models

/**
 * Holds necessary data to display crash detection confirmation screen.
 *
 * @param cancelIcon contains [IconModel] for cancel icon.
 * @param cancelCallback the callBack attached to cancel icon.
 * @param displayCancelIcon if set true displays cancel icon else, hides cancel button.
 * @param titleWording contains [WordingModel] data for heading text.
 * @param countDownTimerWording contains [WordingModel] data for the count down timer text.
 * @param subTitleWording Holds Subtitle [WordingModel]
 * @param crashDetectionMapCardModel Holds data for [CrashDetectionMapCardModel]
 * @param call911Button Holds CTA data [TextIconButtonModel] for call 911 button.
 * @param alertEmergencyNumbersButton Holds CTA data [TextIconButtonModel] for emergency numbers
 * button.
 * @param iAmOkButton Holds CTA data [ButtonModel] for `I Am Ok` button.
 * @param isCalledTo911 Holds flag to determine whether call 911 was initiated by the user
 * @param userAlertedToContacts Holds flag to determine whether the user alerted the contacts.
 * @param isUserAlertedEmergencyNumbers Holds flag to determine whether alerted emergency numbers was performed by the user.
 * @param automaticallyAlertedEmergencyNumbers Holds flag to determine whether emergency numbers were alerted automatically.
 * @param called911Text Holds cta text data for when call 911 was initiated shown below buttons.
 * @param emergencyNumbersAlertedText Holds cta text data for when alerted emergency numbers was performed shown below buttons.
 *
 * */
@KeepClassAndMembers
data class CrashDetectionConfirmationModel(
    val cancelIcon: IconModel,
    val cancelCallback: () -> Unit,
    val displayCancelIcon: Boolean = false,
    val titleWording: WordingModel,
    val countDownTimerWording: WordingModel,
    val subTitleWording: WordingModel,
    val crashDetectionMapCardModel: CrashDetectionMapCardModel,
    val call911Button: TextIconButtonModel,
    val alertEmergencyNumbersButton: TextIconButtonModel,
    val iAmOkButton: ButtonModel,
    val isCalledTo911 : Boolean,
    val userAlertedToContacts: Boolean,
    val isUserAlertedEmergencyNumbers: Boolean,
    val automaticallyAlertedEmergencyNumbers: Boolean,
    val called911Text: WordingModel,
    val emergencyNumbersAlertedText: WordingModel,
    val iconTintColourHex: String = "",
    val textColour: String = "",
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback:((uniqueViewId :Int)->Unit) = {},
    val countDownTimerCompleted:Boolean,
    val emergencyContactsAvailable: Boolean
) : ViewCreatorBaseModel()
