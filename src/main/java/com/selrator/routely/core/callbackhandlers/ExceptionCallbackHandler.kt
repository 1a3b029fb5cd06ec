/*
 * Records exceptions from several features through one path. Each handle*Exception method passes
 * the received model's whatWentWrong and exceptionAttributes to handleExceptions. handleExceptions
 * builds a new AnalogueExceptionModel from those two values and sends it to
 * BaseAnalogueRecorder.exception, tagged with this class's simple name. All eight entry points
 * behave the same and differ only in name and visibility.
 */
package com.selrator.routely.core.callbackhandlers

import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

class ExceptionCallbackHandler(
    private val baseAnalogueRecorder: BaseAnalogueRecorder
) {
    private val tag = this::class.java.simpleName

    /**
     * A fresh model is built rather than passing the received one on, so only these two values are
     * taken from it.
     */
    private fun handleExceptions(
        whatWentWrong: String,
        exceptionAttributes: HashMap<String, Any>
    ) = baseAnalogueRecorder.exception(
        tag,
        analogueExceptionModel = AnalogueExceptionModel(
            whatWentWrong,
            exceptionAttributes = exceptionAttributes
        )
    )

    fun handleAnalogueException(model: AnalogueExceptionModel) =
        handleExceptions(model.whatWentWrong, model.exceptionAttributes)

    internal fun handleConfigurationException(model: AnalogueExceptionModel) =
        handleExceptions(model.whatWentWrong, model.exceptionAttributes)

    fun handleMessageException(model: AnalogueExceptionModel) =
        handleExceptions(model.whatWentWrong, model.exceptionAttributes)

    internal fun handleSDKException(model: AnalogueExceptionModel) =
        handleExceptions(model.whatWentWrong, model.exceptionAttributes)

    internal fun handleScoreException(model: AnalogueExceptionModel) =
        handleExceptions(model.whatWentWrong, model.exceptionAttributes)

    internal fun handleTripsException(model: AnalogueExceptionModel) =
        handleExceptions(model.whatWentWrong, model.exceptionAttributes)

    internal fun handleMoreException(model: AnalogueExceptionModel) =
        handleExceptions(model.whatWentWrong, model.exceptionAttributes)

    internal fun handleHomeException(model: AnalogueExceptionModel) =
        handleExceptions(model.whatWentWrong, model.exceptionAttributes)
}
