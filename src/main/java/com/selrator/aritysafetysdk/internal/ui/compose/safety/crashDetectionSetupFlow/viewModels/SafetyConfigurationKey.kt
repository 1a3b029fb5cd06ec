package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

/**
 * Configuration keys of the safety module's texts that are read through an entry name rather
 * than a literal.
 */
internal enum class SafetyConfigurationKey(val key: String) {
    SETTINGS_UPDATE_PERMISSION_DESCRIPTOR_TEXT("language-safety-settings-update-permission-descriptor-text")
}
