/*
 * Receives data-exchange callbacks from the core engine and republishes them as PostTripEvent
 * calls to the listeners held by BaseObservableImpl. Payloads are wrapped into summary objects
 * through Converters and then passed to every registered listener. Each listener call is guarded,
 * so one throwing listener does not stop the others. Collision summaries are delivered on the
 * injected scope, one coroutine per listener. Trip summaries and ad-id changes are delivered
 * synchronously on the calling thread.
 */
package com.selrator.appex.driving.callback

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The default scope runs on Dispatchers.IO. Passing another scope controls where collision
 * listeners run and lets them be cancelled together.
 */
class InternalSummaryEventCallback(
    override val exceptionManager: ExceptionManager,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : BaseObservableImpl<PostTripEvent>(), ICoreEngineDataExchange {

    /**
     * Surface alert on collision summary
     */
    private fun surfaceAlertOnCollision(
        tripId: String?, payload: JSONObject?, confidence: Float
    ) {
        // A null payload is dropped silently, with no listener call and no report.
        payload?.let { nonNullSummary ->
            try {
                val collisionSummary = Converters.jsonToCollisionSummary(
                    tripId = tripId,
                    payload = nonNullSummary.toString(),
                    confidence = confidence
                )
                collisionSummary.let {
                    for (listener in listeners) {
                        // Each listener gets its own coroutine, so one slow or throwing listener
                        // cannot hold up the others. The inner try is needed because the outer
                        // catch cannot see exceptions thrown inside a launched coroutine.
                        scope.launch {
                            try {
                                listener.onCollision(it)
                            } catch (e: Exception) {
                                exceptionManager.notifyExceptionOccurred(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Surface alert on trip summary
     */
    private fun surfaceAlertOnTripSummary(tripId: String?, payload: JSONObject?) {
        payload?.let { nonNullSummary ->
            try {
                val tripSummary = Converters.jsonToTripSummary(
                    tripId = tripId,
                    payload = nonNullSummary.toString()
                )
                tripSummary.let {
                    for (listener in listeners) {
                        try {
                            // Runs on the caller's thread in listener order, so a slow listener
                            // delays the ones after it, unlike collision delivery.
                            listener.onTripSummary(it)
                        } catch (e: Exception) {
                            exceptionManager.notifyExceptionOccurred(e)
                        }
                    }
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun onReceiveAdIdDataExchange(adIdJsonObject: JSONObject?) {
        for (listener in listeners) {
            try {
                // A null object is still forwarded, because toString on a null receiver gives the
                // string "null".
                listener.onAdIdChanged(adIdJsonObject.toString())
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Only exchange type 202 is acted on. Every other value returns without notifying listeners.
     */
    override fun onReceiveEventDataExchange(
        payload: JSONObject?,
        tripId: String?,
        exchangeType: Int,
        confidence: Float
    ) {
        // collision summary exchange
        if (exchangeType == 202) {
            try {
                surfaceAlertOnCollision(tripId, payload, confidence)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * This try is a second guard, since surfaceAlertOnTripSummary already catches its own
     * failures.
     */
    override fun onReceiveTripDataExchange(payload: JSONObject?, tripId: String?) {
        try {
            surfaceAlertOnTripSummary(tripId, payload)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }


}
