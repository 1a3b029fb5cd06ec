package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.selrator.routelytoolkitui.external.models.NotificationToggleInsetModel
import com.selrator.routelytoolkitui.internal.views.NotificationToggleView

/**
 *   Inset which displays a notification toggle.
 */
class NotificationsToggleInset {

    /**
     * Creates a view, intended to be shown in an inset
     * Parameters
     * - notificationToggleInsetModel: Contains the data required to populate the elements in the inset.
     */
    @Composable
    fun Create(notificationToggleInsetModel: NotificationToggleInsetModel) {
        val notificationToggleView = NotificationToggleView()
        Display(notificationToggleInsetModel, notificationToggleView)
    }

    @Composable
    private fun Display(
            model: NotificationToggleInsetModel,
            view: NotificationToggleView
    ) {
        // Full width so the model's background colour spans the whole inset behind the toggle.
        Column(
                modifier = Modifier.fillMaxWidth().background(model.backgroundColour),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
        ) {
            // This calls the private composable below, not the NotificationToggleView constructor,
            // because the arguments are a view and a model.
            NotificationToggleView(view, model)
        }
    }

    @Composable
    private fun NotificationToggleView(
            view: NotificationToggleView,
            model: NotificationToggleInsetModel,
    ) {
        // In dark theme the toggle sits on the primary colour, otherwise on a transparent background
        val modifier = if (isSystemInDarkTheme()) {
            Modifier.background(MaterialTheme.colors.primary)
        } else {
            // Transparent lets the Column's model.backgroundColour show through in light theme.
            Modifier.background(Color.Transparent)
        }
        // The trailing lambda is empty, so this inset adds no behaviour through it.
        view.NotificationToggle(
            notificationToggleInsetModel = model,
            backgroundModifier = modifier
        ) { }
    }

}
