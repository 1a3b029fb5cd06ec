/*
 * This activity shows the crash detection screen. Each time it is created it logs two analytics
 * events. On first creation it builds a CrashDetectionFragment from the launching intent's extras
 * and attaches it at once. Back presses never leave the screen.
 */
package com.selrator.aritysafetysdk.internal.ui.compose

import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import com.selrator.aritysafetysdk.R
import com.selrator.aritysafetysdk.external.ui.fragments.CrashDetectionFragment
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue

import org.koin.android.ext.android.inject

internal class CrashDetectionActivity : AppCompatActivity() {

    private val analogue: Analogue by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crashdetection)

        // These events sit outside the savedInstanceState check, so they fire again each time the
        // activity is recreated, such as after rotation.
        analogue.event("Crash Notification: Time Elapsed When Opened")
        analogue.event("Crash Notification: Tapped To Open")

        // After recreation the fragment manager restores the existing fragment. Replacing it here
        // would throw away its restored state.
        if (savedInstanceState == null) {
            val arrayList: ArrayList<String>? = intent.getStringArrayListExtra("EmergencyContacts")
            // Missing extras fall back to 0.0, 0L, false or 0. A null contact list or trip id is
            // passed through as is.
            val crashDetectionFragment = CrashDetectionFragment.newInstance(
                tripId = intent.getStringExtra("tripId"),
                latitude = intent.getDoubleExtra("latitude", 0.0),
                longitude = intent.getDoubleExtra("longitude", 0.0),
                crashEventStartTime = intent.getLongExtra("crashEventStartTime", 0L),
                collisionNotificationStartTime = intent.getLongExtra(
                    "collisionNotificationStartTime",
                    0L
                ),
                userAlertedEmergencyContacts = intent.getBooleanExtra(
                    "UserAlertedEmergencyContacts",
                    false
                ),
                automaticallyAlertedEmergencyContacts = intent.getBooleanExtra(
                    "AutomaticallyAlertedEmergencyContacts",
                    false
                ),
                userActionClicked = intent.getIntExtra("UserActionClicked", 0),
                emergencyContacts = arrayList,
                notificationClickedTime = System.currentTimeMillis(),
                notificationId = intent.getIntExtra("NotificationId", 12),
            )
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, crashDetectionFragment)
                .commitNow()
        }

        // The callback is registered with this activity as lifecycle owner, so it is removed when
        // the activity is destroyed. Being enabled, it stops the default back handling from
        // finishing the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // back presses are consumed and ignored on this screen
            }
        })
    }

}
