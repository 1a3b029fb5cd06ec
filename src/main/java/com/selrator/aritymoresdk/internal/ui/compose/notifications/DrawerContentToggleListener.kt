package com.selrator.aritymoresdk.internal.ui.compose.notifications

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DrawerContentToggleListener(
    private val scope: CoroutineScope,
    private val screen: NotificationsScreen
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        // Only true is forwarded; false leaves the repository's toggle state untouched.
        if (it) {
            scope.launch {
                screen.moreRepository.isToggleChecked(true)
            }
        }
    }
}
