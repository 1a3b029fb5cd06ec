/*
 * Sends user identity, events and user properties to Amplitude, each call doing its work in its
 * own short-lived coroutine. Setup builds the single shared Amplitude client, and every other
 * method reaches it through the nullable field, so anything called before setup's coroutine has
 * assigned it is skipped. Calls run concurrently with no ordering between them. Any exception is
 * caught inside the coroutine and passed to the wrapper's exception handler, tagged with the class
 * and method name.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.amplitude

import android.app.Application
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.core.events.Identify
import com.selrator.routelytoolkitconfigurationanalogue.external.AnalogueWrapperExceptionHandler
import com.selrator.routelytoolkitconfigurationanalogue.internal.defaults.ConfigAnalogueDefaults
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IAnalyticsImplementation
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AmplitudeImplementation : IAnalyticsImplementation {
    val TAG: String = javaClass.simpleName;
    /**
     * Stays null until setup's coroutine assigns it, and every later use goes through a null-safe
     * call.
     */
    var amplitude:Amplitude? = null
    /**
     * Used as the user id when setup gets no usable activation code.
     */
    private val preActivation = "PRE-ACTIVATION"


    override fun setup(application: Application,
                       key: String,
                       setupMap: HashMap<String, Any>,
                       activationCode: String?) {

        // A fresh scope per call, named by method and time. With no dispatcher given, the launched
        // work runs on Dispatchers.Default, off the caller's thread.
        val scope = CoroutineScope(CoroutineName("setup" + System.currentTimeMillis()))
        scope.launch() {
                try{
                    // Only the first setup builds a client. Later calls with another key or
                    // activation code change nothing, because the check is made inside the
                    // coroutine.
                    if (amplitude == null) {
                        amplitude = Amplitude(
                            Configuration(
                                apiKey = key,
                                context = application.applicationContext,
                                flushQueueSize = ConfigAnalogueDefaults.AmplitudeDefaults.Ints.FLUSH_QUEUE_SIZE,
                                flushIntervalMillis = ConfigAnalogueDefaults.AmplitudeDefaults.Ints.FLUSH_INTERVAL_MILLIS,
                            )
                        )
                        // A null or empty activation code, such as "", falls back to the
                        // pre-activation id. A code such as "A1" becomes the user id.
                        if (!activationCode.isNullOrEmpty()) {
                            amplitude?.setUserId(activationCode)
                        } else {
                            amplitude?.setUserId(preActivation)
                        }
                    }
                } catch(ex : Exception){
                    AnalogueWrapperExceptionHandler().handleException(TAG+" setup:",ex)
                } finally {
                    // Cancelling in finally ends the one-off scope once its single job is done,
                    // whether it succeeded or failed.
                    scope.cancel()
                }
            }
    }


    override fun userId(userId: String) {
        val scope = CoroutineScope(CoroutineName("userId" + System.currentTimeMillis()))
        scope.launch() {
                try{
                    // Overwrites the id set at setup, including the pre-activation placeholder.
                    amplitude?.setUserId(userId)
                } catch(ex : Exception){
                    AnalogueWrapperExceptionHandler().handleException(TAG+" userId",ex)
                } finally {
                    scope.cancel()
                }
            }
    }

    override fun event(event: String) {
        val scope = CoroutineScope(CoroutineName("event" + System.currentTimeMillis()))
        scope.launch() {
                try{
                    amplitude?.let {
                        it.track(event)
                        // Flushing right after tracking sends this event at once instead of
                        // waiting for the queue size or interval limits.
                        it.flush()
                    }
                } catch(ex : Exception){
                    AnalogueWrapperExceptionHandler().handleException(TAG+" event",ex)
                } finally {
                    scope.cancel()
                }
            }
    }

    override fun event(event: String, map: HashMap<String, Any>) {
        val scope = CoroutineScope(CoroutineName("eventHashMap" + System.currentTimeMillis()))
        scope.launch {
                try{
                    // Copies into a LinkedHashMap of nullable values, the property type that track
                    // takes. Keys keep the source HashMap's iteration order.
                    val payloadMap = linkedMapOf<String, Any?>()
                    map.keys.forEach {
                        payloadMap[it] = map[it]
                    }

                    // No flush here, so these events wait for the configured queue size or flush
                    // interval.
                    amplitude?.track(event, payloadMap)
                } catch(ex : Exception){
                    AnalogueWrapperExceptionHandler().handleException(TAG+" event",ex)
                } finally {
                    scope.cancel()
                }
            }
    }

    override fun userProperty(key: String, value: Any) {
        val scope = CoroutineScope(CoroutineName("userProperty" + System.currentTimeMillis()))
        scope.launch {
                try{
                    val identify = Identify()
                    // Every value is stored as text, so 5 becomes "5" and true becomes "true".
                    identify.set(key, value.toString())
                    amplitude?.identify(identify)
                } catch(ex : Exception){
                    AnalogueWrapperExceptionHandler().handleException(TAG+" userProperty",ex)
                } finally {
                    scope.cancel()
                }
            }
    }

    override fun userProperties(map: HashMap<String, Any>) {
        val scope = CoroutineScope(CoroutineName("userPropertiesMap" + System.currentTimeMillis()))
        scope.launch {
                try{
                    val identify = Identify()
                    // All keys go into one Identify, so the whole map is sent as a single identify
                    // call. An empty map still sends an empty Identify.
                    for(key in map.keys){
                        identify.set(key, map[key].toString())
                    }
                    amplitude?.identify(identify)
                } catch(ex : Exception){
                    AnalogueWrapperExceptionHandler().handleException(TAG+" userProperties",ex)
                } finally {
                    scope.cancel()
                }
            }
    }
}
