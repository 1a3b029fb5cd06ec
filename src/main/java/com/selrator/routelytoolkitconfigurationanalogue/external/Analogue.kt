package com.selrator.routelytoolkitconfigurationanalogue.external

import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueSetupModel
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IAnalyticsImplementation
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IFeedbackImplementation

/**
 * Analogue - All non Toolkit interacting code for the analytics and feedback vendors is concentrated here
 * @see IAnalyticsImplementation is passed to this class as an argument and is the implementation called by Analogue for all analytics information
 * @see IFeedbackImplementation is passed to this class as an argument and is the implementation called by Analogue for all feedback information
 */
class Analogue internal constructor(
    val amplitudeImplementation: IAnalyticsImplementation,
    val instabugImplementation: IFeedbackImplementation
) {
    /**
     * Set only by checkSetup, from whether each vendor key is present and has a non-empty string
     * form.
     */
    private var analyticsSetupComplete: Boolean = false
    private var feedbackSetupComplete: Boolean = false
    /**
     * Becomes true only when both vendors were set up, so a single missing key disables every
     * call, even for the configured vendor.
     */
    private var started: Boolean = false
    /**
     * start reads this, so calling start before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var analogueSetupModel : AnalogueSetupModel

    /**
     * No-op by default, so every reported exception is silently dropped until a callback is set.
     */
    private var exceptionCallback: (AnalogueExceptionModel) -> Unit = { _ -> }

    fun setExceptionCallback(callback: (AnalogueExceptionModel) -> Unit) {
        exceptionCallback = callback
    }

    fun setup(analogueSetupModel: AnalogueSetupModel) {
        this.analogueSetupModel = analogueSetupModel
    }

    /**
     * While started stays false, another call re-runs checkSetup and calls setup again on any
     * vendor that already succeeded.
     */
    fun start(activationCode: String) {
        if(!started){
            checkSetup()
            launchImplementation(activationCode)
            if(analyticsSetupComplete && feedbackSetupComplete){
                started = true
            }
        }
    }

    /**
     * Sets the activation code as the user ID for the analytics and feedback vendors
     */
    fun activationCode(activationCode: String){
        // Each vendor is checked separately, so a call before start reports Not started twice.
        if(checkAnalyticsReady()){
            updateAmplitudeUserId(activationCode)
        }else if(!checkAnalyticsReady()){
            notStartedException()
        }
        if(checkFeedbackSetupReady()){
            instabugImplementation.userId(activationCode)
        }else if(!checkFeedbackSetupReady()){
            notStartedException()
        }
    }


    private fun updateAmplitudeUserId(activationCode: String) {
            amplitudeImplementation.userId(activationCode)
    }

    /**
     * Logs an event with the analytics and feedback vendors
     */
    fun event(event: String) {
        if(checkAnalyticsReady()){
            amplitudeImplementation.event(event)
        }else if(!checkAnalyticsReady()){
            notStartedException()
        }
        if(checkFeedbackSetupReady()){
            instabugImplementation.event(event)
        }else if(!checkFeedbackSetupReady()){
            notStartedException()
        }
    }

    /**
     * An overloaded function for logging an event that allows metadata to be logged with the event
     */
    fun event(name: String, attributes: HashMap<String, Any>) {
        if(checkAnalyticsReady()){
            amplitudeImplementation.event(name, attributes)
        }else if(!checkAnalyticsReady()){
            notStartedException()
        }
        if(checkFeedbackSetupReady()){
            instabugImplementation.event(name, attributes)
        }else if(!checkFeedbackSetupReady()){
            notStartedException()
        }
    }

    /**
     * Sends Trace information to Amplitude
     * The Module Name and Message keys of the map are used to build the Trace name
     * This information is logged to the vendor
     * @see moduleSuffix
     * @see messageSuffix
     */
    fun trace(map: HashMap<String, Any>) {
        if(checkAnalyticsReady()){
            // Example: Module Name "com.example.toolkit.ComponentInterface" and Message "Started"
            // give "Trace: ComponentInterface | Started"; with no Module Name the name is "Trace |
            // Started".
            val moduleName = moduleSuffix(map)
            val message = messageSuffix(map)

            // Only the analytics vendor receives traces, and the full map goes along as event
            // properties.
            amplitudeImplementation.event("Trace" + moduleName + " | " + message, map)
        }else if(!checkAnalyticsReady()){
            notStartedException()
        }
    }

    /**
     * Key Value pair that allows the keeping of specific user information
     */
    fun userProperty(key: String, value: Any) {
        if(checkAnalyticsReady()){
            amplitudeImplementation.userProperty(key, value)
            // Platform is re-sent after every single property, and only to the analytics vendor.
            amplitudeImplementation.userProperty("Platform", "Android")
        }else if(!checkAnalyticsReady()){
            notStartedException()
        }
        if(checkFeedbackSetupReady()){
            instabugImplementation.userProperty(key, value)
        }else if(!checkFeedbackSetupReady()){
            notStartedException()
        }
    }

    /**
     * A map that allows the keeping of specific user properties
     */
    fun userProperties(map: HashMap<String, Any>) {
        if(checkAnalyticsReady()){
            // Writes into the caller's map, so the caller sees Platform and the feedback vendor
            // receives it too.
            map["Platform"] = "Android"
            amplitudeImplementation.userProperties(map)
        }else if(!checkAnalyticsReady()){
            notStartedException()
        }
        if(checkFeedbackSetupReady()){
            instabugImplementation.userProperties(map)
        }else if(!checkFeedbackSetupReady()){
            notStartedException()
        }
    }

    /**
     * Displays the Instabug feedback feature allowing the user to leave feedback
     */
    fun displayFeedback() {
        if(checkFeedbackSetupReady()){
            instabugImplementation.displayFeedback()
        }else if(!checkFeedbackSetupReady()){
            notStartedException()
        }
    }

    /**
     * Indicated the current state of analytics setup and usage
     */
    internal fun checkAnalyticsReady(): Boolean {
        return(analyticsSetupComplete && started)
    }

    /**
     * Indicates the current state of feedback setup and usage
     */
    internal fun checkFeedbackSetupReady(): Boolean {
        return(feedbackSetupComplete && started)
    }

    /**
     * Checks to make sure that the setup map has all of the key value pairs that are necessary for Analogue. Without these key value pairs, Analogue will not be able to initialize
     */
    internal fun checkSetup() {
        if(analogueSetupModel.setupMap.containsKey("ANALYTICS_KEY")){
                // The value goes through toString, so any non-string value counts as long as its
                // text is non-empty.
                analyticsSetupComplete = analogueSetupModel.setupMap["ANALYTICS_KEY"].toString().isNotEmpty()
            }else{
                analyticsSetupComplete = false
            }
        if(analogueSetupModel.setupMap.containsKey("FEEDBACK_KEY")){
                feedbackSetupComplete = analogueSetupModel.setupMap["FEEDBACK_KEY"].toString().isNotEmpty()
            }else{
                feedbackSetupComplete = false
            }
    }

    /**
     * Launches the vendor implementation and starts the setup for those specific vendors
     */
    internal fun launchImplementation(activationCode: String){
        // checks if the analytics vendor is ready to receive information
        if(analyticsSetupComplete){
            amplitudeImplementation.setup(
                analogueSetupModel.application,
                analogueSetupModel.setupMap["ANALYTICS_KEY"].toString(),
                analogueSetupModel.setupMap,
                activationCode
            )
        }else if(!analyticsSetupComplete){
            // Failures are reported through the callback instead of thrown, so start always
            // returns normally.
            exceptionCallback(AnalogueExceptionModel("Analogue handled exception: Analytics setup not complete"))
        }
        // checks if the feedback vendor is ready to receive information
        if(feedbackSetupComplete){
                instabugImplementation.setup(
                    analogueSetupModel.application,
                    analogueSetupModel.setupMap["FEEDBACK_KEY"].toString(),
                    analogueSetupModel.setupMap,
                    activationCode
                )
        }else if(!feedbackSetupComplete){
            exceptionCallback(AnalogueExceptionModel("Analogue handled exception: Feedback setup not complete"))
        }
    }

    /**
     * The moduleSuffix function is how Analogue suffixes the Module Name and Trace name when sending the information to the vendor.
     * Requires that Module Name be in the form of a fully qualified name since the Module Name is then cut down to the Module name itself
     * i.e.:
     * Fully Qualified Name:  com.example.toolkit.ComponentInterface
     * Shortened Name: ComponentInterface
     * Because of the use of the fully qualified name as an argument in the Trace function, this function cuts out everything up to and including the last period
     * @property suffix - the string that is returned to the Trace function in order to combine the Module name with the Trace name
     */
    internal fun moduleSuffix(map: HashMap<String, Any>): String {
        var suffix = ""

        try {
            var moduleName = ""
            if(map.containsKey("Module Name")){
                moduleName = map["Module Name"].toString()
            }
            // Returns -1 when there is no period, so substring(0) keeps the whole name.
            val lastPeriodIndex = moduleName.lastIndexOf(".")

            moduleName = moduleName.substring(lastPeriodIndex + 1)

            suffix = ": $moduleName"
        } catch (exception: Exception) {
            // suffix is still empty at this point, so a failure yields no module part.
            return suffix.trimEnd()
        }
        try {
            // Happens when the name is empty or ends with a period, e.g. "com.example." gives ""
            // rather than ": ".
            if(suffix.endsWith(": ")){
                suffix = ""
            }
        } catch (exception: Exception) {

        }
        return suffix.trimEnd()
    }

    /**
     * messageSuffix takes in a Message map value and returns it as a string
     * @return the message that is returned to the Trace function
     */
    internal fun messageSuffix(map: HashMap<String, Any>) : Any {
        // Empty when Message is absent, so the trace name ends with " | ".
        var message = ""

        try {
            if (map.containsKey("Message")) {
                message = map["Message"].toString()
            }
        } catch (exception: Exception) {

        }
        return message
    }

    /**
     * Reports a not started exception through the exception callback if Analogue is used before it was started
     */
    private fun notStartedException() {
        val ex = AnalogueExceptionModel("Analogue handled exception: Not started")
        exceptionCallback.invoke(ex)
    }
}
