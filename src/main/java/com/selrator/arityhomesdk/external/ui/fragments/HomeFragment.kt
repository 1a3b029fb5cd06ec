package com.selrator.arityhomesdk.external.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.internal.repository.HomeRepository
import com.selrator.arityhomesdk.internal.ui.navigation.HomeNavigation
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import kotlinx.coroutines.runBlocking

/**
 * Provides the home fragment
 *
 * @param appThemeModel the Model that Home uses to set the theme
 * @param homeManager the instantiating [HomeManager] so the fragment can make requests of it
 * @param homeRepository the [HomeRepository] that receives the trip count
 * @param homeNavigation the [HomeNavigation] that builds the Home content
 * @param toolkitUITheme the [ToolkitUITheme] for themes
 * @param onBackPressed for back press
 */
class HomeFragment(
    private val appThemeModel: AppThemeModel,
    private val homeManager: HomeManager,
    private val homeRepository: HomeRepository,
    private val homeNavigation: HomeNavigation,
    private val toolkitUITheme: ToolkitUITheme,
    private var onBackPressed: () -> Unit = {}
) : Fragment() {

    // The callback is read when the Compose content is composed, so set it before the view is
    // created.
    fun setOnBackPressedCallback(callback: () -> Unit) {
        onBackPressed = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Requests the trip count on every view creation; the result arrives later through the
        // callback.
        fetchTripCountFromAssembledApp()
        return ComposeView(requireContext()).apply {
            setContent {
                toolkitUITheme.setTheme(
                    lightThemeModel = appThemeModel.lightThemeModel,
                    darkThemeModel = appThemeModel.darkThemeModel
                ) {
                    homeNavigation.create(onBackPressed = onBackPressed)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again after being hidden doesn't get onCreateView, so the count is
        // refreshed here too.
        if (!hidden) {
            fetchTripCountFromAssembledApp()
        }
    }

    private fun fetchTripCountFromAssembledApp() {
        homeManager.fetchTripCount { tripCount ->
            runBlocking {
                homeRepository.tripCount(tripCount)
            }
        }
    }
}
