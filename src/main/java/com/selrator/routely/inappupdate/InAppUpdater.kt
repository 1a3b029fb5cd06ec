/*
 * Checks for app updates through an IAppUpdate implementation and starts either an immediate or a
 * flexible update depending on the reported priority. setup() must run first, since every path
 * goes through the lateinit implementation. The try-prefixed entry points catch the resulting
 * UninitializedPropertyAccessException and record it rather than letting it escape. Results from
 * the store come back as callbacks into this class, and store-contact failures are recorded
 * through the same recorder.
 */
package com.selrator.routely.inappupdate

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.selrator.routely.inappupdate.models.UpdateInfoModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus

class InAppUpdater(private val context: Context,
                   private val baseAnalogueRecorder: BaseAnalogueRecorder
) {

    /**
     * Reading this before setup() throws UninitializedPropertyAccessException. The try-prefixed
     * methods catch that exception, but the plain public methods do not.
     */
    private lateinit var appUpdateImplementation: IAppUpdate
    private val tag = javaClass.simpleName

    fun setup() {
        appUpdateImplementation = AppUpdateImpl()
    }

    /**
     * Only the uninitialized-property case is caught here; any other exception from the update
     * flow still propagates.
     */
    fun tryExecuteAppUpdate(activity: Activity) {
        try {
            executeAppUpdate(activity)
        } catch (e : UninitializedPropertyAccessException){
            baseAnalogueRecorder.exception(tag, AnalogueExceptionModel("Exception :${e.message}"))
        }
    }

    fun executeAppUpdate(activity: Activity){
        // Passes this class's handlers as function references, so availability, failure and
        // install-state events all route back here.
        appUpdateImplementation.commenceUpdate(::onUpdateAvailableUpdateCommenceProcess, ::onStoreContactFailure, :: onInstallStateChange, activity)

    }


    fun tryDetermineNotificationBehaviourByPriority(onHighPriority: () -> Unit, onMediumPriority: () -> Unit, onLowPriority: () -> Unit, context: Context) {
        try {
            determineNotificationBehaviourByPriority(onHighPriority, onMediumPriority, onLowPriority, context)
        } catch (e : UninitializedPropertyAccessException){
            baseAnalogueRecorder.exception(tag, AnalogueExceptionModel("Exception :${e.message}"))
        }
    }

     fun retrieveUpdateInformation(onUpdateInformationRetrieved: (UpdateInfoModel) -> Unit, context: Context){
        appUpdateImplementation.checkUpdateStatus(onUpdateInformationRetrieved,::onStoreContactFailure, context)
    }
     fun determineNotificationBehaviourByPriority(onHighPriority: () -> Unit, onMediumPriority: () -> Unit, onLowPriority: () -> Unit, context: Context) {
        appUpdateImplementation.checkUpdateStatus({ updateInfoModel ->
            onStoreContactSuccess(
                updateInfoModel.updatePriority,
                onHighPriority,
                onMediumPriority,
                onLowPriority
            )
        }, ::onStoreContactFailure, context)
    }
     /**
      * Only priorities 3, 4 and 5 select a callback; any other value, such as 0 or 2, matches no
      * branch and nothing runs.
      */
     fun onStoreContactSuccess(updatePriority: Int, onHighPriority: () -> Unit, onMediumPriority: () -> Unit, onLowPriority: () -> Unit) {
        when (updatePriority) {
            LOW_PRIORITY -> {
                onLowPriority()
            }
            MEDIUM_PRIORITY -> {
                onMediumPriority()
            }
            HIGH_PRIORITY -> {
                onHighPriority()
            }
        }
    }

     fun onUpdateAvailableUpdateCommenceProcess(updateInfoModel: UpdateInfoModel,
                                                       startImmediateUpdate: () -> Unit, startFlexibleUpdate: () -> Unit){
        if(updateInfoModel.isUpdateAvailable){
            startUpdateProcess(updateInfoModel, startImmediateUpdate,startFlexibleUpdate)
        }
    }

     fun onStoreContactFailure(){
        baseAnalogueRecorder.exception(tag, AnalogueExceptionModel("Exception :Failed to contact store"))

    }

     fun startUpdateProcess(updateInfoModel: UpdateInfoModel, startImmediateUpdate: () -> Unit, startFlexibleUpdate: () -> Unit){
        // Immediate requires permission and a priority of at least 4. For example, priority 4 with
        // immediate allowed starts immediately, while priority 3 falls to flexible if that is
        // allowed; otherwise no update starts.
        if(updateInfoModel.allowImmediateUpdate && updateInfoModel.updatePriority >= MEDIUM_PRIORITY){
            startImmediateUpdate.invoke()
            }
        else {
        if (updateInfoModel.allowFlexibleUpdate) {
            startFlexibleUpdate.invoke()
        }
    }

    }

    /**
     * Only the DOWNLOADING status produces feedback, shown as a toast on the constructor's
     * context; every other status is ignored.
     */
    internal fun onInstallStateChange(installState: InstallState){
            if(installState.installStatus() == InstallStatus.DOWNLOADING){
        Toast.makeText(context, "Downloading Update", Toast.LENGTH_LONG).show()

            }
    }

    /**
     * Calls the implementation's immediate-update monitor, with the same guard against setup() not
     * having run.
     */
    fun tryCheckForStalledUpdate(activity: Activity) {
        try {
            appUpdateImplementation.monitorImmediateUpdate(activity)
        }catch (e : UninitializedPropertyAccessException){
            baseAnalogueRecorder.exception(tag, AnalogueExceptionModel("Exception : ${e.message}"))
        }
    }

    /**
     * Priority thresholds shared by the dispatch in onStoreContactSuccess and the immediate-update
     * check in startUpdateProcess.
     */
    companion object {
        const val LOW_PRIORITY = 3
        const val MEDIUM_PRIORITY = 4
        const val HIGH_PRIORITY = 5
    }

}
