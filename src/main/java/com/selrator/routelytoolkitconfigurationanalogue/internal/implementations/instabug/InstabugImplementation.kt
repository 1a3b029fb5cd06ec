/*
 * Forwards feedback, event-logging and user-attribute calls to the Instabug SDK, each on its own
 * short-lived coroutine. setup builds Instabug from a key and a map of invocation flags, then
 * wipes tags, attributes, user data and logs left from earlier sessions. Its Job is kept in
 * setupJob so attribute writes can wait for it, while event logging and showing the feedback UI do
 * not wait. Every coroutine passes a caught Exception to AnalogueWrapperExceptionHandler and
 * cancels its own scope when done.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.instabug

import android.app.Application

import com.selrator.routelytoolkitconfigurationanalogue.external.AnalogueWrapperExceptionHandler
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IFeedbackImplementation
import com.instabug.crash.CrashReporting
import com.instabug.library.Feature
import com.instabug.library.Instabug
import com.instabug.library.invocation.InstabugInvocationEvent
import com.instabug.library.logging.InstabugLog
import com.instabug.library.ui.onboarding.WelcomeMessage

import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Instabug implementation of the IFeedbackImplementation
 */
internal class InstabugImplementation : IFeedbackImplementation {
    /**
     * Prefix for the exception handler's messages, taken from the runtime class's simple name.
     */
    private val tag = javaClass.simpleName

    /**
     * Written by setup on the caller's thread and read inside other coroutines, so it is marked
     * Volatile to make the latest assignment visible to them; it stays null until setup is first
     * called.
     */
    @Volatile
    private var setupJob: Job? = null

    /**
     * The value is compared after toString and lowercasing, so both Boolean true and the string
     * "True" give SHAKE; a missing key or any other value gives NONE.
     */
    internal fun useShake(map: HashMap<String, Any>): InstabugInvocationEvent {
        return if (map.containsKey("SHAKE")) {
            if (map["SHAKE"].toString().lowercase(Locale.getDefault()) == "true") {
                InstabugInvocationEvent.SHAKE
            } else {
                InstabugInvocationEvent.NONE
            }
        } else {
            InstabugInvocationEvent.NONE
        }
    }

    /**
     * Uses the same rule as useShake, keyed on FLOATING_BUTTON.
     */
    internal fun useFab(map: HashMap<String, Any>): InstabugInvocationEvent {
        return if (map.containsKey("FLOATING_BUTTON")) {
            if (map["FLOATING_BUTTON"].toString().lowercase(Locale.getDefault()) == "true") {
                InstabugInvocationEvent.FLOATING_BUTTON
            } else {
                InstabugInvocationEvent.NONE
            }
        } else {
            InstabugInvocationEvent.NONE
        }
    }

    /**
     * Returns NONE whatever the map holds.
     */
    internal fun useNone(map: HashMap<String, Any>): InstabugInvocationEvent {
        return InstabugInvocationEvent.NONE
    }

    /**
     * Uses the same rule as useShake, keyed on TWO_FINGER_SWIPE_LEFT.
     */
    fun useTwoFingerSwipeLeft(map: HashMap<String, Any>): InstabugInvocationEvent {
        return if (map.containsKey("TWO_FINGER_SWIPE_LEFT")) {
            if (map["TWO_FINGER_SWIPE_LEFT"].toString().lowercase(Locale.getDefault()) == "true") {
                InstabugInvocationEvent.TWO_FINGER_SWIPE_LEFT
            } else {
                InstabugInvocationEvent.NONE
            }
        } else {
            InstabugInvocationEvent.NONE
        }
    }

    /**
     * Uses the same rule as useShake, keyed on SCREENSHOT.
     */
    internal fun userScreenshot(map: HashMap<String, Any>): InstabugInvocationEvent {
        return if (map.containsKey("SCREENSHOT")) {
            if (map["SCREENSHOT"].toString().lowercase(Locale.getDefault()) == "true") {
                InstabugInvocationEvent.SCREENSHOT
            } else {
                InstabugInvocationEvent.NONE
            }
        } else {
            InstabugInvocationEvent.NONE
        }
    }

