/*
 * Each Airship callback wraps one FeatureEventModel, with an event name and a property map, and
 * passes it to the event callback. Push and notification callbacks build their property map
 * through messageAttributes, and action callbacks add the pressed button id to that map. Channel
 * creation also tells the Amplitude listener about the channel id, and does so before the event
 * callback runs. deepLinkListener is a plain method that is not part of any Airship interface, so
 * it fires only when something outside this class calls it.
 */
package com.selrator.routelytoolkitmessage.internal.implementations.airship

import com.selrator.routely.core.constants.MessageEventConstants.Listener.EventName
import com.selrator.routely.core.constants.MessageEventConstants.Listener.EventPropertyKey
import com.selrator.routely.core.constants.MessageEventConstants.Unknown
import com.selrator.routely.core.models.FeatureEventModel
import com.selrator.routelytoolkitmessage.internal.constants.IncomingMessageExtraKeys
import com.selrator.routelytoolkitmessage.internal.implementations.IAmplitudeAirshipListener
import com.urbanairship.channel.AirshipChannelListener
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import com.urbanairship.push.PushListener
import com.urbanairship.push.PushMessage
import com.urbanairship.push.PushTokenListener

/**
 * Turns the Airship channel, push, token, notification and deep-link callbacks into
 * [FeatureEventModel]s for the event callback. A message without an alert (a data message) is
 * passed on with its RAW content instead of the notification fields.
 */
internal class AirshipListener(
    private val eventCallback: (FeatureEventModel) -> Unit,
    private val amplitudeAirshipListener: IAmplitudeAirshipListener
) : AirshipChannelListener, PushListener, PushTokenListener, NotificationListener {

    override fun onChannelCreated(channelId: String) {
        // The Amplitude listener gets the channel id first. The event then carries the same id
        // under PUSH_TOKEN, not a separate token.
        amplitudeAirshipListener.onMessageTokenReceived(channelId)
        eventCallback(FeatureEventModel(EventName.ON_PUSH_TOKEN_CREATED, hashMapOf(EventPropertyKey.PUSH_TOKEN to channelId)))
    }

    override fun onPushTokenUpdated(token: String) {
        // Fires for the push provider's token, which is a different value from the Airship channel
        // id sent in onChannelCreated.
        eventCallback(FeatureEventModel(EventName.ON_FCM_PUSH_TOKEN_UPDATED, hashMapOf(EventPropertyKey.PUSH_TOKEN to token)))
    }

    override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {
        // notificationPosted is ignored, so the event looks the same whether or not a notification
        // was shown.
        eventCallback(FeatureEventModel(EventName.ON_PUSH_RECEIVED, messageAttributes(message)))
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        eventCallback(FeatureEventModel(EventName.ON_NOTIFICATION_POSTED, messageAttributes(notificationInfo.message)))
    }

    /**
     * Returns false, so Airship goes on to open the app.
     */
    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        eventCallback(FeatureEventModel(EventName.ON_NOTIFICATION_OPENED, messageAttributes(notificationInfo.message)))
        return false
    }

    override fun onNotificationForegroundAction(
        notificationInfo: NotificationInfo,
        actionButtonInfo: NotificationActionButtonInfo
    ): Boolean {
        // messageAttributes returns a new map on each call, so adding ACTIONS here changes no
        // other event. The button id goes into that map under ACTIONS.
        eventCallback(FeatureEventModel(EventName.ON_NOTIFICATION_FOREGROUND_ACTION,
            messageAttributes(notificationInfo.message).apply { put(EventPropertyKey.ACTIONS, actionButtonInfo.buttonId) }))
        // Returns false in the same way as onNotificationOpened, leaving the follow-up handling to
        // Airship.
        return false
    }

    override fun onNotificationBackgroundAction(
        notificationInfo: NotificationInfo,
        actionButtonInfo: NotificationActionButtonInfo
    ) {
        // Same map as the foreground action, with the button id under ACTIONS. The only difference
        // is the event name.
        eventCallback(FeatureEventModel(EventName.ON_NOTIFICATION_BACKGROUND_ACTION,
            messageAttributes(notificationInfo.message).apply { put(EventPropertyKey.ACTIONS, actionButtonInfo.buttonId) }))
    }

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
        eventCallback(FeatureEventModel(EventName.ON_NOTIFICATION_DISMISSED, messageAttributes(notificationInfo.message)))
    }

    fun deepLinkListener(deepLink: String) {
        // Only the deep link string is sent. No message fields are attached here.
        eventCallback(FeatureEventModel(EventName.ON_DEEPLINK_NOTIFICATION_OPENED, hashMapOf(EventPropertyKey.DEEPLINK to deepLink)))
    }

    /**
     * The notification fields (absent ones as UNKNOWN), or RAW for a message without an alert;
     * the app's own "arity" extra, when present, goes along as ARITY_EXTRA_KEY.
     */
    private fun messageAttributes(message: PushMessage): HashMap<String, Any> {
        val attributes = hashMapOf<String, Any>()
        // A missing alert is what marks a data message. Its whole toString() form goes under RAW,
        // and no title or other notification key is set.
        if (message.alert == null) {
            attributes[EventPropertyKey.RAW] = message.toString()
        } else {
            attributes[EventPropertyKey.TITLE] = message.title ?: Unknown.UNKNOWN
            attributes[EventPropertyKey.ALERT] = message.alert ?: Unknown.UNKNOWN
            attributes[EventPropertyKey.SUMMARY] = message.summary ?: Unknown.UNKNOWN
            attributes[EventPropertyKey.SENDER_ID] = message.sendId ?: Unknown.UNKNOWN
            // The channel lookup takes UNKNOWN as its default, so a message with no channel
            // reports UNKNOWN, as the other fields do.
            attributes[EventPropertyKey.NOTIFICATION_CHANNEL] = message.getNotificationChannel(Unknown.UNKNOWN)
        }
        // The ARITY extra is checked for both data and alert messages. When it is missing, the
        // ARITY_EXTRA_KEY key is left out of the map instead of being set to UNKNOWN.
        message.getExtra(IncomingMessageExtraKeys.ExtraKey.ARITY)?.let {
            attributes[EventPropertyKey.ARITY_EXTRA_KEY] = it
        }
        return attributes
    }
}
