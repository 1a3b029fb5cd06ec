/*
 * Airship's stock notification provider subclassed with no overrides, so it behaves the same;
 * AirshipLauncher installs it on the push manager.
 */
package com.selrator.routelytoolkitmessage.internal.implementations.airship

import android.content.Context
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.push.notifications.AirshipNotificationProvider

internal class AirshipCustomNotificationFactory(
    context: Context,
    configOptions: AirshipConfigOptions
) : AirshipNotificationProvider(context, configOptions) {
}
