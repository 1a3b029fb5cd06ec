package com.selrator.routelytoolkitui.external.models

/**
 * A permission screen: an image, a title and body that scroll, a continue button and a defer
 * button. The privacy statement links are shown only where the view asks for them.
 */
data class PermissionModel(
    val imageModel: ImageModel,
    val titleWordingModel: WordingModel,
    val bodyWordingModel: WordingModel,
    val continueButtonModel: ButtonModel,
    val deferButtonModel: ButtonModel,
    val showDeferButton: Boolean = true,
    val isNatGen: Boolean = false,
    val natGenPrivacyStatementUrl: String = "",
    val natGenPrivacyStatementText: String = "",
    val arityPrivacyStatementUrl: String = "",
    val arityPrivacyStatementText: String = "",
    val clickable: Boolean = false,
    val viewClickListener: ViewClickListener? = null,
) : ViewCreatorBaseModel() {

    /**
     * Told when the whole view is tapped, if the model is clickable.
     */
    fun interface ViewClickListener {
        fun onViewClick()
    }
}
