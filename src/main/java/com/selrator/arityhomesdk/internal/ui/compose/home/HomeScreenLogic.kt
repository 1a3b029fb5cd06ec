package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.lifecycle.viewModelScope
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.SdkWarningContentModel
import com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels.HomeScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class contains the logic required for the home screen.
 */
internal class HomeScreenLogic(
    private val globalRepository: IGlobalRepository
) {
    /**
     * This function shows the migration welcome carousel if it has not been displayed yet
     * and the app was migrated. The check runs on the IO dispatcher and the carousel is
     * shown on the main dispatcher.
     *
     * @param homeScreenViewModel provides the instance of [HomeScreenViewModel].
     */
    fun checkAndShowWelcomeCarousel(
        homeScreenViewModel: HomeScreenViewModel
    ) {
        homeScreenViewModel.viewModelScope.launch(Dispatchers.IO) {
            // The displayed flag is checked first, so once it is set the migration flags are never
            // read. All three reads run on the IO dispatcher.
            if (!isMigrationWelcomeCarouselDisplayed() && (
                        (
                                globalRepository.isMigratedFromClassicToMod()
                                        || globalRepository.isMigratedFromModToMod()
                                )
                        )
            ) {
                // Only the view model call moves to Main; the repository reads above stay off the
                // main thread.
                withContext(Dispatchers.Main){
                    homeScreenViewModel.showMigrationWelcomeCarousel()
                }
            }
        }
    }

    /**
     * This function returns if the migration welcome carousel has been displayed or not.
     */
    private fun isMigrationWelcomeCarouselDisplayed(): Boolean {
        return globalRepository.migrationWelcomeCarouselDisplayed()
    }

    /**
     * This function stores whether the migration welcome carousel has been displayed.
     *
     * @param isDisplayed updated state of migration welcome carousel.
     */
    fun updateMigrationWelcomeCarouselDisplayed(
        isDisplayed: Boolean
    ) {
        // checkAndShowWelcomeCarousel never sets this flag, so the carousel is shown on every
        // check until this is called with true.
        globalRepository.migrationWelcomeCarouselDisplayed(isDisplayed)
    }

    /**
     * This method is used to select the appropriate SDK warning content to be displayed
     * based on the current state of the SDK.
     */
    fun selectSdkWarningContentModel(
        isSDKRunning: Boolean,
        hasSeenInitialSDKWarningCard: Boolean,
        noSDKWarningContentModel: SdkWarningContentModel,
        initialErrorSDKWarningContentModel: SdkWarningContentModel,
        errorStillOccurringSDKWarningContentModel: SdkWarningContentModel
    ): SdkWarningContentModel {
        // A running SDK wins regardless of the seen flag. The initial error card appears only
        // while the SDK is not running and it has not been seen yet.
        return if (isSDKRunning) {
            noSDKWarningContentModel
        } else if (!hasSeenInitialSDKWarningCard) {
            initialErrorSDKWarningContentModel
        } else {
            errorStillOccurringSDKWarningContentModel
        }
    }
}
