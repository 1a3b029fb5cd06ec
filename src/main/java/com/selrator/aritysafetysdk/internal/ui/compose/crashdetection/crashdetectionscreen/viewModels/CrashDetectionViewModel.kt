package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.aritysafetysdk.R
import com.selrator.aritysafetysdk.internal.library.ReverseGeoCoder
import com.selrator.aritysafetysdk.internal.ui.compose.TextMessageManager
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitservices.external.models.SendTextMessageRequestBody
import com.selrator.routelytoolkitutils.Utility

import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

/**
 * The constructor's context is used only by onCleared to unregister the call-state listener; the
 * action methods take a Context argument instead.
 */
internal class CrashDetectionViewModel(
    private val context: Context,
    private val configurationManager: ConfigurationManager,
    private val reverseGeoCoder: ReverseGeoCoder,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    private val textMessageManager: TextMessageManager,
    private val utility: Utility
) : ViewModel() {

    /**
     * Log tag, used when an emergency contact entry has no colon.
     */
    private val tag: String = javaClass.name

    /**
     * Set to true by the call-state listener for any state other than idle, so it also becomes
     * true while the phone is ringing, not only once a call is connected.
     */
    var called911: Boolean by mutableStateOf(false)
        private set

    var userAlertedToNormalContacts: Boolean by mutableStateOf(false)
    var userAlertedToEmergencyContacts: Boolean by mutableStateOf(false)
    var automaticallyAlertedEmergencyNumbers: Boolean by mutableStateOf(false)

    /**
     * Formatted remaining time, e.g. 90_000 ms shows as "1m 30 sec". It must stay declared above
     * crashDetectionNotificationCountdownTime, because that property's initializer writes it
     * through updateTimeLapse, and its delegate has to exist by then.
     */
    var timeLapse: String by mutableStateOf("1m 30 sec")
        private set
    /**
     * Holds the running timer so cancelTimer can stop it; it stays null until startTimer runs.
     */
    var countDown: CountDownTimer? = null
    var countDownTimerCompleted: Boolean by mutableStateOf(false)
    var countDownTimerStarted: Boolean by mutableStateOf(false)
    /**
     * Configured total countdown, 90_000 ms by default; reading it also sets timeLapse to match.
     */
    var crashDetectionNotificationCountdownTime: Long by mutableStateOf(
        fetchCrashDetectionNotificationCountdownTime()
    )
    /**
     * Duration passed to CountDownTimer by startTimer. Set it before starting the timer: it starts
     * at 0, and a non-positive duration makes the timer finish at once and send the alerts.
     */
    var crashDetectionTimerCurrentTimeout: Long by mutableStateOf(0L)
    var crashDetectionTitle: String by mutableStateOf(fetchCrashDetectionTitle())
        private set
    var crashDetectionSubText: String by mutableStateOf(fetchCrashDetectionSubText())
    var crashDetectionSubTextWithoutEmergencyContacts: String by mutableStateOf(
        fetchCrashDetectionSubTextWithOutEmergencyContacts()
    )
    var calledEmergencyNumberText: String by mutableStateOf(fetchCrashDetectionCalledEmergencyNumber())
        private set
    var emergencyNumbersAlertedText: String by mutableStateOf(
        fetchCrashDetectionEmergencyNumbersAlertedText()
    )
        private set
    var contactNumbersAlertedText: String by mutableStateOf(
        fetchCrashDetectionContactNumbersAlertedText()
    )
        private set
    var locationTitle: String by mutableStateOf(fetchCrashDetectionLocationTitle())
        private set
    var callEmergencyNumberText: String by mutableStateOf(
        fetchCrashDetectionCallEmergencyNumberText()
    )
        private set
    var alertEmergencyContactsText: String by mutableStateOf(
        fetchCrashDetectionAlertEmergencyContactsText()
    )
        private set
    var textContactsText: String by mutableStateOf(fetchCrashDetectionTextContacts())
        private set
    var safeConfirmationText: String by mutableStateOf(fetchCrashDetectionSafeConfirmationText())
        private set
    /**
     * Number that startCallActivity dials; the observe job for the same key can replace it.
     */
    private var emergencyPhoneNumber: String by mutableStateOf(fetchCrashDetectionEmergencyNumber())
        private set
    var sensorDetectedCrashText: String by mutableStateOf(fetchSensorDetectedCrashText())

    /**
     * Each entry is expected as "number:name" and is parsed by
     * handleAlertEmergencyNumbersActionEvent. An empty list makes displayCloseXIcon return true
     * and makes getSubTitleText use the no-contacts subtitle.
     */
    var emergencyContacts = ArrayList<String>()
    var iAmOkState: Boolean by mutableStateOf(false)
    /**
     * Map link set by setLocationUrl and appended to the SMS body; it stays empty until that call.
     */
    private var locationMapUrl: String by mutableStateOf("")
    private var emergencyManualTextMessageBody: String by mutableStateOf(
        fetchEmergencyManualTextBody()
    )
        private set


    /**
     * Each of these jobs gives observe a key, a callback that writes into the matching state
     * property, and the same default as the matching fetch function. They are declared after every
     * state property they write, so the delegates already exist if a callback runs during
     * construction.
     */
    private val observeCrashDetectionTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-detection-title",
            { _, value -> crashDetectionTitle = value },
            "Crash Detected"
        )
    }
    private val observeCrashDetectionSubText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-detection-explanation",
            { _, value -> crashDetectionSubText = value },
            "Make a selection below or we will notify your emergency contacts."
        )
    }
    /**
     * The value may contain the TIME placeholder; getSubTitleText passes it through
     * replaceWithFormattedDateTime along with the crash start time.
     */
    private val observeCrashDetectionSubTextWithOutEmergencyContacts = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-detection-subtitle",
            { _, value -> crashDetectionSubTextWithoutEmergencyContacts = value },
            "Our sensors detected that you were in a potential crash on TIME.\\n\\nMake a " +
                "selection below."
        )
    }
    private val observeCrashDetectionCalledEmergencyNumber = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-call-button-feedback-text",
            { _, value -> calledEmergencyNumberText = value },
            "You called 911."
        )
    }
    private val observeCrashDetectionEmergencyNumbersAlertedText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-alert-emergency-contacts-feedback",
            { _, value -> emergencyNumbersAlertedText = value },
            "Emergency contacts alerted."
        )
    }
    private val observeCrashDetectionContactNumbersAlertedText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-alert-contacts-feedback",
            { _, value -> contactNumbersAlertedText = value },
            "Contacts alerted."
        )
    }
    private val observeCrashDetectionLocationTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-location-title",
            { _, value -> locationTitle = value },
            "Crash Location:"
        )
    }
    private val observeCrashDetectionCallEmergencyNumberText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-call-button-text",
            { _, value -> callEmergencyNumberText = value },
            "Call 911"
        )
    }
    private val observeCrashDetectionAlertEmergencyContactsText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-alert-contacts",
            { _, value -> alertEmergencyContactsText = value },
            "Alert Emergency Contacts"
        )
    }
    private val observeCrashDetectionTextContacts = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-text-button-text",
            { _, value -> textContactsText = value },
            "Text Contacts"
        )
    }
    private val observeCrashDetectionSafeConfirmationText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-ok-button-text",
            { _, value -> safeConfirmationText = value },
            "I’m OK"
        )
    }
    /**
     * The default comes from getDefaultEmergencyNumber, the same default
     * fetchCrashDetectionEmergencyNumber uses.
     */
    private val observeCrashDetectionEmergencyNumber = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-phone-number",
            { _, value -> emergencyPhoneNumber = value },
            getDefaultEmergencyNumber()
        )
    }
    private val observeCrashDetectedBySensorText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-detected-contacts-alerted-subtitle",
            { _, value -> sensorDetectedCrashText = value },
            "Our sensors detected that you were in a potential crash on TIME. Emergency contacts" +
                " were alerted."
        )
    }
    /**
     * The text may contain the placeholders that sendSMS replaces before building the message.
     */
    private val observeCrashDetectedEmergencyManualTextBody = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-manual-text-message",
            { _, value -> emergencyManualTextMessageBody = value },
            "Autopopulated text from Routely:\u2028\u2028[Driver Name] added you as an " +
                "emergency contact and is notifying you of a potential crash that was detected " +
                "through their Routely app on their phone. They hit send on this message to let " +
                "you know. You can view their location below."
        )
    }

    /**
     * Single-thread executor for TelephonyCallback delivery on API 31 and above; onCleared shuts
     * it down.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * The call-state listener now registered, kept so it can be unregistered before a new one is
     * added and again in onCleared. It is typed Any because it is a TelephonyCallback or a
     * PhoneStateListener, depending on the SDK level.
     */
    private var callStateCallback: Any? = null

    fun updateCalled911State(state: Boolean) {
        called911 = state
    }

    private fun updateUserAlertedEmergencyContactsState(state: Boolean) {
        userAlertedToEmergencyContacts = state
    }

    private fun updateAutomaticallyAlertedEmergencyContactsState(state: Boolean) {
        automaticallyAlertedEmergencyNumbers = state
    }

    private fun updateIAmOkState(state: Boolean) {
        iAmOkState = state
    }

    /**
     * sendSMS puts this link on its own line after the message body.
     */
    fun setLocationUrl(latitude: Double, longitude: Double) {
        locationMapUrl = "http://maps.google.com/maps?q=$latitude,$longitude"
    }

    /**
     * Whole minutes plus the remaining seconds, e.g. 125_000 ms gives 2 minutes and 125 % 60 = 5
     * seconds, shown as "2m 5 sec".
     */
    fun updateTimeLapse(milliseconds: Long) {
        timeLapse = "${TimeUnit.MILLISECONDS.toMinutes(milliseconds)}m ${
            TimeUnit.MILLISECONDS.toSeconds(
                milliseconds
            ) % 60
        } sec"
    }

    /**
     * Default of 90_000 ms. The also-block syncs timeLapse, so the label matches the configured
     * total before the timer ticks.
     */
    private fun fetchCrashDetectionNotificationCountdownTime(): Long =
        configurationManager.fetch(
            "language-safety-crash-detection-notification-countdown-time",
            90_000L
        ).also { updateTimeLapse(it) }

    private fun fetchCrashDetectionTitle(): String = configurationManager.fetch(
        "language-safety-crash-detection-title",
        "Crash Detected"
    )

    private fun fetchCrashDetectionSubText(): String = configurationManager.fetch(
        "language-safety-crash-detection-explanation",
        "Make a selection below or we will notify your emergency contacts."
    )

    private fun fetchCrashDetectionSubTextWithOutEmergencyContacts(): String =
        configurationManager.fetch(
            "language-safety-crash-detection-subtitle",
            "Our sensors detected that you were in a potential crash on TIME.\\n\\nMake a " +
                "selection below."
        )

    private fun fetchCrashDetectionCalledEmergencyNumber(): String = configurationManager.fetch(
        "language-safety-call-button-feedback-text",
        "You called 911."
    )

    private fun fetchCrashDetectionEmergencyNumbersAlertedText(): String =
        configurationManager.fetch(
            "language-safety-alert-emergency-contacts-feedback",
            "Emergency contacts alerted."
        )

    private fun fetchCrashDetectionContactNumbersAlertedText(): String =
        configurationManager.fetch(
            "language-safety-alert-contacts-feedback",
            "Contacts alerted."
        )

    private fun fetchCrashDetectionLocationTitle(): String =
        configurationManager.fetch(
            "language-safety-crash-location-title",
            "Crash Location:"
        )

    private fun fetchCrashDetectionCallEmergencyNumberText(): String =
        configurationManager.fetch(
            "language-safety-call-button-text",
            "Call 911"
        )

    private fun fetchCrashDetectionAlertEmergencyContactsText(): String =
        configurationManager.fetch(
            "language-safety-alert-contacts",
            "Alert Emergency Contacts"
        )

    private fun fetchCrashDetectionTextContacts(): String = configurationManager.fetch(
        "language-safety-text-button-text",
        "Text Contacts"
    )

    private fun fetchCrashDetectionSafeConfirmationText(): String = configurationManager.fetch(
        "language-safety-ok-button-text",
        "I’m OK"
    )

    private fun fetchCrashDetectionEmergencyNumber(): String = configurationManager.fetch(
        "language-safety-phone-number",
        getDefaultEmergencyNumber()
    )

    /**
     * Supplies the fallback number that both the initial fetch and the observer use when no phone
     * number is configured.
     */
    private fun getDefaultEmergencyNumber(): String {
        return if ("release".uppercase(Locale.getDefault()) == "RELEASE")
            "911" else "921"
    }

    private fun fetchSensorDetectedCrashText(): String = configurationManager.fetch(
        "language-safety-crash-detected-contacts-alerted-subtitle",
        "Our sensors detected that you were in a potential crash on TIME. Emergency contacts" +
            " were alerted."
    )

    private fun fetchEmergencyManualTextBody(): String = configurationManager.fetch(
        "language-safety-manual-text-message",
        "Autopopulated text from Routely:\u2028\u2028[Driver Name] added you as an " +
            "emergency contact and is notifying you of a potential crash that was detected " +
            "through their Routely app on their phone. They hit send on this message to let " +
            "you know. You can view their location below."
    )

    /**
     * Picks the crash icon resource for the current theme.
     */
    fun collisionIcon(darkMode: Boolean): Int =
        if (darkMode)
            R.drawable.ic_event_crash_enabled_dark_mode
        else
            R.drawable.ic_event_crash_enabled_light_mode


    fun displayCloseXIcon(
        isUserOpenedNotificationBefore90Secs: Boolean,
        isUserOpenedNotificationAfter90SecsBefore24Hours: Boolean
    ): Boolean {
        return (!isUserOpenedNotificationBefore90Secs &&
            !isUserOpenedNotificationAfter90SecsBefore24Hours &&
            countDownTimerCompleted &&
            automaticallyAlertedEmergencyNumbers) || emergencyContacts.isEmpty()
    }

    fun getSubTitleText(context: Context, crashEventStartTime: Long): String =
        if (emergencyContacts.isNotEmpty() && !iAmOkState) {
            if (countDownTimerCompleted && automaticallyAlertedEmergencyNumbers) {
                dateAndTimeFormatter.replaceWithFormattedDateTime(
                    context,
                    sensorDetectedCrashText,
                    crashEventStartTime
                )
            } else {
                crashDetectionSubText
            }
        } else {
            dateAndTimeFormatter.replaceWithFormattedDateTime(
                context,
                crashDetectionSubTextWithoutEmergencyContacts,
                crashEventStartTime
            )
        }

    /**
     * Ticks every 1_000 ms from crashDetectionTimerCurrentTimeout and marks countDownTimerStarted
     * once the timer is built. The context parameter is not used.
     */
    fun startTimer(context: Context) {
        countDown = object : CountDownTimer(crashDetectionTimerCurrentTimeout, 1_000) {
            override fun onTick(milliseconds: Long) {
                updateTimeLapse(milliseconds)
            }

            // The completed flag is set before the alert call, so the screen state already shows
            // completion when automaticallyAlertedEmergencyNumbers turns true. This passes true,
            // so the handler takes the automatic path and does not cancel the timer.
            override fun onFinish() {
                countDownTimerCompleted = true
                cancel()
                handleAlertEmergencyNumbersActionEvent(true)
            }
        }.also { countDownTimerStarted = true }.start()
    }

    /**
     * Does nothing if no timer was started, and it leaves countDownTimerStarted and
     * countDownTimerCompleted as they are.
     */
    fun cancelTimer() {
        countDown?.cancel()
    }

    /**
     * Delegates to reverseGeoCoder with the given coordinates and returns its result.
     */
    fun fetchAddress(context: Context, latitude: Double, longitude: Double) =
        reverseGeoCoder.fetchAddress(
            context,
            latitude,
            longitude
        )

    fun handleOnMapsClicked(
        context: Context,
        latitude: Double,
        longitude: Double,
        address: Address
    ) {
        // Builds a geo URI with the coordinates as the center and the first address line,
        // URI-encoded, as the search query.
        val geoUri = Uri.parse("geo:$latitude,$longitude?q=${Uri.encode(address.getAddressLine(0))}")
        val mapIntent = Intent(Intent.ACTION_VIEW, geoUri).apply {
            setPackage("com.google.android.apps.maps")
        }
        // If Google Maps is not installed, no activity resolves and the tap does nothing.
        if (mapIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(mapIntent)
        }
    }

    /**
     * Stops the countdown first, so choosing to call prevents the automatic alert.
     */
    fun handleCall911ClickActionEvent(
        context: Context,
        requestCallPhonePermission: () -> Unit,
        requestReadPhoneStatePermission: () -> Unit
    ) {
        cancelTimer()
        // Only one permission is requested per tap. After CALL_PHONE is granted the user must tap
        // again, and then READ_PHONE_STATE is checked; the call starts only when both are granted.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCallPhonePermission()
        } else {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestReadPhoneStatePermission()
            } else {
                viewModelScope.launch {
                    // The listener is registered before the call starts, so the change out of idle
                    // is not missed.
                    registerTelephonyCallback(context, executor, getCallStateCallback())
                    startCallActivity(context)
                }
            }
        }
    }

    /**
     * Builds a listener that sets called911 on any non-idle call state. It is a TelephonyCallback
     * on API 31 and above and a PhoneStateListener below that. The return type is Any because the
     * two have no common type; registerTelephonyCallback casts it back using the same SDK check.
     */
    fun getCallStateCallback(): Any {
        class CCallStateCallback : TelephonyCallback(), TelephonyCallback.CallStateListener {
            override fun onCallStateChanged(state: Int) {
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    updateCalled911State(true)
                }
            }
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CCallStateCallback()
        } else {
            object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, phoneNumber: String) {
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        updateCalled911State(true)
                    }
                }
            }
        }
    }

    /**
     * Unregisters any earlier listener first, so repeated call taps do not stack listeners. On API
     * 31 and above, callbacks are delivered on the given executor.
     */
    fun registerTelephonyCallback(context: Context, executor: Executor, callback: Any) {
        callStateCallback?.let { unRegisterTelephonyCallback(context, it) }
        callStateCallback = callback
        val telephonyManager: TelephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyManager.registerTelephonyCallback(executor, callback as TelephonyCallback)
        } else {
            telephonyManager.listen(
                (callback as PhoneStateListener?)!!,
                PhoneStateListener.LISTEN_CALL_STATE
            )
        }
    }

    /**
     * Uses the same SDK split as registration: unregisterTelephonyCallback on API 31 and above,
     * and LISTEN_NONE for the older listener.
     */
    private fun unRegisterTelephonyCallback(context: Context, callback: Any) {
        val telephonyManager: TelephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyManager.unregisterTelephonyCallback(callback as TelephonyCallback)
        } else {
            telephonyManager.listen((callback as PhoneStateListener?)!!, PhoneStateListener.LISTEN_NONE)
        }
    }

    /**
     * ACTION_CALL dials without showing the dialer, so the caller must already hold CALL_PHONE, as
     * handleCall911ClickActionEvent checks.
     */
    fun startCallActivity(context: Context) {
        context.startActivity(
            Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:$emergencyPhoneNumber")
            }
        )
    }

    /**
     * Replaces the app-name placeholders with the app_name string and removes the driver-name
     * placeholders, ignoring case. For example, "[Driver Name] added you" becomes " added you".
     */
    fun sendSMS(context: Context, startSMSForResult: ActivityResultLauncher<Intent>) {
        val smsMessage = emergencyManualTextMessageBody.replace(
            "[APP NAME]",
            context.getString(R.string.app_name),
            true
        ).replace(
            "[Driver Name]",
            "",
            true
        ).replace(
            "AppName",
            context.getString(R.string.app_name),
            true
        ).replace(
            "DriverName",
            "",
            true
        )
        // The smsto URI has no recipient, so the user picks contacts in the messaging app; the map
        // link is added on a new line.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("smsto:")
            putExtra("sms_body", "$smsMessage\n$locationMapUrl")
        }

        try {
            startSMSForResult.launch(intent)

            Log.i("Finished sending SMS...", "")
        } catch (ex: ActivityNotFoundException) {
            // A missing SMS app is only logged, and only if the exception has a message; the user
            // gets no feedback.
            ex.localizedMessage?.let {
                Log.e(
                    "SMS failed, please try again later. exception ex:",
                    it
                )
            }
        }
    }

    /**
     * A manual alert (false) stops the timer and sets the user flag. An expired timer (true) sets
     * only the automatic flag. Both paths then send the messages.
     */
    fun handleAlertEmergencyNumbersActionEvent(timerExpired: Boolean) {
        if (!timerExpired) {
            cancelTimer()
            updateUserAlertedEmergencyContactsState(true)
        } else {
            updateAutomaticallyAlertedEmergencyContactsState(true)
        }

        // Gets one access token and uses it for a message to each contact. If getAccessToken never
        // calls back, nothing is sent.
        textMessageManager.getAccessToken({ accessTokenResponse: String ->
            emergencyContacts.forEach { emergencyContact ->
                if (emergencyContact.contains(":")) {
                    // Splits on every colon, keeps the first part as the number and the second as
                    // the name, and ignores the rest. For example, "+10000000000:First Last" gives
                    // number "10000000000" after "+" is removed, and the name "First Last".
                    val result = emergencyContact.split(":")
                    val phoneNumber = if (result.isNotEmpty()) {
                        result[0].trim()
                    } else {
                        ""
                    }
                    val userName = if (result.size >= 2) {
                        result[1].trim()
                    } else {
                        ""
                    }
                    // utility turns the trimmed name into first and last parts; an entry with no
                    // name text passes an empty string.
                    val (firstName, lastName) = utility.splitFirstAndLastName(userName)
                    textMessageManager.sendTextMessage(
                        accessToken = accessTokenResponse,
                        requestBody = SendTextMessageRequestBody(
                            phoneNumber = phoneNumber.replace("+", ""),
                            firstName = firstName,
                            lastName = lastName
                        )
                    )
                } else {
                    Log.e(tag, "Invalid contact details format: $emergencyContact")
                }
            }
        })
    }

    /**
     * Cancels the countdown and marks it completed with iAmOkState set, so no automatic alert is
     * sent and getSubTitleText switches to the no-contacts subtitle.
     */
    fun handleIAmOkActionEvent() {
        cancelTimer()
        countDownTimerCompleted = true
        updateIAmOkState(true)
    }

    /**
     * Unregisters the listener with the constructor context and shuts down the executor before the
     * ViewModel is torn down.
     */
    override fun onCleared() {
        callStateCallback?.let { unRegisterTelephonyCallback(context, it) }
        executor.shutdown()
        super.onCleared()
    }
}
