package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.viewModels

import android.os.Build

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.arityonboardingsdk.R
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class NotificationScreenViewModel(
    private val configurationManager: ConfigurationManager
): ViewModel() {

    /**
     * Declared before its observer job. viewModelScope runs on the main immediate dispatcher, so
     * the launch below may start at once, and its callback must find this state already
     * initialised.
     */
    var title: String by mutableStateOf(fetchTitle())
        private set
    /**
     * Cancelled with viewModelScope when the ViewModel is cleared. The key and default must stay
     * identical to those in fetchTitle, or the first text shown can differ from what the observer
     * later writes.
     */
    private val observeTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-notification-screen-title",
            observer = { _, value -> title = value }, // updates [title] with the observed value
            defaultValue = "Enable Notifications"
        )
    }

    var body: String by mutableStateOf(fetchBody())
        private set
    /**
     * The same key and default rule as for the title applies here, paired with fetchBody.
     */
    private val observeBody: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-notification-screen-body",
            observer = { _, value -> body = value }, // updates [body] with the observed value
            defaultValue = "Make the most of your drives. Turn on notifications to properly record your trips, and stay in the know with driving tips and updates."
        )
    }

    var buttonText: String by mutableStateOf(fetchButtonText())
        private set
    /**
     * The same key and default rule as for the title applies here, paired with fetchButtonText.
     */
    private val observeButtonText: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-notification-screen-button-label-1",
            observer = { _, value -> buttonText = value }, // updates [buttonText] with the observed value
            defaultValue = "Enable"
        )
    }

    /**
     * [fetchImageRef] returns the drawable for the notification permission image.
     *
     * @param isDarkMode defines if the image is ultimately dark or light.
     *
     * @return a low level integer reference to the image.
     */
    fun fetchImageRef(isDarkMode: Boolean): Int {
        // The a13 images are returned for every SDK level; only dark mode changes the choice.
        return if (isDarkMode){
            R.drawable.ic_permissions_notification_a13_dark
        }else{
            R.drawable.ic_permissions_notification_a13_light
        }
    }

    /**
     * [fetchTitle] provides a means for retrieving the initial value upon init. Note that this will not
     * be observed and only used as an initial assignment to [title].
     */
    private fun fetchTitle(): String {
        return configurationManager.fetch(
            key = "language-on-boarding-notification-screen-title",
            defaultValue = "Enable Notifications"
        )
    }

    /**
     * [fetchBody] provides a means for retrieving the initial value upon init. Note that this will not
     * be observed and only used as an initial assignment to [body].
     */
    private fun fetchBody(): String {
        return configurationManager.fetch(
            key = "language-on-boarding-notification-screen-body",
            defaultValue = "Make the most of your drives. Turn on notifications to properly record your trips, and stay in the know with driving tips and updates."
        )
    }

    /**
     * [fetchButtonText] provides a means for retrieving the initial value upon init. Note that this will not
     * be observed and only used as an initial assignment to [buttonText].
     */
    private fun fetchButtonText(): String {
        return configurationManager.fetch(
            key = "language-on-boarding-notification-screen-button-label-1",
            defaultValue = "Enable"
        )
    }

    /**
     * The device SDK level, initialised from [Build.VERSION.SDK_INT].
     */
    var sdkVersion: Int by mutableStateOf(Build.VERSION.SDK_INT)
        /**
         * Read once at construction, and nothing in this class changes it afterwards.
         */
        private set
}
