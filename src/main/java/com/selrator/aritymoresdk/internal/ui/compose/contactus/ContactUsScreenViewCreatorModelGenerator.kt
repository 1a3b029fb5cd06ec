package com.selrator.aritymoresdk.internal.ui.compose.contactus

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.aritymoresdk.internal.ui.compose.common.CommonViewCreatorModelGenerator
import com.selrator.aritymoresdk.internal.ui.compose.contactus.models.ContactUsContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.HtmlTextModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

class ContactUsScreenViewCreatorModelGenerator {
    /**
     * Each call builds a new list: subtitle, divider and body, followed by 8dp of space.
     */
    fun generateNeedHelpModels(content: ContactUsContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorModels = ArrayList<ViewCreatorBaseModel>()

        // Add inside the viewCreatorModels ArrayList a list of view creator models generated in the CommonViewCreatorModelGenerator (subtitle, divider and body models)
        viewCreatorModels.addAll(
            CommonViewCreatorModelGenerator().generateSubtitleDivideBodyViewCreatorModels(
                content.title,
                content.body
            )
        )

        // Add space under the NeedHelp section
        viewCreatorModels.add(SpaceModel(8.dp))

        return viewCreatorModels
    }

    /**
     * One model per contact with a non-empty key, in the map's iteration order; an empty map gives
     * an empty list.
     */
    fun generateContactMethodModels(content: ContactUsContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorModels = ArrayList<ViewCreatorBaseModel>()

        // Add a list of contact method html view creator models generated from the ContactUsContentModel contacts
        content.contacts.forEach { contact ->
            if (contact.key.isNotEmpty()) {
                // linkText replaces the key only when linkText is non-empty and the key contains
                // "https"; phone numbers and other keys are shown as they are.
                val contactDetail =
                    if (content.linkText.isNotEmpty() && contact.key.contains("https")) content.linkText else contact.key

                // The map value is the rendered text and the key is the coloured label. The click
                // callback always receives the original key, never the substituted linkText.
                viewCreatorModels.add(
                    HtmlTextModel(
                        prefixLabel = contact.value,
                        html = "<font color=\"${content.linkTextColour}\">${contactDetail}</font>",
                        textAlign = TextAlign.Start,
                        colour = WordingColour.ON_BACKGROUND,
                        clickable = true,
                        callback = {
                            content.callback(contact.key, it)
                        })
                )
            }
        }

        return viewCreatorModels
    }

    fun generateOpeningTimesModels(content: ContactUsContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorModels = ArrayList<ViewCreatorBaseModel>()

        // Add space above the call centre opening times
        viewCreatorModels.add(SpaceModel(8.dp))

        // Add a caption wording view creator model
        viewCreatorModels.add(
            WordingModel(
                content.openingTimes,
                WordingStyle.caption
            )
        )

        return viewCreatorModels
    }

    /**
     * The footer uses 6dp of space above its text, unlike the 8dp used by the other sections.
     */
    fun generateFooterContentModels(content: ContactUsContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorModels = ArrayList<ViewCreatorBaseModel>()

        // Add space above the footer content text
        viewCreatorModels.add(SpaceModel(6.dp))

        // Add a body2 wording view creator model
        viewCreatorModels.add(
            WordingModel(
                content.footerContent,
                WordingStyle.body2
            )
        )

        return viewCreatorModels
    }
}
