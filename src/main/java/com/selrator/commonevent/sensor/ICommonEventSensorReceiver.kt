package com.selrator.commonevent.sensor

import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData

/**
 * Interface for receivers of incoming sensor data,
 * location updates, common events and system notifications.
 */
interface ICommonEventSensorReceiver {

    /**
     * Receives the [EventInfo] of a common event that has occurred.
     *
     * @param eventInfo Information about the event
     */
    fun onCommonEvent(eventInfo:EventInfo)

    /**
     * Receives a location update.
     *
     * @param location Location data of the update
     */
    fun onLocationUpdate(location:LocationData)

    /**
     * Receives a sensor event.
     *
     * @param event Sensor data of the event
     */
    fun onSensorEvent(event:SensorData)

    /**
     * Receives a system notification.
     *
     * @param notification Data of the notification
     */
    fun onSystemNotification(notification:NotificationData)

}
