package com.selrator.aritymoresdk.internal.ui.compose.notifications

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToggleInsetRepositoryListener(
    private val scope: CoroutineScope,
    private val screen: NotificationsScreen
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        // Unlike the drawer toggle listener, both true and false reach the repository.
        scope.launch {
            screen.moreRepository.isToggleChecked(
                checked
            )
        }
    }
}
