/*
 * Declares a feature manager's contract: callbacks that receive feature events, properties and
 * actions, suppliers for an engine configuration and two notifications, and fetch methods that
 * deliver those values through a callback.
 */
package com.selrator.routely.core.base

import android.app.Notification
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routely.core.models.FeatureEventModel
import com.selrator.routely.core.models.FeaturePropertiesModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel

interface IBaseManager {
    /**
     * In BaseManager this calls setup(), so callbacks should be registered after start().
     */
    fun start()

    /**
     * Resets the event, properties and action callbacks to no-ops
     */
    fun setup()

    fun setEventCallback(callback: (FeatureEventModel) -> Unit)

    fun setPropertiesCallback(callback: (FeaturePropertiesModel) -> Unit)

    fun setFeatureActionOccurredCallback(callback: (FeatureActionOccurredModel) -> Unit)

    fun setEngineConfigFromAssembledApp(complete: () -> DrivingEngineConfigurationModel?)

    /**
     * The callback may get null when no supplier returns a value. BaseManager invokes it
     * synchronously.
     */
    fun fetchEngineConfig(fetch: (DrivingEngineConfigurationModel?) -> Unit)

    fun setTripDetectedNotificationFromAssembledApp(complete: () -> Notification?)

    fun fetchTripDetectedNotification(fetch: (Notification?) -> Unit)

    fun setTripRecordingNotificationFromAssembledApp(complete: () -> Notification?)

    fun fetchTripRecordingNotification(fetch: (Notification?) -> Unit)

}
