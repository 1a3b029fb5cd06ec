package com.selrator.routely.library

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.selrator.routely.enums.OrgChangeType
import com.selrator.routely.repository.AppRepository

class OrgIconChanger(private val appRepository: AppRepository, private val context: Context) {

    fun change() {
        val org: String = appRepository.orgId()

        setIcon(OrgChangeType.typeFromOrg(org))
    }

    private fun setIcon(orgChangeType: OrgChangeType) {
        // The app's own package manager: messaging (which would also hand one out) may never have
        // started, as when the user declined notifications.
        val pm: PackageManager = context.packageManager

        // Alias class names are the fixed package name plus the org's activityAlias suffix.
        val selectIcon: ComponentName = ComponentName(
            "com.natgen.drivingapp",
            "com.natgen.drivingapp." + orgChangeType.activityAlias
        )

        // Enabling the chosen alias before disabling the others keeps a launcher entry present
        // between the two calls. DONT_KILL_APP leaves the running process alive.
        pm.setComponentEnabledSetting(
            selectIcon,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        // Every other alias is disabled; org types sharing the chosen alias leave it enabled.
        for (other in OrgChangeType.values()) {
            if (other.activityAlias == orgChangeType.activityAlias) continue

            val deselect: ComponentName = ComponentName(
                "com.natgen.drivingapp",
                "com.natgen.drivingapp." + other.activityAlias
            )

            pm.setComponentEnabledSetting(
                deselect,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

    }

}
