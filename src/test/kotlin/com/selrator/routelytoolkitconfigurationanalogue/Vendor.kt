/*
 * Implements both the analytics and feedback interfaces by appending one line of text per call to
 * calls, so a test can compare the exact sequence a vendor received; nothing is sent anywhere.
 */
package com.selrator.routelytoolkitconfigurationanalogue

import android.app.Application
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IAnalyticsImplementation
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IFeedbackImplementation

/** Records what a vendor is handed (the real vendors send it over the network). */
internal class Vendor : IAnalyticsImplementation, IFeedbackImplementation {
    val calls = mutableListOf<String>()
    /**
     * A null activation code is written as "null".
     */
    override fun setup(application: Application, key: String, setupMap: HashMap<String, Any>, activationCode: String?) { calls += "setup $key $activationCode" }
    override fun userId(userId: String) { calls += "userId $userId" }
    override fun event(event: String) { calls += "event $event" }
    /**
     * toSortedMap orders the top-level keys, so the recorded text does not depend on HashMap
     * iteration order.
     */
    override fun event(event: String, map: HashMap<String, Any>) { calls += "event $event ${map.toSortedMap()}" }
    override fun userProperty(key: String, value: Any) { calls += "userProperty $key=$value" }
    override fun userProperties(map: HashMap<String, Any>) { calls += "userProperties ${map.toSortedMap()}" }
    override fun displayFeedback() { calls += "displayFeedback" }
}
