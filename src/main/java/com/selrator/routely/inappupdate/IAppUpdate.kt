/*
 * Contract for in-app updates: a status query, a start call that hands back a starter lambda for
 * each update type, and a resume call for an immediate update already in progress.
 */
package com.selrator.routely.inappupdate

import android.app.Activity
import android.content.Context
import com.selrator.routely.inappupdate.models.UpdateInfoModel
import com.google.android.play.core.install.InstallState

interface IAppUpdate {
    fun checkUpdateStatus(
        onStoreContactSuccess: (UpdateInfoModel) -> Unit,
        onStoreContactFailure: () -> Unit,
        context: Context
    )

    fun commenceUpdate(
        onStoreContactSuccess: (UpdateInfoModel, () -> Unit, () -> Unit) -> Unit,
        onStoreContactFailure: () -> Unit,
        onInstallStateChanged: (InstallState) -> Unit,
        activity: Activity
    )

    fun monitorImmediateUpdate(activity: Activity)
}