    override fun setup(
        application: Application, key: String,
        map: HashMap<String, Any>, activationCode: String?
    ) {
        // The launch has no dispatcher, so it runs on Dispatchers.Default, and setup returns
        // before Instabug is built.
        val scope = CoroutineScope(CoroutineName("setup${System.currentTimeMillis()}"))
        setupJob = scope.launch {
            try {
                // Each disabled flag contributes NONE; for example, the map {SHAKE=true} passes
                // SHAKE plus four NONE values.
                Instabug.Builder(application, key)
                    .setInvocationEvents(
                        useShake(map),
                        useFab(map),
                        useNone(map),
                        useTwoFingerSwipeLeft(map),
                        userScreenshot(map)
                    )
                    .build()
                Instabug.setWelcomeMessageState(WelcomeMessage.State.DISABLED)
                CrashReporting.setState(Feature.State.ENABLED)
                // The wipe runs inside setupJob, after build, so userProperty calls that join this
                // job set their attributes after the wipe instead of having them cleared.
                clearPreviousValues()
            } catch (exception: Exception) {
                AnalogueWrapperExceptionHandler().handleException("$tag setup:", exception)
            } finally {
                // Runs once the work or the handler has finished. A later setup call replaces
                // setupJob with its new job.
                scope.cancel()
            }
        }
    }

    override fun userId(userId: String) {
        // Going through userProperty means the id also waits for setup to finish.
        userProperty("User Id", userId)
    }

    override fun event(event: String) {
        // Does not join setupJob, so it can run before Instabug has been built.
        val scope = CoroutineScope(CoroutineName("event${System.currentTimeMillis()}"))
        scope.launch {
            try {
                Instabug.logUserEvent(event)
            } catch (exception: Exception) {
                AnalogueWrapperExceptionHandler().handleException("$tag event", exception)
            } finally {
                scope.cancel()
            }
        }
    }

    override fun event(event: String, map: HashMap<String, Any>) {
        val scope = CoroutineScope(CoroutineName("eventHashMap${System.currentTimeMillis()}"))
        scope.launch {
            try {
                var additional = ""
                map.keys.forEach {
                    // Keys follow the HashMap's iteration order; for example, event "Tap" with
                    // {a=1} logs "Tap.  - a:<1>", with two spaces because each part starts with
                    // one.
                    additional += " - $it:<${map[it]}>"
                }
                Instabug.logUserEvent("$event. $additional")
            } catch (exception: Exception) {
                AnalogueWrapperExceptionHandler().handleException("$tag event", exception)
            } finally {
                scope.cancel()
            }
        }
    }

    override fun userProperty(key: String, value: Any) {
        val scope = CoroutineScope(CoroutineName("userProperty${System.currentTimeMillis()}"))
        scope.launch {
            // join returns at once if setup has finished; when setupJob is null it is skipped.
            setupJob?.join()
            try {
                Instabug.setUserAttribute(key, value.toString())
            } catch (exception: Exception) {
                AnalogueWrapperExceptionHandler().handleException("$tag userProperty", exception)
            } finally {
                scope.cancel()
            }
        }
    }

    override fun userProperties(map: HashMap<String, Any>) {
        val scope = CoroutineScope(CoroutineName("userProperties${System.currentTimeMillis()}"))
        scope.launch {
            setupJob?.join()
            try {
                // An exception stops the loop at that key; attributes already set remain.
                map.keys.forEach {
                    Instabug.setUserAttribute(it, map[it].toString())
                }
            } catch (exception: Exception) {
                AnalogueWrapperExceptionHandler().handleException("$tag userProperties", exception)
            } finally {
                scope.cancel()
            }
        }
    }

    override fun displayFeedback() {
        val scope = CoroutineScope(CoroutineName("displayFeedback${System.currentTimeMillis()}"))
        scope.launch {
            try {
                // Does not wait for setupJob.
                Instabug.show()
            } catch (exception: Exception) {
                AnalogueWrapperExceptionHandler().handleException("displayFeedback", exception)
            } finally {
                scope.cancel()
            }
        }
    }

    /**
     * Called only from setup's coroutine, after build.
     */
    private fun clearPreviousValues() {
        Instabug.resetTags()
        Instabug.clearAllUserAttributes()
        Instabug.setUserData("")
        InstabugLog.clearLogs()
    }
}
