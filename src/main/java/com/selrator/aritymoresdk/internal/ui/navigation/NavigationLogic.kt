/*
 * Translates integer view ids, compared with enum ordinals, into navigation targets. It gives
 * route strings for the more-menu and picks a settings callback for diagnostics items. It holds no
 * state, so any instance gives the same answers. Results depend on enum declaration order, since
 * ids are matched by ordinal.
 */
package com.selrator.aritymoresdk.internal.ui.navigation

import com.selrator.aritymoresdk.internal.enums.DiagnosticsViewIdType
import com.selrator.aritymoresdk.internal.enums.MoreMenuViewIdType
import java.util.Locale

class NavigationLogic() {

	internal fun containsAUrl(url: String): Boolean {
		return url.lowercase(Locale.getDefault()).contains("http")
	}

	fun mapNonChromeRoute(uniqueViewID: Int): String {
		return this.run {
			// Any unmatched id falls back to "more". For example, the ABOUT ordinal maps to
			// "about".
			when {
				uniqueViewID == MoreMenuViewIdType.ABOUT.ordinal -> "about"
				uniqueViewID == MoreMenuViewIdType.CONTACT_US.ordinal -> "contact"
				uniqueViewID == MoreMenuViewIdType.DIAGNOSTICS.ordinal -> "diagnostics"
				uniqueViewID == MoreMenuViewIdType.DISCOUNT.ordinal -> "discount"
				uniqueViewID == MoreMenuViewIdType.NOTIFICATIONS.ordinal -> "notifications"
				else -> "more"
			}
		}
	}

	/**
	 * The four permission and battery ids all open app info. An id matching none of the six checks
	 * does nothing.
	 */
	internal fun gotoOperatingSystemScreens(uniqueViewID: Int, gotoLocationServices:()->Unit,gotoAppInfo:()->Unit,gotoDeviceStorageSettings:()->Unit) {
		if (uniqueViewID == DiagnosticsViewIdType.LOCATION_SERVICES.ordinal) {
			gotoLocationServices()
		}
		else if (uniqueViewID == DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal) {
			gotoAppInfo()
		}
		else if (uniqueViewID == DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal) {
			gotoAppInfo()
		}
		else if (uniqueViewID == DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal) {
			gotoAppInfo()
		}
		else if (uniqueViewID == DiagnosticsViewIdType.BATTERY.ordinal) {
			gotoAppInfo()
		}
		else if (uniqueViewID == DiagnosticsViewIdType.DEVICE_STORAGE.ordinal) {
			gotoDeviceStorageSettings()
		}
	}

}
