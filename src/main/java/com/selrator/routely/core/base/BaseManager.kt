/*
 * Stores caller-supplied lambdas for feature events, properties and actions, plus suppliers that
 * return an engine configuration and two notifications from the assembled app. Each setter only
 * replaces a field. Each fetch method calls the matching supplier right away and passes its
 * result, which may be null, to the given lambda on the same thread. Because start() runs setup(),
 * which clears the three feature callbacks but leaves the suppliers alone, feature callbacks must
 * be set after start() to be kept.
 */
package com.selrator.routely.core.base

import android.app.Notification
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routely.core.models.FeatureEventModel
import com.selrator.routely.core.models.FeaturePropertiesModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel

abstract class BaseManager : IBaseManager {
    private var eventCallback: ((FeatureEventModel) -> Unit) = { _ -> }
    private var propertiesCallback: ((FeaturePropertiesModel) -> Unit) =
        { _ -> }
    var actionOccurredCallback: ((FeatureActionOccurredModel) -> Unit) =
        { _ -> }
    /**
     * Open, so a subclass can give its own default. Until a setter replaces it, this supplier
     * returns null, so fetchEngineConfig hands null to its lambda.
     */
    open var fetchEngineConfigFromAssembledApp: () -> DrivingEngineConfigurationModel? = { null }
    private var fetchTripDetectedNotificationFromAssembledApp: () -> Notification? = { null }
    private var fetchTripRecordingNotificationFromAssembledApp: () -> Notification? = { null }

    override fun start() {
        setup()
    }

    override fun setup() {
        // The three supplier fields are not reset here, so suppliers set before start() keep
        // working.
        eventCallback = { _ -> }
        propertiesCallback = { _ -> }
        actionOccurredCallback = { _ -> }
    }

    override fun setEventCallback(callback: (FeatureEventModel) -> Unit) {
        this.eventCallback = callback
    }

    override fun setPropertiesCallback(callback: (FeaturePropertiesModel) -> Unit) {
        this.propertiesCallback = callback
    }

    override fun setFeatureActionOccurredCallback(callback: (FeatureActionOccurredModel) -> Unit) {
        this.actionOccurredCallback = callback
    }

    override fun setEngineConfigFromAssembledApp(complete: () -> DrivingEngineConfigurationModel?) {
        this.fetchEngineConfigFromAssembledApp = complete
    }

    override fun fetchEngineConfig(fetch: (DrivingEngineConfigurationModel?) -> Unit) {
        fetch.invoke(fetchEngineConfigFromAssembledApp())
    }

    override fun setTripDetectedNotificationFromAssembledApp(complete: () -> Notification?) {
        this.fetchTripDetectedNotificationFromAssembledApp = complete
    }

    override fun fetchTripDetectedNotification(fetch: (Notification?) -> Unit) {
        fetch.invoke(fetchTripDetectedNotificationFromAssembledApp())
    }

    override fun setTripRecordingNotificationFromAssembledApp(complete: () -> Notification?) {
        this.fetchTripRecordingNotificationFromAssembledApp = complete
    }

    override fun fetchTripRecordingNotification(fetch: (Notification?) -> Unit) {
        fetch.invoke(fetchTripRecordingNotificationFromAssembledApp())
    }
}
