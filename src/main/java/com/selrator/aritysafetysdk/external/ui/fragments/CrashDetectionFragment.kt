/*
 * Shows the crash detection screens as Compose content inside a Fragment. Values stored by
 * newInstance are read back through argument getters and passed, with the theme and UI callbacks,
 * to CrashDetectionNavigation.Create. Dependencies come lazily from the Koin scope, and the view
 * model comes from the navigation's crash detection screen rather than being built here. The
 * phone-permission and SMS results arrive through activity result launchers held in fields, so
 * they are registered when the fragment is constructed, before it is started. Once both CALL_PHONE
 * and READ_PHONE_STATE are granted, the view model registers a telephony callback and then starts
 * the call activity.
 */
package com.selrator.aritysafetysdk.external.ui.fragments

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionViewModel
import com.selrator.aritysafetysdk.internal.ui.navigation.CrashDetectionNavigation
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * CrashDetectionFragment is used to display the crash detection related screens to the user
 */
@OptIn(KoinInternalApi::class)
class CrashDetectionFragment : Fragment() {

    private val tag = CrashDetectionFragment::class.java.simpleName

    /**
     * Resolved from the Koin scope on first access; the synchronized lazy makes concurrent first
     * reads resolve it only once.
     */
    private val themeModel: AppThemeModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    private val safetyManager: SafetyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    private val crashDetectionNavigation: CrashDetectionNavigation by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    /**
     * Reading this first resolves crashDetectionNavigation and then takes the view model owned by
     * its crash detection screen, so both share one instance.
     */
    private val crashDetectionViewModel: CrashDetectionViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        crashDetectionNavigation.crashDetectionScreen.crashDetectionViewModel
    }

    private val toolkitUITheme: ToolkitUITheme by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    /**
     * Each getter reads the arguments on every access, and requireArguments throws if no arguments
     * were set. A missing key yields 0, 0.0, false or a null list. The keys are case-sensitive and
     * must match the ones written in newInstance.
     */
    private val latitude: Double
        get() = requireArguments().getDouble("latitude")

    private val longitude: Double
        get() = requireArguments().getDouble("longitude")

    private val crashEventStartTime: Long
        get() = requireArguments().getLong("crashEventStartTime")

    private val collisionNotificationStartTime: Long
        get() = requireArguments().getLong("collisionNotificationStartTime")

    private val notificationClickedTime: Long
        get() = requireArguments().getLong("notificationClickedTime")

    private val userAlertedEmergencyContacts: Boolean
        get() = requireArguments().getBoolean("UserAlertedEmergencyContacts")

    private val automaticallyAlertedEmergencyContacts: Boolean
        get() = requireArguments().getBoolean("AutomaticallyAlertedEmergencyContacts")

    private val userActionClicked: Int
        get() = requireArguments().getInt("UserActionClicked")

    private val notificationId: Int
        get() = requireArguments().getInt("NotificationId")

    private val emergencyContacts: ArrayList<String>?
        get() = requireArguments().getStringArrayList("EmergencyContacts")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The Compose content is themed with the light and dark models from AppThemeModel before
        // the navigation graph is built inside it.
        return ComposeView(requireContext()).apply {
            setContent {
                toolkitUITheme.setTheme(
                    themeModel.lightThemeModel,
                    themeModel.darkThemeModel
                ) {
                    crashDetectionNavigation.Create(
                        latitude,
                        longitude,
                        crashEventStartTime,
                        collisionNotificationStartTime,
                        notificationClickedTime,
                        userAlertedEmergencyContacts,
                        automaticallyAlertedEmergencyContacts,
                        userActionClicked,
                        notificationId,
                        emergencyContacts,
                        {
                            // Only the survey close-X event string leads back to the safety tab;
                            // any other string is ignored.
                            when (it) {
                                "CRASH_DETECTION_SURVEY_SCREEN_CLOSE_X_ICON" ->
                                    goToSafetyTab()
                            }
                        },
                        {
                            // This callback returns to the safety tab whatever its input.
                            goToSafetyTab()
                        },
                        {
                            // Asks for CALL_PHONE; the answer is handled by
                            // activityResultLauncher, which may in turn ask for READ_PHONE_STATE.
                            activityResultLauncher.launch(android.Manifest.permission.CALL_PHONE)
                        },
                        {
                            activityReadPhoneStateResultLauncher.launch(READ_PHONE_STATE)
                        },
                        startSMSForResult
                    )
                }
            }
        }
    }

    /**
     * Hands control back through the SafetyManager's survey close callback, using the fragment's
     * current context.
     */
    private fun goToSafetyTab() {
        // context is null when the fragment is detached; then no callback is made.
        context?.let { safetyManager.surveyCloseEventCallback(it) }
    }

    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                Log.d(tag, "call_phone permission granted")
                // If the fragment is detached by the time the result arrives, context is null and
                // nothing further happens.
                context?.let { context ->
                    if (ContextCompat.checkSelfPermission(
                            context,
                            READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // Within one coroutine, the call state callback is registered first and
                        // the call activity is started after it. Because viewModelScope is used,
                        // the work is tied to the view model's lifetime, not to the fragment's
                        // view.
                        crashDetectionViewModel.apply {
                            viewModelScope.launch {
                                registerTelephonyCallback(
                                    context,
                                    executor,
                                    getCallStateCallback(),
                                )
                                startCallActivity(context)
                            }
                        }
                    } else {
                        // Without READ_PHONE_STATE the call is not started here; the phone-state
                        // launcher performs the same registration and call start once that
                        // permission is granted.
                        activityReadPhoneStateResultLauncher.launch(READ_PHONE_STATE)
                    }
                }
            } else {
                Log.d(tag, "call_phone permission not granted")
            }
        }

    /**
     * CALL_PHONE is not checked again here. This launcher is reached either after CALL_PHONE was
     * granted (from the branch above) or directly through the fourth callback passed to Create.
     */
    private val activityReadPhoneStateResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                Log.d(tag, "read_phone permission granted")
                context?.let { context ->
                    crashDetectionViewModel.apply {
                        viewModelScope.launch {
                            registerTelephonyCallback(context, executor, getCallStateCallback())
                            startCallActivity(context)
                        }
                    }
                }
            } else {
                Log.d(tag, "ReadPhoneState permission not granted")
            }
        }

    private val startSMSForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Both OK and CANCELED mark the user as having alerted contacts, so backing out of the
            // SMS screen counts the same as sending. Any other result code leaves the flag
            // unchanged.
            if (it.resultCode == RESULT_OK || it.resultCode == RESULT_CANCELED) {
                Log.d(tag, "startSMSForResult, result.resultCode ${it.resultCode}")
                crashDetectionViewModel.userAlertedToNormalContacts = true
            }
        }

    companion object {
        /**
         * Builds the fragment with its arguments bundle. The key spellings here are the ones the
         * getters read, so renaming one side alone makes that getter return its default. A null
         * emergencyContacts is stored as null and read back as null.
         */
        fun newInstance(
            tripId: String?,
            latitude: Double,
            longitude: Double,
            crashEventStartTime: Long,
            collisionNotificationStartTime: Long,
            userAlertedEmergencyContacts: Boolean,
            automaticallyAlertedEmergencyContacts: Boolean,
            userActionClicked: Int,
            emergencyContacts: ArrayList<String>?,
            notificationClickedTime: Long,
            notificationId: Int,
        ): CrashDetectionFragment {
            return CrashDetectionFragment().apply {
                arguments = bundleOf(
                    "tripId" to tripId,
                    "latitude" to latitude,
                    "longitude" to longitude,
                    "crashEventStartTime" to crashEventStartTime,
                    "collisionNotificationStartTime" to collisionNotificationStartTime,
                    "UserAlertedEmergencyContacts" to userAlertedEmergencyContacts,
                    "AutomaticallyAlertedEmergencyContacts" to automaticallyAlertedEmergencyContacts,
                    "UserActionClicked" to userActionClicked,
                    "EmergencyContacts" to emergencyContacts,
                    "notificationClickedTime" to notificationClickedTime,
                    "NotificationId" to notificationId
                )
            }
        }
    }
}
