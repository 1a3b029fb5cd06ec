package com.selrator.routely.analogue.analogueRecorder.properties

import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitmessage.internal.implementations.IAmplitudeAirshipListener
import com.selrator.routelytoolkitutils.interfaces.IRecorderCommonProperties
import java.util.HashMap

/**
 * An analogue listener and recorder that collects properties of the device, the app and its
 * notifications and sets them as user properties in the Analogue module
 */
class RecorderCommonProperties(
    private val identifiersAnalogueRecorder: IdentifiersAnalogueRecorder,
    private val analogue: Analogue,
    private val appStateAnalogueRecorder: AppStateAnalogueRecorder,
    private val devicePropertiesAnalogueRecorder: DevicePropertiesAnalogueRecorder,
    private val notificationStatusAnalogueRecorder: NotificationStatusAnalogueRecorder
) : IRecorderCommonProperties, IAmplitudeAirshipListener {

    /**
     * Public function to aggregate all properties currently being recorded and sets it as User
     * Properties in Analogue Module
     */
    override fun analogueAppDeviceState(includeArityIdentifiers: Boolean) {
        // Every call re-reads all recorders, so the properties sent reflect the state at this
        // moment.
        val allModelProperties = collectedAttributes(includeArityIdentifiers)
        analogue.userProperties(allModelProperties)
    }

    /**
     * Function that collects the current App state, device state, notification status and
     * potentially Identifiers
     *
     * @return HashMap<String, Any> of current App, Device, Notification and Identifiers
     */
    private fun collectedAttributes(includeArityIdentifiers: Boolean): HashMap<String, Any> {
        // putAll overwrites on duplicate keys, so later maps win any clash and identifiers, added
        // last, take priority. The current key sets do not overlap.
        val allProperties = hashMapOf<String, Any>()
        with(allProperties) {
            putAll(devicePropertiesAnalogueRecorder.currentDeviceState())
            putAll(appStateAnalogueRecorder.recordCurrentAppState())
            putAll(notificationStatusAnalogueRecorder.getCurrentNotificationStatus())
            // Identifiers are left out entirely when the flag is false, not sent as empty values.
            if (includeArityIdentifiers) {
                putAll(identifiersAnalogueRecorder.currentIdentifiers())
            }
        }
        return allProperties
    }

    /**
     * The token is sent on its own update and is never part of collectedAttributes, so the
     * aggregated properties do not carry it.
     */
    override fun onMessageTokenReceived(messageToken: String) {
        analogue.userProperties(
            hashMapOf<String, Any>(
                "Message Token" to messageToken
            )
        )
    }
}
