/*
 * Wraps the Play Core in-app update API behind IAppUpdate. Each method builds its own
 * AppUpdateManager and asks the store for the current AppUpdateInfo, so calls share no manager or
 * listener. checkUpdateStatus only reports the answer as an UpdateInfoModel. commenceUpdate
 * reports the same model and hands the caller two lambdas, one starting the immediate flow and one
 * the flexible flow, so the caller chooses. monitorImmediateUpdate re-enters an immediate flow
 * that is still under way.
 */
package com.selrator.routely.inappupdate

import android.app.Activity
import android.content.Context
import com.selrator.routely.inappupdate.models.UpdateInfoModel
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateImpl : IAppUpdate {

    private companion object {
        /**
         * Passed to every startUpdateFlowForResult call, so the activity gets immediate, flexible
         * and resumed flow results under this one code and cannot tell them apart by it.
         */
        const val UPDATE_REQUEST_CODE = 420
    }

    override fun checkUpdateStatus(
        onStoreContactSuccess: (UpdateInfoModel) -> Unit,
        onStoreContactFailure: () -> Unit,
        context: Context
    ) {
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // The model holds availability, whether each update type is allowed, and the store's
        // priority; the failure listener drops the exception, so the caller only learns that the
        // query failed.
        appUpdateInfoTask
            .addOnSuccessListener { appUpdateInfo ->
                val updateInfoModel = UpdateInfoModel(
                    appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE,
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE),
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE),
                    appUpdateInfo.updatePriority()
                )
                onStoreContactSuccess.invoke(updateInfoModel)
            }
            .addOnFailureListener {
                onStoreContactFailure.invoke()
            }
    }

    override fun commenceUpdate(
        onStoreContactSuccess: (UpdateInfoModel, () -> Unit, () -> Unit) -> Unit,
        onStoreContactFailure: () -> Unit,
        onInstallStateChanged: (InstallState) -> Unit,
        activity: Activity
    ) {
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Installs a flexible update once its download has finished, and unregisters itself once
        // the flow has ended
        val installStateUpdatedListener = object : InstallStateUpdatedListener {
            override fun onStateUpdate(state: InstallState) {
                // Every state reaches the caller first, including states not handled below, such
                // as downloading, which leave the listener registered.
                onInstallStateChanged(state)
                when (state.installStatus()) {
                    InstallStatus.DOWNLOADED -> {
                        // completeUpdate asks Play Core to install the downloaded update; the
                        // listener is removed first so it takes no further states.
                        appUpdateManager.unregisterListener(this)
                        appUpdateManager.completeUpdate()
                    }
                    InstallStatus.INSTALLED,
                    InstallStatus.FAILED,
                    InstallStatus.CANCELED -> appUpdateManager.unregisterListener(this)
                }
            }
        }

        appUpdateInfoTask
            .addOnSuccessListener { appUpdateInfo ->
                val updateInfoModel = UpdateInfoModel(
                    appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE,
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE),
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE),
                    appUpdateInfo.updatePriority()
                )

                // Nothing starts unless the caller invokes one of the two lambdas, and both reuse
                // the appUpdateInfo from this query.
                onStoreContactSuccess(
                    updateInfoModel, // Callback 1: Update Info
                    {// Callback 2: Immediate Update Flow
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            activity,
                            UPDATE_REQUEST_CODE
                        )
                    },
                    {// Callback 3: Flexible Update Flow
                        // Registered before the flow starts so no state from the download is
                        // missed; the immediate lambda registers nothing, so onInstallStateChanged
                        // fires only for flexible updates.
                        appUpdateManager.registerListener(installStateUpdatedListener)
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            activity,
                            UPDATE_REQUEST_CODE
                        )
                    }
                )
            }
            .addOnFailureListener {
                onStoreContactFailure.invoke()
            }
    }

    override fun monitorImmediateUpdate(activity: Activity) {
        val appUpdateManager = AppUpdateManagerFactory.create(activity)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Only DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS restarts the immediate flow; other
        // availabilities do nothing, and a failed query is ignored because no failure listener is
        // attached.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    UPDATE_REQUEST_CODE
                )
            }
        }
    }


}
