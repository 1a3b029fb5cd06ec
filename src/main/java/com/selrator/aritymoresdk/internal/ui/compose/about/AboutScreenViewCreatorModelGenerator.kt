/*
 * Builds the about screen's content as an ordered list of view creator models. Four label and
 * value pairs are taken from the content model: version, build, description and activation code.
 * Each pair goes through the common generator's subtitle, divider and body helper, and the
 * resulting models are appended in that order.
 */
package com.selrator.aritymoresdk.internal.ui.compose.about

import com.selrator.aritymoresdk.internal.ui.compose.about.models.AboutContentModel
import com.selrator.aritymoresdk.internal.ui.compose.common.CommonViewCreatorModelGenerator
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

internal class AboutScreenViewCreatorModelGenerator {

    /**
     * Generates view creator models for [AboutContentModel] in the about screen
     *
     * @param [model] All the data of [AboutContentModel] that needs to be added to the
     * view creator list
     */
    internal fun generate(model: AboutContentModel): ArrayList<ViewCreatorBaseModel> {
        // A new common generator is created on every call rather than shared.
        val commonGenerator = CommonViewCreatorModelGenerator()
        val viewCreators: ArrayList<ViewCreatorBaseModel> = arrayListOf()

        viewCreators.addAll(
            commonGenerator.generateSubtitleDivideBodyViewCreatorModels(
                label = model.versionTitle,
                value = model.version
            )
        )

        // Unlike the other three values, the build value is passed through toString() first.
        viewCreators.addAll(
            commonGenerator.generateSubtitleDivideBodyViewCreatorModels(
                label = model.buildTitle,
                value = model.build.toString()
            )
        )

        viewCreators.addAll(
            commonGenerator.generateSubtitleDivideBodyViewCreatorModels(
                label = model.descriptionTitle,
                value = model.description
            )
        )

        viewCreators.addAll(
            commonGenerator.generateSubtitleDivideBodyViewCreatorModels(
                label = model.activationCodeTitle,
                value = model.activationCode
            )
        )

        // The list is new on each call, so a caller can change it without affecting any other
        // call's result.
        return viewCreators
    }
}
